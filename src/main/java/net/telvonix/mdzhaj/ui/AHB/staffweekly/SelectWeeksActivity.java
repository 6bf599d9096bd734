/*
 * Shows a list of weeks fetched from the server and hands the one the user taps back to the
 * calling screen. gotoSelectObject starts it for a result with a title and a type. onCreate wires
 * the views first, then initData reads those extras and posts the getWeekForeignKey request.
 * parsePerformProfessional turns the reply into two parallel lists: labels go to the adapter and
 * week numbers are kept aside. A tap reads both lists at the same index and, when type is 0,
 * returns them with result code 1; getSelectname and getSelectno read them back.
 */
package net.telvonix.mdzhaj.ui.AHB.staffweekly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectWeeksActivity extends BaseActivity implements XListView.IXListViewListener {

    private static final String TAG = "VisionSelectActivity";

    /**
     * Result-intent keys: RESULT_KEYWORD carries the week label, RESULT_KEYWORD_VALUE the week
     * number.
     */
    public static final String RESULT_KEYWORD = "keyword";
    public static final String RESULT_KEYWORD_VALUE = "lable";
    private XListView listView;
    private HeaderLayout headerLayout;
    private MyAdapter adapter;
    /**
     * Week numbers, index-aligned with the labels in peccancyList; both lists are rebuilt together
     * on each reply.
     */
    private ArrayList<String> peccancyNo = new ArrayList<String>();
    private ArrayList<String> peccancyList = new ArrayList<String>();
    private App app;
    /**
     * 0 means a tap returns a result and closes; with 1 the header's right text is shown instead
     * and taps return nothing.
     */
    private int type = 0;
    private int page = 1;

    /**
     * Uses startActivityForResult, so the caller's onActivityResult receives the pick under
     * requestCode with result code 1.
     */
    public static void gotoSelectObject(Activity context, String title, int type, int requestCode) {
        Intent intent = new Intent(context, SelectWeeksActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivityForResult(intent, requestCode);
    }

    public static String getSelectname(Intent data) {
        return data.getStringExtra(RESULT_KEYWORD);
    }

    public static String getSelectno(Intent data) {
        return data.getStringExtra(RESULT_KEYWORD_VALUE);
    }

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_weeks);
        app = (App) getApplicationContext();
        initView();
        initData();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        page++;
        getPerformProfessional();
    }

    private void initData() {
        // Runs after initView, so headerLayout exists; the "title" extra replaces the "selTitle"
        // title set there.
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        headerLayout.isShowRightText(type == 1);
        headerLayout.showTitle(title);
        getPerformProfessional();
    }

    private void getPerformProfessional() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = app.getParams_2();
        // The request is asynchronous and the list fills only when onSuccess parses the reply; a
        // failed request leaves the list as it was.
        utils.send(HttpRequest.HttpMethod.POST, app.getUrl("getWeekForeignKey"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e(TAG, "response = " + responseInfo.result);
                parsePerformProfessional(responseInfo.result);

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


    private void parsePerformProfessional(String result) {
        // Clearing first makes each reply replace the lists rather than append to them.
        peccancyList.clear();
        peccancyNo.clear();
        try {
            JSONObject resultObject = new JSONObject(result);
            // Only a "result" of "success" updates the adapter; a missing "result" or "rows" key
            // throws JSONException, which is only printed.
            if ("success".equals(resultObject.getString("result"))) {
                JSONArray jsonArray = resultObject.getJSONArray("rows");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject temp = jsonArray.getJSONObject(i);
                    // A row with an empty weekday is skipped together with its weekdayno, keeping
                    // both lists aligned. For example, rows (A,1), ("",2), (B,3) give labels [A,B]
                    // and numbers [1,3].
                    if (!TextUtils.isEmpty(temp.optString("weekday"))) {
                        peccancyList.add(temp.optString("weekday"));
                        peccancyNo.add(temp.optString("weekdayno"));
                    }
                }
                adapter.setBeans(peccancyList);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle(getIntent().getStringExtra("selTitle"));
        headerLayout.showLeftBackButton();

        listView = (XListView) findViewById(R.id.device_list);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list header, so data rows start at 1
                String bean = (String) adapter.getItem(position - 1);
                // Relies on peccancyNo being aligned with the adapter's labels, so the same
                // shifted index gives the matching week number.
                String value = peccancyNo.get(position - 1);
                if (bean != null && type == 0) {
                    Intent intent = new Intent();
                    intent.putExtra(SelectWeeksActivity.RESULT_KEYWORD, bean);
                    intent.putExtra(SelectWeeksActivity.RESULT_KEYWORD_VALUE, value);
                    // Result code 1 is the value StaffWeeklyActivity switches on to accept the
                    // pick.
                    setResult(1, intent);
                    finish();
                }
            }

        });
    }

    /**
     * Holds its own copy of the week labels and shows each one in the single TextView of a
     * list_item_chose row.
     */
    class MyAdapter extends BaseAdapter {

        List<String> beans = new ArrayList<String>();

        /**
         * A null list is ignored and the current rows stay on screen.
         */
        public void setBeans(List<String> beans) {
            if (beans != null) {
                this.beans.clear();
                this.beans.addAll(beans);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return beans == null ? 0 : beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans == null ? null : beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click handler works from position only.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder vH;
            // Inflates a row only when there is none to reuse, caching its TextView in the view
            // tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_chose, null);
                vH = new ViewHolder();
                vH.textView = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(vH);
            } else {
                vH = (ViewHolder) convertView.getTag();
            }
            String bean = beans.get(position);
            vH.textView.setText(bean);
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }
}
