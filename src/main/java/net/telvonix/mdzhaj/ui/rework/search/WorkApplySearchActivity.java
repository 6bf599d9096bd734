/*
 * Collects search filters for work-apply forms into one JSON object and opens the result screen
 * with it. Tapping a date field opens a picker that writes into that TextView. Tapping the
 * committer opens a person picker whose result adds createuserid. Search copies the start and end
 * date texts into the object and passes it on as a string. The object lives for the whole activity
 * instance, so filters set earlier remain on later searches.
 */
package net.telvonix.mdzhaj.ui.rework.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 作业申请单搜索
 */
public class WorkApplySearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This request code is used when starting the person picker.
     */
    private static final int REQUEST_PERSON = 1;

    /**
     * Each key in this object becomes a POST parameter of the list request in
     * WorkApplyListFragment.
     */
    private JSONObject query;

    private TextView startDateText;
    private TextView endDateText;
    private TextView committerText;

    /**
     * The object is created here so it exists before onCreate or any click can write to it.
     */
    public WorkApplySearchActivity() {
        query = new JSONObject();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_apply_search);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(getString(R.string.apply_work_search));

        startDateText = (TextView) findViewById(R.id.apply_work_startdate);
        endDateText = (TextView) findViewById(R.id.apply_work_enddate);
        committerText = (TextView) findViewById(R.id.apply_work_committer);

        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        committerText.setOnClickListener(this);
        findViewById(R.id.apply_work_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_work_committer:
                Intent intent = new Intent(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_PERSON);
                break;
            case R.id.apply_work_startdate:
            case R.id.apply_work_enddate:
                // Both date fields share one handler. The picker writes the chosen date into the
                // tapped TextView, and that text is read at search time.
                DateChooseView.pickDate(this, (TextView) v);
                break;
            case R.id.apply_work_search:
                try {
                    // The dates are taken from the shown text, so a field that was never picked
                    // sends an empty string.
                    query.put("startdate", startDateText.getText().toString());
                    query.put("enddate", endDateText.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The query is sent as a JSON string. The result screen hands it to the list
                // fragment, which parses it back into parameters.
                WorkApplySearchResultActivity.jumpSearchResult(this, query.toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or a missing result keeps the previous committer filter and label.
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Only the first selected id and the first name are used, so the filter and its
                // label come from the same index.
                putJson("createuserid", bundle.getStringArrayList("userids").get(0));
                committerText.setText(bundle.getStringArrayList("usernames").get(0));
            }
        }
    }

    /**
     * Writes one filter key and logs, rather than throws, any JSONException.
     */
    private void putJson(String key, String value) {
        try {
            query.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
