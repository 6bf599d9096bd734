/*
 * Lists entrance applications page by page in a pull-to-refresh XListView. onResume calls
 * onRefresh, which resets page to 1, and onLoadMore moves to the next page; both then call
 * getVisionList, which posts to getEqidemicEntranceList. A successful response replaces the shared
 * rowsBeen list on page 1 or appends to it on later pages, and enables load-more only while fewer
 * rows are held than the reported total. Tapping a row opens the add screen when its status is
 * "新建" and the detail screen otherwise, both keyed by the entrance number.
 */
package net.telvonix.mdzhaj.ui.admission_application.list;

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

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.admission_application.add.ApplicationListAddActivity;
import net.telvonix.mdzhaj.ui.admission_application.detail.ApplicationListDetailActivity;
import net.telvonix.mdzhaj.ui.admission_application.search.ApplicationListSearchActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

public class ApplicationListActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView xListView;
    private ApplicationListAdapter listAdapter;
    private HeaderLayout headerLayout;
    /**
     * The same list instance is given to the adapter and later passed to setObjects; it is changed
     * in place rather than replaced.
     */
    private List<ApplicationListBean.RowsBean> rowsBeen = new ArrayList<>();
    /**
     * One-based page number sent with each request.
     */
    private int page = 1;
    private String type = "1";
    /**
     * Rows requested per page.
     */
    private static final int limit = 20;
    /**
     * Its getters supply the applytime, applyer and eqidemicno filter parameters; this class never
     * assigns to it.
     */
    private ApplicationListBean.RowsBean resp = new ApplicationListBean.RowsBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads page 1 after returning from the search, add or detail
        // screens.
        onRefresh();
    }

    private void initView() {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("疫情期间访客入场申请");
        //快捷查询及新建
        View rightContent = getLayoutInflater().inflate(R.layout.layout_common_rightcontainer_with_query_add, headerLayout.getRightContainer(), true);
        View viewSeach = rightContent.findViewById(R.id.common_rightcontainer_seach);
        viewSeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, ApplicationListSearchActivity.class));
            }
        });
        View viewAdd = rightContent.findViewById(R.id.common_rightcontainer_add);
        viewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ApplicationListAddActivity.class);
                startActivity(intent);
            }
        });
        xListView = (XListView) findViewById(R.id.application_vision_listview);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        listAdapter = new ApplicationListAdapter(this, rowsBeen);
        xListView.setAdapter(listAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The offset of one assumes one header row sits ahead of the data, so list
                // position 1 maps to adapter item 0.
                ApplicationListBean.RowsBean bean = listAdapter.getItem(position - 1);
                // Rows still marked "新建" reopen in the add screen for editing. Every other row
                // goes to the detail screen, which also needs enuserid because it sends that value
                // as userid.
                if ("新建".equals(bean.getStatus())) {
                    Intent intent = new Intent(ApplicationListActivity.this, ApplicationListAddActivity.class);
                    intent.putExtra("pkValue", bean.getEntranceno());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ApplicationListActivity.this, ApplicationListDetailActivity.class);
                    intent.putExtra("pkValue", bean.getEntranceno());
                    intent.putExtra("enuserid", bean.getEnuserid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success handler clear the list instead of appending.
        page = 1;
        getVisionList();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, so the response is appended as the next block of
        // up to limit rows.
        page += 1;
        getVisionList();
    }

    /**
     * 请求拜访列表数据
     */
    private void getVisionList() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("uerid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type", type);
        params.addBodyParameter("applytime", resp.getApplyTime());
        params.addBodyParameter("applyer", resp.getEnuserid());
        params.addBodyParameter("eqidemicno", resp.getEqidemic());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEqidemicEntranceList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both indicators are stopped whichever gesture started the request.
                xListView.stopRefresh();
                xListView.stopLoadMore();
                loadFinish();
                // This local resp shadows the filter field of the same name; only the response is
                // read below.
                ApplicationListBean resp = JSON.parseObject(responseInfo.result, ApplicationListBean.class);
                if (TextUtils.equals("success", resp.getResult())) {
                    // Only a first-page load discards old rows, so refresh replaces the list and
                    // load-more extends it.
                    if (page == 1) {
                        rowsBeen.clear();
                    }
                    rowsBeen.addAll(resp.getRows());
                    // Example: with total "45" and a limit of 20, after pages 1 and 2 the list
                    // holds 40 rows, and 40 < 45 keeps load-more on; after page 3 it holds 45, so
                    // load-more turns off. An empty total counts as 0, which turns load-more off.
                    xListView.setPullLoadEnable(rowsBeen.size() < Integer.valueOf(TextUtils.isEmpty(resp.getTotal()) ? "0" : resp.getTotal()));
                    listAdapter.setObjects(rowsBeen);
                    listAdapter.notifyDataSetChanged();
                } else {
                    toast("服务错误");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                xListView.stopRefresh();
                xListView.stopLoadMore();
                loadFinish();
                Utils.toast(ApplicationListActivity.this, R.string.request_failed);
            }
        });
    }

    private void loadFinish() {
        closeProgressDialog();
    }
}
