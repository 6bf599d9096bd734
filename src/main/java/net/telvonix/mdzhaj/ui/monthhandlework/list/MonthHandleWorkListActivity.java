/*
 * Shows a pull-to-refresh list of monthly supervision rows, fetched page by page from the server.
 * onResume calls onRefresh, which resets to page 1 and posts the request; onLoadMore advances page
 * first. The callback stops both list animations and hands the body to parseList, which replaces
 * or extends adapterList, pushes it to the adapter and turns load-more on only while fewer rows
 * than the reported total are held. The header's add button and row clicks both open
 * MonthHandleWorkInfoActivity.
 */
package net.telvonix.mdzhaj.ui.monthhandlework.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.base.Constant;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.monthhandlework.info.MonthHandleWorkInfoActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 功能：月度督办及重点工作安排列表
 */
public class MonthHandleWorkListActivity extends BaseActivity implements XListView.IXListViewListener {
    @InjectView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @InjectView(R.id.xlistview)
    XListView xlistview;

    private MonthHandleWorkAdapter adapter;
    /**
     * Page number sent with the next request; a value of 1 makes parseList rebuild the list from
     * scratch.
     */
    private int page = 1;
    /**
     * Accumulates every row loaded since the last page-1 reply; item clicks read from it, so it
     * must stay in step with the adapter.
     */
    private List<ListBean.RowsBean> adapterList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthhandlework_list);
        ButterKnife.inject(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load happens here rather than in onCreate, and the list reloads from page 1
        // each time the activity returns to the foreground, for example after the info screen
        // closes.
        onRefresh();
    }

    private void initView() {
        headerLayout.showLeftBackButton();//返回按钮
        headerLayout.showTitle("月度督办及重点工作安排列表");
        headerLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthHandleWorkInfoActivity.jumpActivity(mActivity, "", "新建");
            }
        });
        //添加xlistview
        xlistview.setPullRefreshEnable(true);
        // Load-more stays off until parseList learns the total.
        xlistview.setPullLoadEnable(false);
        xlistview.setXListViewListener(this);
        xlistview.setAdapter(adapter = new MonthHandleWorkAdapter(MonthHandleWorkListActivity.this));
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of adapterList indices; the bounds check drops
                // position 0 and any position past the loaded rows, so position 3 opens
                // adapterList[2].
                if (position - 1 >= 0 && position - 1 < adapterList.size()) {
                    ListBean.RowsBean bean = adapterList.get(position - 1);
                    MonthHandleWorkInfoActivity.jumpActivity(mActivity, bean.pkvalue, bean.statename);
                }
            }
        });
    }

    //xlistView 刷新
    @Override
    public void onRefresh() {
        page = 1;
        getDepartmentList();
    }

    //xlistView 加载更多
    @Override
    public void onLoadMore() {
        page ++;
        getDepartmentList();
    }

    /*************************************** 列表  ***************************************/

    private void getDepartmentList() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", Constant.LIMIT);
        params.addBodyParameter("type", "6");
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                App.ctx.getUrl("getDepartmentList"), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        xlistview.stopRefresh();
                        xlistview.stopLoadMore();
                        parseList(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        xlistview.stopRefresh();
                        xlistview.stopLoadMore();
                        Utils.showCustomToast(mActivity, R.string.request_failed);
                    }
                });
    }

    private void parseList(String jsonString) {
        ListBean bean = null;
        try {
            bean = JSON.parseObject(jsonString, ListBean.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        if (bean != null && TextUtils.equals(bean.result, "success")) {
            // A page-1 reply replaces the list; later pages append to it.
            if (page == 1) adapterList.clear();
            if (bean.rows != null) adapterList.addAll(bean.rows);
            adapter.setObjects(adapterList);
            // Load-more remains enabled only while fewer rows are held than total; 10 rows with
            // total "25" enables it, and 25 rows disables it.
            xlistview.setPullLoadEnable(!(adapterList.size() >= Integer.valueOf(bean.total)));
        } else {
            // A failed result or unparsable JSON shows the server message, falling back to the
            // data_error string when there is none.
            toast(bean == null || TextUtils.isEmpty(bean.message)
                    ?getResources().getString(R.string.data_error):bean.message);
        }
    }
}
