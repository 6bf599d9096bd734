/*
 * Collects up to three search filters (apply date, applicant and epidemic) and opens the search
 * result screen with them. The apply date comes from a date picker callback, while applicant and
 * epidemic are picked in other activities started for a result. onActivityResult tells those two
 * results apart by request code and stores them in enusername and eqidemicNo. The search button
 * forwards the date text and these two fields as intent extras, and unpicked fields go as empty
 * strings.
 */
package net.telvonix.mdzhaj.ui.admission_application_staff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.DateChooseView_new;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 人员入场申请搜索界面
 */

public class StaffApplicationSearchActivity extends BaseActivity implements View.OnClickListener {

    private TextView applytimeText;
    private TextView applyerText;
    private TextView eqidemicText;
    /**
     * The two request codes only need to differ from each other; onActivityResult uses them to
     * tell the epidemic pick from the applicant pick.
     */
    private int REQUEST_EQIDEMIC = 99;
    private int REQUEST_ENUSER = 98;
    /**
     * Both filter values start empty, so a search run before picking sends empty strings rather
     * than null.
     */
    private String enusername = "";
    private String eqidemicNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_application_search);
        initView();
    }

    private void initView() {

        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("人员入场申请搜索");

        applytimeText = (TextView) findViewById(R.id.applytime);
        applyerText = (TextView) findViewById(R.id.applyer);
        eqidemicText = (TextView) findViewById(R.id.add_eqidemic);
        applytimeText.setOnClickListener(this);
        applyerText.setOnClickListener(this);
        eqidemicText.setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is created up front for the applicant case; the epidemic case replaces it and
        // the search case builds its own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.applyer:
                intent.setClass(this, SelectPersonActivity.class);
                // The extras ask the person picker for a single selection titled "选择申请人"; its
                // result is read back as the "usernames" string list.
                intent.putExtra("type",1);
                intent.putExtra("title", "选择申请人");
                intent.putExtra("select",true);
                startActivityForResult(intent, REQUEST_ENUSER);
                break;
            case R.id.applytime:
                DateChooseView_new.pickDate(this, new DateChooseView_new.OnDatePickListener() {

                    @Override
                    public void onDatePick(String year, String month, String day) {
                        // The picker's year, month and day strings are joined with hyphens as
                        // given; for example 2020, 03, 15 becomes "2020-03-15". No other
                        // validation is applied.
                        applytimeText.setText(year + "-" + month + "-" + day);
                    }

                });
                break;
            case R.id.add_eqidemic:
                intent = new Intent(this, SelectForeignActivity.class);

                // The lookup posts the user id and org number along with the getEqidemicNo action;
                // each response_params pair names a field of the returned rows ("no", "name") and
                // a second label.
                ArrayList<TwoInfo1> request_params = new ArrayList<>();
                request_params.add(new TwoInfo1("userid", Utils.getUserId()));
                request_params.add(new TwoInfo1("orgno", Utils.getOrgNo()));

                ArrayList<TwoInfo1> response_params = new ArrayList<>();
                response_params.add(new TwoInfo1("no", "eqidemicNo"));
                response_params.add(new TwoInfo1("name", "eqidemicName"));
                // "rows" is passed as the key under which the lookup reply holds its entries.
                intent.putParcelableArrayListExtra("response_params", response_params);
                intent.putParcelableArrayListExtra("request_params", request_params);
                intent.putExtra("rows", "rows");
                intent.putExtra("title", "选择疫情名称");
                intent.putExtra("request_action", "getEqidemicNo");

                startActivityForResult(intent, REQUEST_EQIDEMIC);
                break;
            case R.id.search:
                // The result screen reads the extras "applytime", "enusername" and "eqidemicno",
                // so these keys must stay in step with it.
                Intent intent1 = new Intent(this, StaffApplicationSearchResultActivity.class);
                intent1.putExtra("applytime",applytimeText.getText().toString());
                intent1.putExtra("enusername",enusername);
                intent1.putExtra("eqidemicno",eqidemicNo);
                startActivity(intent1);
                break;
       }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or results without data leave the previous filter values untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_ENUSER) {
                Bundle bundle = data.getExtras();
                // Only the first selected name is kept; it becomes both the applicant filter and
                // the displayed text.
                enusername = bundle.getStringArrayList("usernames").get(0);
                applyerText.setText(bundle.getStringArrayList("usernames").get(0));
            } else if (requestCode == REQUEST_EQIDEMIC) {
                Bundle bundle = data.getExtras();
                // The epidemic number is kept as the filter value, while only the name is shown on
                // screen.
                eqidemicNo = bundle.getString("no");
                eqidemicText.setText(bundle.getString("name"));
            }
        }
    }
}
