/*
 * Builds a search filter for safety-activity on-duty records and opens a result screen with it.
 * Taps on the leader, plant and team fields start picker activities. onActivityResult writes each
 * pick into the shared queryObj and shows its name. The plant number is kept apart in rectifycstno
 * because the team picker will not open without it. The search button adds the meeting name and
 * date text, then hands queryObj as a JSON string to SafePositionSearchResultActivity.
 */
package net.telvonix.mdzhaj.ui.safeposition.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/*安全活动上岗到位搜索页*/
public class SafePositionSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult tells the three picker results apart by these request codes, so the values
     * must stay distinct.
     */
    private static final int REQUEST_CHECK_USER = 1;
    private static final int REQUEST_CSTFOREIGN = 2;//CST
    private static final int REQUEST_MAJORFOREIGN = 3;//MAJOR


    private TextView leaderText;//参会领导
    private TextView rectifycstText;//所属分厂
    private TextView rectifymajorText;//所属班组
    private EditText contentText;//会议名称
    private TextView startTimeText;//会议时间


    /**
     * Holds the plant number from the last plant pick and stays null until one arrives. It gates
     * the team picker and decides whether a new plant pick clears the chosen team.
     */
    private String rectifycstno;//所属分厂编号
    /**
     * Search criteria collected over the life of the screen, under the keys leaderid,
     * rectifycstno, rectifymajor, meetingname and meetingtime. Because it is a field, values from
     * earlier picks carry over into every later search until they are overwritten or removed.
     */
    private JSONObject queryObj=new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_position_search);
        initView();
    }

    /**
     * The four filter fields and the search button all send their clicks to this activity's
     * onClick, which tells them apart by view id.
     */
    private void initView() {
        HeaderLayout header = (HeaderLayout) findViewById(R.id.headerLayout);
        header.showLeftBackButton();
        header.showTitle("安全活动上岗到位搜索");
        leaderText = (TextView) findViewById(R.id.search_position_leader);
        rectifycstText = (TextView) findViewById(R.id.search_position_rectify_cst);
        rectifymajorText = (TextView)findViewById(R.id.search_position_rectify_major);
        contentText = (EditText) findViewById(R.id.search_position_name);
        startTimeText = (TextView) findViewById(R.id.search_position_startdate);

        leaderText.setOnClickListener(this);
        rectifycstText.setOnClickListener(this);
        rectifymajorText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        findViewById(R.id.safe_vision_search).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.search_position_leader://参会领导
                intent = new Intent();
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择参会领导");
                startActivityForResult(intent, REQUEST_CHECK_USER);
                break;
            case R.id.search_position_rectify_cst://所属分厂
                // The list picker is described only by extras: a title, the request action,
                // request parameters and the response pairs. The result comes back as "no" and
                // "name" extras, which the plant branch of onActivityResult reads.
                Intent cstIntent = new Intent(this, SelectForeignActivity.class);
                ArrayList<TwoInfo1> cstparams = new ArrayList<>();
                cstparams.add(new TwoInfo1("userid", Utils.getUserId()));
                cstparams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                cstparams.add(new TwoInfo1("page", "0"));
                cstIntent.putExtra("title", "所属分厂");
                cstIntent.putExtra("request_action", "getRectifyCstList");
                ArrayList<TwoInfo1> cstresps = new ArrayList<>();
                cstresps.add(new TwoInfo1("no", "no"));
                cstresps.add(new TwoInfo1("name", "name"));
                cstIntent.putParcelableArrayListExtra("response_params", cstresps);
                cstIntent.putParcelableArrayListExtra("request_params", cstparams);
                cstIntent.putExtra("rows", "rows");
                startActivityForResult(cstIntent, REQUEST_CSTFOREIGN);
                break;
            case R.id.search_position_rectify_major://所属班组
                // Teams are listed per plant, so nothing opens until a plant has been chosen; the
                // toast asks for one.
                if (TextUtils.isEmpty(rectifycstno)) {
                    toast("请选择所属分厂");
                    return;
                }
                Intent majorIntent = new Intent(this, SelectForeignActivity.class);
                ArrayList<TwoInfo1> majorparams = new ArrayList<>();
                majorparams.add(new TwoInfo1("userid", Utils.getUserId()));
                majorparams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                majorparams.add(new TwoInfo1("page", "0"));
                // Same parameters as the plant request, plus the chosen plant number.
                majorparams.add(new TwoInfo1("rectifycstno", rectifycstno));
                majorIntent.putExtra("title", "所属班组");
                majorIntent.putExtra("request_action", "getRectifyMajorList");
                ArrayList<TwoInfo1> majorresps = new ArrayList<>();
                majorresps.add(new TwoInfo1("no", "no"));
                majorresps.add(new TwoInfo1("name", "name"));
                majorIntent.putParcelableArrayListExtra("response_params", majorresps);
                majorIntent.putParcelableArrayListExtra("request_params", majorparams);
                majorIntent.putExtra("rows", "rows");
                startActivityForResult(majorIntent, REQUEST_MAJORFOREIGN);
                break;
            case R.id.search_position_startdate:
                // The clicked TextView is passed to the date picker, and the search case later
                // reads meetingtime from that same view's text.
                DateTimeChooseView.getInstance().pickDate(this, (TextView) view);
                break;
            case R.id.safe_vision_search://跳转搜索结果
                try {
                    // The name and date are read when search is tapped, so blank fields are sent
                    // as empty strings. The leader, plant and team entries were added earlier by
                    // putJson. If a put fails, the search still goes ahead with whatever queryObj
                    // already holds.
                    queryObj.put("meetingname",contentText.getText().toString());
                    queryObj.put("meetingtime",startTimeText.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A string copy of the criteria is passed, so changes made on this screen
                // afterwards do not affect a result page that is already open.
                SafePositionSearchResultActivity.jumpSearchResult(this, queryObj.toString());
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and results without data are ignored, and earlier selections stay as
        // they were.
        if (resultCode == Activity.RESULT_OK && data != null) {

            if (requestCode == REQUEST_CHECK_USER) {//参会领导
                Bundle bundle = data.getExtras();
                // Only the first returned id and name are used. An empty list here would throw
                // IndexOutOfBoundsException.
                putJson("leaderid", bundle.getStringArrayList("userids").get(0));
                leaderText.setText(bundle.getStringArrayList("usernames").get(0));
            } else if (requestCode == REQUEST_CSTFOREIGN) { //所属分厂
                String newcstno = data.getStringExtra("no");
                // TextUtils.equals accepts nulls. The first plant pick, against a null
                // rectifycstno, counts as a change. Picking the same plant again keeps the chosen
                // team.
                if (!TextUtils.equals(newcstno, rectifycstno)) {
                    // A team belongs to one plant, so a different plant drops the team picked before.
                    queryObj.remove("rectifymajor");
                    rectifymajorText.setText("");
                }
                // The comparison above has to read the old number before it is overwritten here.
                rectifycstno = newcstno;
                String rectifycstname = data.getStringExtra("name");
                putJson("rectifycstno", rectifycstno);
                rectifycstText.setText(rectifycstname);
            } else if (requestCode == REQUEST_MAJORFOREIGN) {
                String rectifymajorno = data.getStringExtra("no");
                String rectifymajorname = data.getStringExtra("name");
                // The team number is stored under "rectifymajor", the same key the plant branch
                // removes.
                putJson("rectifymajor", rectifymajorno);
                rectifymajorText.setText(rectifymajorname);
            }
        }
    }

    /**
     * Wraps JSONObject.put so the result branches need no try blocks. A failure is only printed,
     * and the key is left unchanged.
     */
    private void putJson(String key, String value) {
        try {
            queryObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
