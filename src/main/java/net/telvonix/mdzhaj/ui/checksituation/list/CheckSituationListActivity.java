/*
 * Shows check situations one page at a time from getCheckEventList, with pull-to-refresh and
 * load-more. Each request sends the user, org, page and limit; a successful response replaces the
 * adapter's rows on page 1 and appends them after that. The page field is shared by refresh,
 * load-more and the callbacks, and it is stepped back when a request fails or is rejected. Because
 * loading starts in onResume, the list is fetched again from page 1 every time the screen becomes
 * visible, including after a detail screen or the create screen closes.
 */
package net.telvonix.mdzhaj.ui.checksituation.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.checksituation.info.CheckSituationInfoActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 检查情况列表：分页显示检查情况，点击打开详情，右上角新建。
 * 流程提交后审批页按类名回到本页，onResume 重新加载第一页。
 */
public class CheckSituationListActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Page size; parseCheckEventList also uses it to work out whether another page exists.
     */
    private static final int limit = 20;
    /**
     * One-based page of the last request.
     */
    private int page = 1;
    private XListView xListView;
    private CheckSituationListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_situation_list);
        // No load is started here; onResume, which follows onCreate, fetches the first page.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, which throws away any extra pages loaded by
        // scrolling.
        onRefresh();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("检查情况");
        headerLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不带 checkSituationBean 打开即为新建
                startActivity(new Intent(mActivity, CheckSituationInfoActivity.class));
            }
        });
        xListView = (XListView) findViewById(R.id.listview);
        xListView.setPullRefreshEnable(true);
        // Turned on only after a response reports more rows than have been loaded.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        listAdapter = new CheckSituationListAdapter();
        xListView.setAdapter(listAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第一行是下拉刷新的头部，数据从 position 1 开始；空列表占位行取到 null
                CheckSituationListBean.RowsBean bean = listAdapter.getItem(position - 1);
                if (bean != null) {
                    CheckSituationInfoActivity.goActivity(mActivity, bean);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the parser replace the list instead of appending to it.
        page = 1;
        getCheckEventList();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; both failure paths undo it.
        page++;
        getCheckEventList();
    }

    /**
     * Both callbacks close this progress dialog through loadFinish.
     */
    private void getCheckEventList() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getCheckEventList", false), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Indicators are cleared before parsing, so they also stop on a bad payload.
                loadFinish();
                parseCheckEventList(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadFinish();
                // Reverts the load-more increment so a retry asks for the same page.
                if (page > 1) page--;
                toast(R.string.netnotavaliable);
            }
        });
    }

    private void parseCheckEventList(String result) {
        CheckSituationListBean bean = null;
        try {
            bean = JSON.parseObject(result, CheckSituationListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean != null && TextUtils.equals(bean.result, "success")) {
            // 第1页替换，之后的页追加
            if (page == 1) {
                listAdapter.setObjects(bean.rows);
            } else {
                listAdapter.addObjects(bean.rows);
            }
            // A missing or non-numeric total becomes 0, which disables load-more.
            int total = 0;
            try {
                total = Integer.parseInt(bean.total);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // For example, with total 30: page 1 gives 20 < 30, so load-more is on; page 2 gives
            // 40 < 30, which is false, so it is off.
            xListView.setPullLoadEnable(page * limit < total);
        } else {
            if (page > 1) page--;
            // Uses the server's msg if it is present, and otherwise the generic data error text.
            toast(bean == null || TextUtils.isEmpty(bean.msg) ? getResources().getString(R.string.data_error) : bean.msg);
        }
    }

    /**
     * Stops both pull indicators, because either a refresh or a load-more may have started the
     * request.
     */
    private void loadFinish() {
        closeProgressDialog();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }
}
