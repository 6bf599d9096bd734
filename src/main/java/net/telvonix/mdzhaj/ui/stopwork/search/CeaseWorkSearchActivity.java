/*
 * Collects cease-work search filters and opens the result screen with them as a JSON string.
 * Tapping the contractor field opens SelectForeignActivity for a result, and the date fields open
 * a date picker. The search button copies the dates and id into queryJson before it navigates. One
 * queryJson object lives for the whole screen, so values from earlier searches remain unless they
 * are overwritten.
 */
package net.telvonix.mdzhaj.ui.stopwork.search;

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
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CeaseWorkSearchActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_FOREIGN = 1;
    /**
     * CeaseWorkListFragment sends every key written here as a body parameter of the same name.
     */
    private JSONObject queryJson = new JSONObject();
    private EditText ceaseIdText;
    private TextView contractorText, startDateText, endDateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cease_work_search);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(getString(R.string.cease_work_search_title));
        ceaseIdText = (EditText) findViewById(R.id.cease_work_id);
        contractorText = (TextView) findViewById(R.id.cease_work_contractor);
        startDateText = (TextView) findViewById(R.id.cease_work_startdate);
        endDateText = (TextView) findViewById(R.id.cease_work_enddate);
        contractorText.setOnClickListener(this);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        findViewById(R.id.cease_work_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cease_work_contractor:
                // The picker is given the service to call (getContractorList), the parameters to
                // send with it and the key that holds the rows; the response pairs list no and
                // name, the same extras onActivityResult reads back.
                Intent intent = new Intent(this, SelectForeignActivity.class);
                ArrayList<TwoInfo1> requestParams = new ArrayList<>();
                requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
                requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                requestParams.add(new TwoInfo1("page", "0"));
                intent.putExtra("title", "承包商");
                intent.putExtra("request_action", "getContractorList");
                //结果返回集合
                ArrayList<TwoInfo1> responseParams = new ArrayList<>();
                responseParams.add(new TwoInfo1("no", "contractorno"));
                responseParams.add(new TwoInfo1("name", "contractorname"));
                intent.putParcelableArrayListExtra("response_params", responseParams);
                intent.putParcelableArrayListExtra("request_params", requestParams);
                intent.putExtra("rows", "rows");
                startActivityForResult(intent, REQUEST_FOREIGN);
                break;
            case R.id.cease_work_startdate:
            case R.id.cease_work_enddate:
                // Both date fields share one case: the tapped TextView itself is passed to the
                // picker, and its text is read back when searching.
                DateChooseView.pickDate(mActivity, (TextView) v);
                break;
            case R.id.cease_work_search:
                // The dates and id are read again on every search press, so a cleared field sends
                // an empty value rather than an old one; contractorno is set only when a
                // contractor is picked.
                putJson("startdate", startDateText.getText().toString());
                putJson("enddate", endDateText.getText().toString());
                putJson("ceaseworkid", ceaseIdText.getText().toString());
                CeaseWorkSearchResultActivity.jumpSearchResult(this, queryJson.toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves both the shown contractor and contractorno
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            String no = data.getStringExtra("no");
            String name = data.getStringExtra("name");
            contractorText.setText(name);
            putJson("contractorno", no);
        }
    }

    /**
     * Wraps JSONObject.put, whose checked JSONException is only printed; put replaces any earlier
     * value stored under the same key.
     */
    private void putJson(String key, String value) {
        try {
            queryJson.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
