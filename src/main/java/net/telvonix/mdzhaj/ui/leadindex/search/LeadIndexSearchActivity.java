/*
 * Collects search filters for lead index cards and opens the list screen with them. The checking
 * user comes from a person picker, the card type from a generic selection screen configured
 * through intent extras, and the start and end dates from a date picker attached to their text
 * views. Picker results return through onActivityResult: the chosen user id is kept in a field,
 * the card type code in the type view's tag, and their names are shown as text. The search button
 * reads these back and passes them to LeadIndexListActivity.
 */
package net.telvonix.mdzhaj.ui.leadindex.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.leadindex.list.LeadIndexListActivity;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;

public class LeadIndexSearchActivity extends BaseActivity{

    private HeaderLayout headerLayout;

    /**
     * Request codes let onActivityResult tell the card type result from the person result.
     */
    private static final int REQUEST_SEARCH_TYPE = 1;
    private static final int REQUEST_PERSON = 2;

    private TextView checkuser;
    private TextView type;
    private TextView startTime;
    private TextView endTime;

    private TextView search;

    /**
     * Stays null until a person is chosen, and is then passed to the list screen as is.
     */
    private String checkuserid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_index_search);
        initView();
        initListener();
    }


    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("预警指标卡查询");

        checkuser = (TextView) findViewById(R.id.lead_index_search_checkuser);
        type = (TextView) findViewById(R.id.lead_index_search_type);
        startTime = (TextView) findViewById(R.id.lead_index_search_starttime);
        endTime = (TextView) findViewById(R.id.lead_index_search_endtime);

        search = (TextView) findViewById(R.id.lead_index_search_search);
    }

    private void initListener() {
        checkuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "人员选择");
                startActivityForResult(intent, REQUEST_PERSON);
            }
        });


        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LeadIndexSearchActivity.this, SelectForeignActivity.class);
                intent.putExtra("title", "选择指标卡类型");
                // The selection screen is told which server action to call and which parameters to
                // send, here the user's id, organisation number and a first page of 20.
                intent.putExtra("request_action", "getCheckCardTypeList");
                ArrayList<TwoInfo1> requestParams = new ArrayList<>();
                requestParams.add(new TwoInfo1("userid", App.ctx.getUserId_2()));
                requestParams.add(new TwoInfo1("orgno", App.ctx.getOrgNo()));
                requestParams.add(new TwoInfo1("page", "1"));
                requestParams.add(new TwoInfo1("limit", "20"));
                intent.putParcelableArrayListExtra("request_params", requestParams);
                // The first value of each response pair matches a key read back in
                // onActivityResult: "no", "name" and "other".
                intent.putExtra("rows", "rows");
                ArrayList<TwoInfo1> responseParams = new ArrayList<>();
                responseParams.add(new TwoInfo1("no", "no"));
                responseParams.add(new TwoInfo1("name", "name"));
                responseParams.add(new TwoInfo1("other", "checks"));
                intent.putParcelableArrayListExtra("response_params", responseParams);
                startActivityForResult(intent, REQUEST_SEARCH_TYPE);

            }
        });



        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The TextView handed to the picker is the one whose text the search button reads
                // as the start date.
                DateChooseView.pickDate(LeadIndexSearchActivity.this, startTime);
            }
        });
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateChooseView.pickDate(LeadIndexSearchActivity.this, endTime);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values that were never chosen are passed as they are: a null user id, a null tag
                // for the type, and empty text for unpicked dates.
                LeadIndexListActivity.jumpLeadIndexListActivity(LeadIndexSearchActivity.this,
                        checkuserid,
                        (String)type.getTag(),
                        startTime.getText().toString(),
                        endTime.getText().toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the type view shows the card name while its tag carries the card code that
        // the search sends.
        if (requestCode == REQUEST_SEARCH_TYPE && resultCode == Activity.RESULT_OK) {

            Bundle bundle=data.getExtras();
            String cardno = bundle.getString("no");
            String cardname = bundle.getString("name");
            bundle.getString("other");
            type.setText(cardname);
            type.setTag(cardno);
        } else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_PERSON && data != null) {
            Bundle b = data.getExtras();
            if(b != null) {
                // Only the first selected person is used; an empty or missing list leaves the
                // earlier choice unchanged.
                ArrayList<String> userids = b.getStringArrayList("userids");
                ArrayList<String> usernames = b.getStringArrayList("usernames");
                if(userids != null && userids.size() > 0) {
                    checkuserid = userids.get(0);
                }
                if(usernames != null && usernames.size() > 0) {
                    checkuser.setText(usernames.get(0));
                }
            }
        }
    }
}
