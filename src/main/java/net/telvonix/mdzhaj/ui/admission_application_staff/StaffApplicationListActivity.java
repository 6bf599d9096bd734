/*
 * Lists staff entry applications for the epidemic period as a paged, pull-to-refresh list and
 * routes taps to an edit or detail screen. onResume calls onRefresh, which resets page to 1, and
 * onLoadMore advances page; both then call getVisionList. getVisionList posts the org number, user
 * id, page, limit, type and filter fields to the getEqidemicEntranceList service. The reply is
 * parsed with fastjson into StaffApplicationListBean and its rows are merged into rowsBeen, which
 * backs the adapter. Header buttons open the search and add screens.
 */
package net.telvonix.mdzhaj.ui.admission_application_staff;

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
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 人员入场申请列表
 */

public class StaffApplicationListActivity extends BaseActivity implements XListView.IXListViewListener {

    private HeaderLayout headerLayout;
    private XListView xListView;
    private StaffApplicationListAdapter listAdapter;
    /**
     * Row store shared with the adapter: it is passed to the adapter's constructor and to
     * setObjects after each successful load, so clearing or appending here changes what the list
     * shows.
     */
    private List<StaffApplicationListBean.RowsBean> rowsBeen = new ArrayList<>();
    /**
     * 1-based page number sent to the server; it is moved forward before a load-more request and
     * moved back when that request fails, so it always names the last page requested.
     */
    private int page = 1;
    private static final int limit = 20;
    private String type = "0";
    /**
     * Empty row bean whose apply time, applicant id and epidemic fields supply the three filter
     * parameters of every request; nothing in this class assigns them.
     */
    private StaffApplicationListBean.RowsBean resp = new StaffApplicationListBean.RowsBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_application_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here runs on first display and again each time the user comes back from the
        // add, search or detail screens, so changes made there appear without a manual pull.
        onRefresh();
    }

    private void initView() {
        headerLayout = (HeaderLayout)findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("疫情期间人员入场申请");
        View rightContent = getLayoutInflater().inflate(R.layout.layout_common_rightcontainer_with_query_add, headerLayout.getRightContainer(), true);
        rightContent.findViewById(R.id.common_rightcontainer_seach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, StaffApplicationSearchActivity.class));
            }
        });
        rightContent.findViewById(R.id.common_rightcontainer_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, StaffApplicationAddActivity.class);
                startActivity(intent);
            }
        });

        xListView = (XListView) findViewById(R.id.staff_application_listview);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        listAdapter = new StaffApplicationListAdapter(this, rowsBeen);
        xListView.setAdapter(listAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is one less than the clicked position, matching a single
                // header row ahead of the data rows.
                StaffApplicationListBean.RowsBean bean = listAdapter.getItem(position - 1);
                // Rows still in the "新建" state reopen in the add screen, keyed by entrance number,
                // for further editing; any other status opens the read-only detail screen, which
                // also receives the applicant id.
                if ("新建".equals(bean.getStatus())) {
                    Intent intent = new Intent(StaffApplicationListActivity.this, StaffApplicationAddActivity.class);
                    intent.putExtra("pkValue", bean.getEntranceno());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(StaffApplicationListActivity.this, StaffApplicationDetailActivity.class);
                    intent.putExtra("pkValue", bean.getEntranceno());
                    intent.putExtra("enuserid", bean.getEnuserid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, and onSuccess uses page 1 as the signal to clear
        // the old rows.
        page = 1;
        getVisionList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getVisionList();
    }

    private void getVisionList(){
        // The dialog is closed through loadFinish in both onSuccess and onFailure, so every
        // request path dismisses it.
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("uerid",Utils.getUserId());
        params.addBodyParameter("page",String.valueOf(page));
        params.addBodyParameter("limit",String.valueOf(limit));
        params.addBodyParameter("type", type);
        params.addBodyParameter("applytime", resp.getApplyTime());
        params.addBodyParameter("applyer", resp.getEnuserid());
        params.addBodyParameter("eqidemicno", resp.getEqidemic());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEqidemicEntranceList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // One callback serves both pull-to-refresh and load-more, so both indicators are
                // stopped without checking which gesture started the request.
                xListView.stopRefresh();
                xListView.stopLoadMore();
                loadFinish();
                StaffApplicationListBean resp = JSON.parseObject(responseInfo.result, StaffApplicationListBean.class);
                if (TextUtils.equals("success", resp.getResult())) {
                    // Page 1 replaces the list; any later page is appended to the rows already
                    // held.
                    if (page == 1) {
                        rowsBeen.clear();
                    }
                    rowsBeen.addAll(resp.getRows());
                    // Load-more stays enabled only while fewer rows are held than the server's
                    // total; an empty or null total counts as zero and switches it off. Example:
                    // total "45" with limit 20 leaves it on after pages 1 (20 rows) and 2 (40
                    // rows) and turns it off after page 3 (45 rows).
                    xListView.setPullLoadEnable(rowsBeen.size() < Integer.valueOf(TextUtils.isEmpty(resp.getTotal()) ? "0" : resp.getTotal()));
                    listAdapter.setObjects(rowsBeen);
                    listAdapter.notifyDataSetChanged();
                } else {
                    // A rejected reply for a later page steps page back, so the next load-more
                    // asks for the same page again instead of skipping it.
                    if (page > 1) {
                        page--;
                    }
                    toast("服务错误");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                xListView.stopRefresh();
                xListView.stopLoadMore();
                // Same rollback for a transport failure; on page 1 the counter is left at 1.
                if (page > 1) {
                    page--;
                }
                loadFinish();
                Utils.toast(StaffApplicationListActivity.this, R.string.request_failed);
            }
        });
    }

    /**
     * Shared cleanup for both request outcomes; at present it only closes the progress dialog.
     */
    private void loadFinish() {
        closeProgressDialog();
    }
}
