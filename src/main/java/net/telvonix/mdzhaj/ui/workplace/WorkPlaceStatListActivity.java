/*
 * Shows a paged list of monthly statistic rows fetched from the server, with a month picker above
 * the list. onResume and the month picker call onRefresh, which resets the page to 1; a pull-up
 * gesture calls onLoadMore. getDataFromService posts the org number, user id, page, limit and
 * chosen month. Its callback then replaces the adapter rows on page 1 or appends them on later
 * pages, and turns load-more on only while the server reports more rows. The page and time fields
 * are shared state: both are read when a request is built, and the callback reads page again when
 * the response arrives.
 */
package net.telvonix.mdzhaj.ui.workplace;

import android.os.Bundle;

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
import net.telvonix.mdzhaj.ui.view.TimeChooseBeforeLaterView;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.DateFormatTools;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class WorkPlaceStatListActivity extends BaseActivity implements XListView.IXListViewListener {

    private HeaderLayout headerLayout;
    private XListView listView;
    private WorkPlaceStatListAdapter adapter;
    private TimeChooseBeforeLaterView timeChooseView;
    /**
     * Rows per request; the same value is used to work out whether more pages remain.
     */
    private static final int limit = 20;
    private int page = 1;
    /**
     * Month string sent as the "date" parameter; initView sets it to the current month before the
     * first onResume, so the first request always has a month.
     */
    private String time = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_stat);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list is reloaded from page 1 each time
        // the screen is shown again.
        onRefresh();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("上岗到位统计");

        listView = (XListView) findViewById(R.id.work_place_listview);
        listView.setPullRefreshEnable(true);
        // Load-more starts off and is switched on only after a response shows that rows remain
        // beyond the current page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new WorkPlaceStatListAdapter();
        listView.setAdapter(adapter);

        timeChooseView = (TimeChooseBeforeLaterView) findViewById(R.id.time_choose);
        timeChooseView.setDateFormat("MONTH");
        time = DateFormatTools.getCurrentMonth();
        // The current month is passed to the picker both as its deadline and as its starting
        // value, matching the initial value of time.
        timeChooseView.setDeadline(time);
        timeChooseView.setDateString(time);
        timeChooseView.setOnChooseTimeListener(new TimeChooseBeforeLaterView.OnChooseTimeListener() {
            @Override
            public void chooseTime(String timeChoose) {
                // The chosen month is stored first so that the refresh which follows sends it.
                time = timeChoose;
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent and is stepped back if the request
        // fails or its response cannot be parsed.
        page++;
        getDataFromService();
    }

    /**
     * 获取数据，并进行刷新显示
     */
    private void getDataFromService() {
        // A progress dialog is opened for every request and closed in both callbacks.
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("date", time);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getWorkPlaceStatList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        // Both indicators are stopped because the request may have come from a
                        // pull-down refresh or from a pull-up load.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            List<WorkPlaceStatListBean.RowsBean> visionList = JSON.parseArray(object.optString("rows"),
                                    WorkPlaceStatListBean.RowsBean.class);
                            // On page 1 the rows replace the list, which also covers a month
                            // change; on later pages they are appended.
                            if (page == 1) {
                                adapter.setObjects(visionList);
                            } else {
                                adapter.addObjects(visionList);
                            }
                            // For example, with limit 20 and total 45, page 2 gives 40 < 45 so
                            // load-more stays on, and page 3 gives 60 so it turns off; a missing
                            // total reads as 0 and also turns it off.
                            listView.setPullLoadEnable(page * limit < object.optInt("total"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The step back is floored at 1, so a failed first page leaves page at
                            // 1.
                            if (page > 1) page--;
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        if (page > 1) page--;
                        ToastUtil.shortToast(WorkPlaceStatListActivity.this, R.string.request_failed);
                    }
                });
    }
}
