/*
 * Builds the search criteria for goods-check records and opens the result screen with them.
 * Tapping the checker field opens SelectPersonActivity, and its reply in onActivityResult stores
 * the first chosen id in queryObj. The two date fields share one picker that writes the chosen
 * date into the tapped view. The search button copies both dates from those views into the same
 * queryObj and passes it, as a string, to GoodsCheckSearchResultActivity.
 */
package net.telvonix.mdzhaj.ui.goodscheck.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * @Description : 物品核查记录查询条件
 */
public class GoodsCheckSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that lets onActivityResult match the reply from the person picker.
     */
    private static final int REQUEST_CHECK_USER = 1;
    private TextView checkUserText;
    private TextView startDateText;
    private TextView endDateText;
    /**
     * Query state shared across clicks: "chekerid" is kept once picked, and both dates are
     * overwritten on every search, so a second search reuses the earlier checker.
     */
    private JSONObject queryObj = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_check_search);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("应急物资搜索");

        checkUserText = (TextView) findViewById(R.id.goods_check_check_user);
        startDateText = (TextView) findViewById(R.id.goods_check_startdate);
        endDateText = (TextView) findViewById(R.id.goods_check_enddate);
        checkUserText.setOnClickListener(this);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        findViewById(R.id.goods_check_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_check_check_user: {
                Intent userIntent = new Intent();
                userIntent.setClass(this, SelectPersonActivity.class);
                // The picker reads these extras; its reply comes back to onActivityResult under
                // REQUEST_CHECK_USER.
                userIntent.putExtra("type", 1);

                userIntent.putExtra("title", getString(R.string.select_check_user_title));
                userIntent.putExtra("select", true);
                startActivityForResult(userIntent, REQUEST_CHECK_USER);
            }
            break;
            case R.id.goods_check_startdate:
            case R.id.goods_check_enddate: {
                // Both date views use the same picker, which fills the tapped TextView; the search
                // step reads the dates back from these views.
                DateTimeChooseView.getInstance().pickDate(this, (TextView) v);
            }
            break;
            case R.id.goods_check_search: {
                try {
                    // Dates are read from the views at search time, so a field never picked sends
                    // whatever text the layout gives it.
                    queryObj.put("starttime", startDateText.getText().toString());
                    queryObj.put("endtime", endDateText.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The query is turned into a string at this moment, so later edits on this screen
                // do not change a search already opened.
                GoodsCheckSearchResultActivity.jumpSearchResult(this, queryObj.toString());
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty reply leaves the query and the checker label unchanged.
        if (resultCode == RESULT_OK && data != null) {

            if (requestCode == REQUEST_CHECK_USER) {
                Bundle extras = data.getExtras();
                // Only the first entry of each returned list is used: its id goes into the query
                // and its name is shown.
                ArrayList<String> userIds = extras.getStringArrayList("userids");
                putJson("chekerid", userIds.get(0));
                checkUserText.setText(extras.getStringArrayList("usernames").get(0));
            }
        }
    }

    /**
     * Wraps JSONObject.put so a failure is only printed and the query keeps its earlier value for
     * that key.
     */
    private void putJson(String key, String value) {
        try {
            queryObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
