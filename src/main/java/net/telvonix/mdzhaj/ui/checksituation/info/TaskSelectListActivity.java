/*
 * Lets the user pick one inspection task from a paged list and hands it back to the calling
 * screen. Each request posts the user, org, page and limit to getSignTaskList. The response is
 * parsed with fastjson; page 1 replaces the adapter's rows and later pages are appended. The page
 * field is shared by pull-to-refresh, load-more and the callbacks, and it is rolled back when a
 * request fails. Tapping a row marks it selected, puts it in the result Intent as "task" with
 * RESULT_OK, and closes the screen.
 */
package net.telvonix.mdzhaj.ui.checksituation.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 选择检查任务：分页列出可签到的任务，点击一行以 "task" 带回 SignTaskListBean.RowsBean 并关闭。
 */
public class TaskSelectListActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Page size sent to the server, and also used to decide whether more pages remain.
     */
    private static final int limit = 20;
    /**
     * One-based page number of the most recent request; refresh resets it and load-more advances
     * it before the request goes out.
     */
    private int page = 1;
    private XListView xListView;
    private TaskAdapter taskAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_select_list);
        // initView must run first, because the request callbacks use xListView and taskAdapter.
        initView();
        getSignTaskList();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("选择任务");
        xListView = (XListView) findViewById(R.id.listview);
        xListView.setPullRefreshEnable(true);
        // Load-more stays off until a response shows the server has more rows than have been
        // fetched.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        taskAdapter = new TaskAdapter();
        xListView.setAdapter(taskAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 减去下拉刷新的头部
                SignTaskListBean.RowsBean bean = taskAdapter.getItem(position - 1);
                // The row under a tap can come back null, so the result is only set for a real
                // task.
                if (bean != null) {
                    // Marks the row as checked in the list just before the screen closes with that
                    // row as its result.
                    bean.isSelected = true;
                    taskAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("task", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always starts over from the first page, so parseSignTaskList will replace the
        // rows instead of appending to them.
        page = 1;
        getSignTaskList();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; if the request fails, it is stepped back so the
        // next attempt asks for the same page again.
        page++;
        getSignTaskList();
    }

    private void getSignTaskList() {
        // Both callbacks close this dialog through loadFinish.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getSignTaskList", false), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Clears the progress dialog and the pull indicators before parsing, so they are
                // cleared even if the payload turns out to be bad.
                loadFinish();
                parseSignTaskList(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadFinish();
                // Undoes the increment from onLoadMore; page 1 is never lowered below 1.
                if (page > 1) page--;
                toast(R.string.netnotavaliable);
            }
        });
    }

    /**
     * Failed parsing leaves bean null, and that is handled the same way as a non-success result.
     */
    private void parseSignTaskList(String result) {
        SignTaskListBean bean = null;
        try {
            bean = JSON.parseObject(result, SignTaskListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean != null && TextUtils.equals(bean.result, "success")) {
            if (page == 1) {
                taskAdapter.setObjects(bean.rows);
            } else {
                taskAdapter.addObjects(bean.rows);
            }
            // An unparsable total falls back to 0, which turns load-more off.
            int total = 0;
            try {
                total = Integer.parseInt(bean.total);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // For example, with limit 20 and total 45: page 2 gives 40 < 45, so load-more stays
            // on; page 3 gives 60 < 45, which is false, so it turns off.
            xListView.setPullLoadEnable(page * limit < total);
        } else {
            // A rejected page is rolled back just as a network failure is.
            if (page > 1) page--;
            // Shows the server's msg when there is one, and otherwise the generic data error
            // string.
            toast(bean == null || TextUtils.isEmpty(bean.msg) ? getResources().getString(R.string.data_error) : bean.msg);
        }
    }

    /**
     * Stops both the refresh and load-more indicators, because the caller does not track which
     * kind of request finished.
     */
    private void loadFinish() {
        closeProgressDialog();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * 任务行：选中状态、任务名称、编号和所属计划。
     */
    static class TaskAdapter extends IBaseAdapter<SignTaskListBean.RowsBean> {

        /**
         * Uses the usual holder pattern: views are looked up once per inflated row and reused
         * through the tag.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_select_list_item, parent, false);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.nameTxt = (TextView) convertView.findViewById(R.id.task_name_text);
                holder.codenumTxt = (TextView) convertView.findViewById(R.id.task_codenum_text);
                holder.planTxt = (TextView) convertView.findViewById(R.id.task_plan_text);
                holder.planunitTxt = (TextView) convertView.findViewById(R.id.task_planunit_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SignTaskListBean.RowsBean bean = getItem(position);
            // The checkbox shows the row's isSelected flag, which the item click sets.
            holder.checkBox.setChecked(bean.isSelected);
            holder.nameTxt.setText(bean.name);
            holder.codenumTxt.setText(bean.codenum);
            holder.planTxt.setText(bean.plan);
            holder.planunitTxt.setText(bean.planunit);
            return convertView;
        }

        class ViewHolder {
            CheckBox checkBox;
            TextView nameTxt, codenumTxt, planTxt, planunitTxt;
        }
    }
}
