/*
 * Lists the risks that match the filter values passed in the launching intent (filialeno, plantno,
 * rankno, typeno, type). The rows are fetched page by page from "getRiskList" and shown in a
 * pull-to-refresh XListView. onRefresh resets the shared page field to 1 and onLoadMore advances
 * it, then both call initData. initData reads page when building the request and again in the
 * callback, to choose between replacing and appending rows. Tapping a row opens
 * RiskSearchDetailActivity with that row's risk number.
 */
package net.telvonix.mdzhaj.ui.risksearch;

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
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class RiskSearchListActivity extends BaseActivity implements XListView.IXListViewListener {
    private HeaderLayout headerLayout;
    private XListView listView;
    private RiskSearchListAdapter adapter;
    /**
     * One-based page number shared by the request and its callback. It is raised before a
     * load-more request and lowered again if that request fails.
     */
    private int page=1;
    /**
     * Page size, also combined with the reply's total to decide whether more pages exist.
     */
    private int limit=20;
    /**
     * These "" defaults are overwritten in getIntentData by whatever the intent carries. A missing
     * extra becomes null, as rankno and typeno are when RiskStatisticActivity opens this screen.
     */
    private String filialeno = "";
    private String plantno = "";
    private String rankno="";
    private String typeno="";
    private String type = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_meeting_list);
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData(){
        filialeno = getIntent().getStringExtra("filialeno");
        plantno = getIntent().getStringExtra("plantno");
        rankno = getIntent().getStringExtra("rankno");
        typeno = getIntent().getStringExtra("typeno");
        type = getIntent().getStringExtra("type");

    }
    private void initView() {
        headerLayout = (HeaderLayout)findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("风险列表");
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a reply shows that total exceeds the rows fetched so far.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter=new RiskSearchListAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before lookup, so list position 1 maps
                // to the adapter's first row. Only a non-null row opens the detail screen.
                RiskSearchListBean.RowsBean rowsBean= adapter.getItem(position-1);
                if (rowsBean!=null){
                    Intent intent = new Intent(RiskSearchListActivity.this, RiskSearchDetailActivity.class);
                    // Passed under "pkvalue", the key RiskSearchDetailActivity reads its risk
                    // number from.
                    intent.putExtra("pkvalue",rowsBean.getRiskno());
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        showProgressDialog("");
        RequestParams params  = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page",String.valueOf(page));
        params.addBodyParameter("limit",String.valueOf(limit));
        params.addBodyParameter("filialeno",filialeno);
        params.addBodyParameter("plantno",plantno);
        params.addBodyParameter("rankno",rankno);
        params.addBodyParameter("typeno",typeno);
        params.addBodyParameter("type",type);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getRiskList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        // Both indicators are stopped whether a refresh or a load-more started
                        // this request.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        try {
                            JSONObject object=new JSONObject(responseInfo.result);
                            if("success".equals(object.optString("result"))){
                                int total=object.optInt("total");
                                // Example: on page 2 with limit 20 and total 45, 40 < 45 keeps
                                // load-more on. On page 3, 60 >= 45 turns it off.
                                listView.setPullLoadEnable(page*limit<total);
                                List<RiskSearchListBean.RowsBean> visionList = JSON.parseArray(object.optString("rows"),RiskSearchListBean.RowsBean.class);
                                // Page 1, the first load or a pull-to-refresh, replaces the
                                // adapter's rows; later pages are appended.
                                if (page==1){
                                    adapter.setObjects(visionList);
                                }else {
                                    adapter.addObjects(visionList);
                                }
                            }else{
                                // A reply whose result is not "success" shows a toast and leaves
                                // the current rows in place.
                                Utils.toast("获取数据失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        // Undoes the increment made by onLoadMore, so the next attempt requests
                        // the same page again. Page 1 is never lowered.
                        if (page>1) page--;
                        ToastUtil.shortToast(RiskSearchListActivity.this,R.string.request_failed);
                    }
                });


    }

    @Override
    public void onRefresh() {
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; onFailure lowers it back if the request fails.
        page++;
        initData();
    }
}
