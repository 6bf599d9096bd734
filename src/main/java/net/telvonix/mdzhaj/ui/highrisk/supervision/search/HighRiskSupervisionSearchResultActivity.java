/*
 * Shows supervision records matching the filters from the search screen.
 * jumpSupervisionSearchResultActivity packs the five filters into extras, and initIntent reads
 * them back into fields. getDataFromService posts them with the current page to
 * getRiskFieldVisionList with type "0". The activity is its own XListView listener: onRefresh
 * resets the page to 1 and onLoadMore advances it. The reply callback replaces or appends rows and
 * decides whether more can be loaded. Row clicks route the same way as in the list tabs.
 */
package net.telvonix.mdzhaj.ui.highrisk.supervision.search;

import android.app.Activity;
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
import net.telvonix.mdzhaj.ui.highrisk.supervision.add.HighRiskSupervisionAddActivity;
import net.telvonix.mdzhaj.ui.highrisk.supervision.detail.HighRiskSupervisionDetailActivity;
import net.telvonix.mdzhaj.ui.highrisk.supervision.list.HighRiskSupervisionListAdapter;
import net.telvonix.mdzhaj.ui.highrisk.supervision.list.SupervisionListResp;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * =======================================================================
 *
 * 高风险现场监督搜索结果
 *
 * =======================================================================
 */

public class HighRiskSupervisionSearchResultActivity extends BaseActivity implements XListView.IXListViewListener {

    private HeaderLayout headerLayout;

    private XListView listView;
    private HighRiskSupervisionListAdapter adapter;
    //页码
    private int page;
    //每页条数
    private int limit = 20;

    private String visionuserid;
    private String cstno;
    private String teamno;
    private String starttime;
    private String endtime;

    /**
     * Any filter may be null, since the search screen passes unpicked fields as null tags.
     */
    public static void jumpSupervisionSearchResultActivity(Activity activity, String visionuserid, String cstno, String teamno, String starttime, String endtime  ) {
        Intent intent = new Intent(activity, HighRiskSupervisionSearchResultActivity.class);
        intent.putExtra("visionuserid", visionuserid);
        intent.putExtra("cstno", cstno);
        intent.putExtra("teamno", teamno);
        intent.putExtra("starttime", starttime);
        intent.putExtra("endtime", endtime);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_risk_supervision_search_result);
        // initIntent runs before initView so the filters are set before any load; the first load
        // itself comes from onResume.
        initIntent();
        initView();

    }

    private void initIntent() {
        visionuserid = getIntent().getStringExtra("visionuserid");
        cstno = getIntent().getStringExtra("cstno");
        teamno = getIntent().getStringExtra("teamno");
        starttime = getIntent().getStringExtra("starttime");
        endtime = getIntent().getStringExtra("endtime");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("查询结果");
        listView = (XListView) findViewById(R.id.high_risk_supervision_search_listview);
        listView.setPullRefreshEnable(true);
        // Load more starts off and is turned on by the first reply when total exceeds one page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new HighRiskSupervisionListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is reduced by one before indexing the adapter, as in the list
                // fragment; a null item is ignored.
                SupervisionListResp.RowsBean bean = adapter.getItem(position - 1);
                if (bean != null) {
                    if ("00".equals(SplitUtil.getIdBy1(bean.getState()))
                            && bean.getVisionusername().equals(Utils.getUserName())) {
                        HighRiskSupervisionAddActivity.jumpHighRiskSupervisionAddActivity(HighRiskSupervisionSearchResultActivity.this, bean.getVisionno(), true);
                    } else {
                        HighRiskSupervisionDetailActivity.jumpHighRiskSupervisionDetailActivity(HighRiskSupervisionSearchResultActivity.this, bean.getVisionno());
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads page 1 after returning from the add or detail screen,
        // as well as on first display.
        onRefresh();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        page = 1;
        getDataFromService();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the callback sees the new number and
        // appends.
        page++;
        getDataFromService();
    }

    /**
     * 从后台获取数据
     */
    private void getDataFromService() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("limit", "" + limit);
        // Type "0" asks for all records; narrowing to a supervisor comes only from the
        // visionuserid filter.
        params.addBodyParameter("type", "0");
        params.addBodyParameter("visionuserid", visionuserid);
        params.addBodyParameter("starttime", starttime);
        params.addBodyParameter("endtime", endtime);
        params.addBodyParameter("cstno", cstno);
        params.addBodyParameter("teamno", teamno);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getRiskFieldVisionList"),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                        closeProgressDialog();
                        // Both stop calls run whichever gesture started the request, ending
                        // whatever indicator is active.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        try {
                            JSONObject object = new JSONObject(objectResponseInfo.result);
                            List<SupervisionListResp.RowsBean> list = JSON.parseArray(object.optString("rows"), SupervisionListResp.RowsBean.class);
                            if (page == 1) {
                                adapter.setObjects(list);
                            } else {
                                adapter.addObjects(list);
                            }

                            // With limit 20 and total 20, page 1 gives 20 < 20, false, so load
                            // more stays off; a total of 21 turns it on.
                            listView.setPullLoadEnable(page * limit < object.optInt("total"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        toast(R.string.request_failed);
                    }
                });
    }
}
