/*
 * Collects up to three filters for searching visitor entrance applications and hands them to the
 * result screen: a date picked in a dialog, a typed applicant name, and an epidemic code chosen on
 * a separate selection screen. initView routes the clicks on the date field, the epidemic field
 * and the search button to onClick. The epidemic picker is started with request code 1, and
 * onActivityResult stores the returned code in eqidemicNo while showing the returned name. Search
 * reads whatever the three fields hold at that moment.
 */
package net.telvonix.mdzhaj.ui.admission_application.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.DateChooseView_new;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 访客入场申请搜索页面
 *
 */

public class ApplicationListSearchActivity extends BaseActivity implements View.OnClickListener {


    private TextView applytimeText;
    private EditText applyerText;
    private TextView eqidemicText;
    /**
     * Holds the selected epidemic code, not the shown name; it starts empty, so a search with no
     * pick sends an empty code.
     */
    private String eqidemicNo="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_list_search);
        initView();
    }

    private void initView(){
        HeaderLayout mHeaderLayout =  findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("访客入场申请搜索");
        applytimeText = findViewById(R.id.applytime);
        applyerText = findViewById(R.id.applyer);
        eqidemicText = findViewById(R.id.add_eqidemic);
        applytimeText.setOnClickListener(this);
        eqidemicText.setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves the earlier selection in place.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode){
                // Request code 1 matches the startActivityForResult call for the epidemic picker
                // in onClick.
                case 1:
                    Bundle extras = data.getExtras();
                    // "no" and "name" are the keys named first in the response_params pairs built
                    // in onClick.
                    eqidemicNo = extras.getString("no");
                    eqidemicText.setText(extras.getString("name"));
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search:
                Intent intent = new Intent(this,ApplicationListSearchResultActivity.class);
                // These extra keys must match what ApplicationListSearchResultActivity reads in
                // initView; that screen sends "enusername" to the server under the key "applyer".
                intent.putExtra("applytime",applytimeText.getText().toString());
                intent.putExtra("enusername",applyerText.getText().toString());
                intent.putExtra("eqidemicno",eqidemicNo);
                startActivity(intent);
                break;
            case R.id.applytime:
                DateChooseView_new.pickDate(this, new DateChooseView_new.OnDatePickListener() {
                    @Override
                    public void onDatePick(String year, String month, String day) {
                        // The shown text joins the three parts with dashes exactly as the picker
                        // supplies them, and this text is sent as the date filter unchanged.
                        applytimeText.setText(year+"-"+month+"-"+day);
                    }
                });
                break;
            case R.id.add_eqidemic:
                Intent intent1 = new Intent(this, SelectForeignActivity.class);
                // The selection screen gets its query values (user id and org number), the
                // response keys to return, the rows key, a title and the server action
                // "getEqidemicNo".
                ArrayList<TwoInfo1> requestParams = new ArrayList<>();
                requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
                requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                ArrayList<TwoInfo1> responseParams = new ArrayList<>();
                responseParams.add(new TwoInfo1("no", "eqidemicNo"));
                responseParams.add(new TwoInfo1("name", "eqidemicName"));
                intent1.putParcelableArrayListExtra("response_params", responseParams);
                intent1.putParcelableArrayListExtra("request_params", requestParams);
                intent1.putExtra("rows", "rows");
                intent1.putExtra("title", "选择疫情名称");
                intent1.putExtra("request_action", "getEqidemicNo");
                startActivityForResult(intent1, 1);
                break;
        }
    }
}
