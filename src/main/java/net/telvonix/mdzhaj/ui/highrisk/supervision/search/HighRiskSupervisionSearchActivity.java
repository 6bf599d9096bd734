/*
 * Collects filters for a supervision search and opens the result screen with them. Each picker
 * field keeps the display name as its text and the matching id as its view tag. onClick starts a
 * picker for a result, onActivityResult writes the returned name and id back, and the search
 * button forwards the tags plus the two date texts. The team picker depends on a company being
 * chosen first, since it sends the company id as a request parameter.
 */
package net.telvonix.mdzhaj.ui.highrisk.supervision.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.Utils;

/**
 * =======================================================================
 *
 * 高风险现场监督搜索
 *
 * =======================================================================
 */
public class HighRiskSupervisionSearchActivity extends BaseActivity implements View.OnClickListener {


    private TextView person;
    private TextView cstname;
    private TextView group;
    private TextView starttime;
    private TextView endtime;
    private TextView search;
    /**
     * Request codes let onActivityResult tell which picker returned, so each value must stay
     * distinct.
     */
    private static final int REQUESTCODE_PERSON = 1;
    private static final int REQUESTCODE_CSTNAME = 2;
    private static final int REQUESTCODE_TEAM = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_risk_supervision_seach);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("高风险现场监督搜索");

        person = (TextView) findViewById(R.id.supervision_search_person);
        cstname = (TextView) findViewById(R.id.supervision_search_cstname);
        group = (TextView) findViewById(R.id.supervision_search_group);
        starttime = (TextView) findViewById(R.id.supervision_search_starttime);
        endtime = (TextView) findViewById(R.id.supervision_search_endtime);
        search = (TextView) findViewById(R.id.supervision_search_click);

        person.setOnClickListener(this);
        cstname.setOnClickListener(this);
        group.setOnClickListener(this);
        starttime.setOnClickListener(this);
        endtime.setOnClickListener(this);
        search.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // All six clickable fields share this one listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.supervision_search_person:
                Intent intent = new Intent(this, SelectPersonActivity.class);
                // The person picker gets type 1 and a title; its reply comes back under
                // REQUESTCODE_PERSON with user id and name lists.
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择监督人员");
                startActivityForResult(intent, REQUESTCODE_PERSON);
                break;
            case R.id.supervision_search_cstname:
                // SelectForeignActivity is driven by extras: the service action to call, request
                // parameters as name-value pairs asking for page 1 of 15, the reply key "rows",
                // and "no" and "name" pairs under response_params.
                Intent intent_cst = new Intent(this, SelectForeignActivity.class);
                intent_cst.putExtra("request_action", "getVisionCstList");
                ArrayList<TwoInfo1> requestParams_cst = new ArrayList<TwoInfo1>();
                requestParams_cst.add(new TwoInfo1("userid", Utils.getUserId()));
                requestParams_cst.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                requestParams_cst.add(new TwoInfo1("page", "1"));
                requestParams_cst.add(new TwoInfo1("limit", "15"));
                intent_cst.putParcelableArrayListExtra("request_params", requestParams_cst);
                intent_cst.putExtra("rows", "rows");
                ArrayList<TwoInfo1> responseParams_cst = new ArrayList<TwoInfo1>();
                responseParams_cst.add(new TwoInfo1("no", "no"));
                responseParams_cst.add(new TwoInfo1("name", "name"));
                intent_cst.putParcelableArrayListExtra("response_params", responseParams_cst);
                startActivityForResult(intent_cst, REQUESTCODE_CSTNAME);
                break;
            case R.id.supervision_search_group:

                // The check reads the company text, but the team request sends the company id from
                // its tag as cstno, so both are set together in onActivityResult.
                if (TextUtils.isEmpty(cstname.getText().toString())) {
                    toast("请先选择单位名称");
                } else {

                    Intent intent_team = new Intent(this, SelectForeignActivity.class);
                    intent_team.putExtra("request_action", "getVisionTeamList");
                    ArrayList<TwoInfo1> requestParams_team = new ArrayList<TwoInfo1>();
                    requestParams_team.add(new TwoInfo1("userid", Utils.getUserId()));
                    requestParams_team.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                    requestParams_team.add(new TwoInfo1("page", "1"));
                    requestParams_team.add(new TwoInfo1("limit", "15"));
                    requestParams_team.add(new TwoInfo1("cstno", (String) cstname.getTag()));
                    intent_team.putParcelableArrayListExtra("request_params", requestParams_team);
                    intent_team.putExtra("rows", "rows");
                    ArrayList<TwoInfo1> responseParams_team = new ArrayList<TwoInfo1>();
                    responseParams_team.add(new TwoInfo1("no", "no"));
                    responseParams_team.add(new TwoInfo1("name", "name"));
                    intent_team.putParcelableArrayListExtra("response_params", responseParams_team);
                    startActivityForResult(intent_team, REQUESTCODE_TEAM);
                }
                break;
            case R.id.supervision_search_starttime:
                // Date fields are filled directly by DateChooseView.pickDate on the given TextView
                // rather than through onActivityResult.
                DateChooseView.pickDate(this, starttime);
                break;
            case R.id.supervision_search_endtime:
                DateChooseView.pickDate(this, endtime);
                break;
            case R.id.supervision_search_click:
                // A field that was never picked has no tag, so its filter is passed as null; the
                // dates go as whatever text the fields hold, empty if unchosen.
                HighRiskSupervisionSearchResultActivity.jumpSupervisionSearchResultActivity(this,
                        (String) person.getTag(),
                        (String) cstname.getTag(),
                        (String) group.getTag(),
                        starttime.getText().toString(),
                        endtime.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch requires RESULT_OK, so a cancelled picker leaves its field unchanged.
        if (requestCode == REQUESTCODE_PERSON && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            ArrayList<String> userids = bundle.getStringArrayList("userids");
            ArrayList<String> usernames = bundle.getStringArrayList("usernames");
            // Only the first selected person is used: the first name becomes the text and the
            // first id the tag.
            person.setText(usernames.get(0));
            person.setTag(userids.get(0));
        } else if (requestCode == REQUESTCODE_CSTNAME && resultCode == RESULT_OK) {
            // Company and team replies both come back as "no" and "name" extras, matching the
            // response_params sent to the picker.
            String no = data.getStringExtra("no");
            String name = data.getStringExtra("name");
            cstname.setText(name);
            cstname.setTag(no);
        } else if (requestCode == REQUESTCODE_TEAM && resultCode == RESULT_OK) {
            String no = data.getStringExtra("no");
            String name = data.getStringExtra("name");
            group.setText(name);
            group.setTag(no);
        }
    }
}
