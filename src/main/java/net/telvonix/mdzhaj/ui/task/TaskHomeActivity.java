/*
 * Shows the tasks returned by getTaskList in a pull-to-refresh list, one page of 15 rows at a
 * time, and opens the task detail screen when a row is tapped. onRefresh and onLoadMore only move
 * the shared page counter and then call getTaskList. Its callback either replaces the adapter's
 * rows (page 1) or appends them (later pages), and uses total to decide whether load-more stays
 * available. A failed or rejected request steps the counter back so the same page is asked for
 * again. Every reply, good or bad, first goes through loadFinish, which closes the progress dialog
 * and both list animations.
 */
package net.telvonix.mdzhaj.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 任务管理：本人执行或参与的任务（分页，下拉刷新），点一项打开任务详情。
 * <p>
 * 接口 getTaskList，POST 参数 userid、orgno、page、limit；
 * 返回 {"result":"success","total":0,"rows":[{"taskno":"","taskname":"","taskstatus":"",
 * "projectname":"","taskmanager":"","taskstarttime":"","taskendtime":""}]}。
 */
public class TaskHomeActivity extends BaseActivity implements XListView.IXListViewListener {

    private HeaderLayout mHeaderLayout;
    private XListView listView;
    private TaskListAdapter adapter;
    /**
     * Page number for the next request, starting at 1; refresh, load-more and the reply handler
     * all share it, and the handler reads it to choose between replacing and appending.
     */
    private int page = 1;
    private static final int limit = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_home);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 首次进入和从详情返回时都从第 1 页重新加载
        onRefresh();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("任务管理");
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a reply shows that more rows exist than the pages already
        // loaded.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new TaskListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第 0 行为下拉头
                TaskListBean.RowsBean bean = adapter.getItem(position - 1);
                if (bean != null) {
                    Intent intent = new Intent(TaskHomeActivity.this, TaskDetailActivity.class);
                    intent.putExtra("no", bean.getTaskno());
                    // 通知打开时为 "0"，从任务列表打开时为 "1"
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Going back to 1 makes the reply replace the list instead of appending to it.
        page = 1;
        getTaskList();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request is sent; both callbacks undo this if the page could not be
        // loaded.
        page++;
        getTaskList();
    }

    private void getTaskList() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getTaskList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadFinish();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            if ("success".equals(object.optString("result"))) {
                                List<TaskListBean.RowsBean> rows = JSON.parseArray(object.optString("rows"), TaskListBean.RowsBean.class);
                                if (page == 1) {
                                    adapter.setObjects(rows);
                                } else {
                                    adapter.addObjects(rows);
                                }
                                // Worked example: with limit 15 and total 40, page 2 gives 30 <
                                // 40, so load-more stays on; page 3 gives 45, not below 40, so it
                                // turns off.
                                listView.setPullLoadEnable(page * limit < object.optInt("total"));
                            } else {
                                // Undoes the increment from onLoadMore so the next pull asks for
                                // the same page; page 1 is left as it is.
                                if (page > 1) page--;
                                toast(object.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadFinish();
                        // Same step-back as for a rejected reply, so a network failure never skips
                        // a page.
                        if (page > 1) page--;
                        toast(R.string.request_failed);
                    }
                });
    }

    /**
     * Called first in both callbacks so the dialog and the pull header and footer stop whatever
     * the reply turns out to be.
     */
    private void loadFinish() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
