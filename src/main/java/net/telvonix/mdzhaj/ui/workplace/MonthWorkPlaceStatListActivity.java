/*
 * Shows paged monthly on-post statistics per department from the "getWorkPlaceStatListByDept"
 * service. It is opened either with type "0" for the current month, which adds a header button to
 * the search form, or from that form with type "1" and the chosen date, department and person.
 * onResume calls onRefresh, so the list loads on first display and reloads whenever the screen
 * returns to the front; load more asks for the next page. Each response replaces or extends the
 * adapter rows and switches load more on or off from the total.
 */
package net.telvonix.mdzhaj.ui.workplace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.DateFormatTools;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * @Description: 月上岗到位统计列表
 */
public class MonthWorkPlaceStatListActivity extends BaseActivity implements XListView.IXListViewListener {

    private HeaderLayout headerLayout;
    private XListView listView;
    /**
     * One-based page number; page 1 means the adapter rows are replaced, higher pages append.
     */
    private int page = 1;
    private final static int limit = 20;
    private String type = "";
    private String date = "";
    private String deptno;
    private String personid;
    private MonthWorkPlaceStatListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_work_place_stat);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so this is also the first load; coming back from the search
        // form reloads with the same filters.
        onRefresh();
    }

    private void initData() {
        // Any date passed with type "0" is replaced in initView.
        type = getIntent().getStringExtra("type");//type为"0"时查询当月并显示搜索按钮
        date = getIntent().getStringExtra("date");
        deptno = getIntent().getStringExtra("deptno");
        personid = getIntent().getStringExtra("personid");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("当月上岗到位统计");
        if ("0".equals(type)) {
            // Current month overrides the date extra; deptno and personid keep what the intent
            // carried.
            date = DateFormatTools.getCurrentMonth();
            headerLayout.showRightImageButton(R.drawable.eventhome_search_icon, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MonthWorkPlaceStatListActivity.this, MonthWorkPlaceSearchActivity.class);
                    startActivity(intent);
                }
            });
        }

        listView = (XListView) findViewById(R.id.month_work_place_listview);
        listView.setPullRefreshEnable(true);
        // Load more is off until a response shows that more rows exist.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        adapter = new MonthWorkPlaceStatListAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and moved back if it fails, so a retry fetches
        // the same page.
        page++;
        getDataFromService();
    }

    private void getDataFromService() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("date", date);
        params.addBodyParameter("deptno", deptno);
        params.addBodyParameter("personid", personid);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getWorkPlaceStatListByDept"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    List<MonthWorkPlaceStatListBean.RowsBean> visionList = JSON.parseArray(object.optString("rows"), MonthWorkPlaceStatListBean.RowsBean.class);
                    // setObjects swaps in the first page, dropping rows from an earlier query;
                    // addObjects appends later pages.
                    if (page == 1) {
                        adapter.setObjects(visionList);
                    } else {
                        adapter.addObjects(visionList);
                    }
                    // e.g. page 3 with limit 20 and total 60 gives 60 < 60, which is false, so
                    // load more turns off after the last page.
                    listView.setPullLoadEnable(page * limit < object.optInt("total"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rolls back the page step from onLoadMore; page 1 is never lowered.
                    if (page > 1) page--;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                if (page > 1) page--;
                ToastUtil.shortToast(MonthWorkPlaceStatListActivity.this, R.string.request_failed);
            }
        });
    }
}
