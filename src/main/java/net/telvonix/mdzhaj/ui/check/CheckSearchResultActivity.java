/*
 * Runs a filtered check sheet search and shows the results as a paged, pull-to-refresh list whose
 * rows open CheckInfoActivity. gotoCheckSearchResult packs the user, status and date filters into
 * the intent, and getIntentData reads them back in onCreate. getDataFromService posts the filters
 * with page and limit to searchCheckList on each resume, refresh or load-more. dataParse fills or
 * extends the adapter and decides whether load-more stays on, and loadFinish closes the dialog and
 * stops both list indicators after each request.
 */
package net.telvonix.mdzhaj.ui.check;

import android.content.Context;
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
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.check.adapter.CheckListAdapter;
import net.telvonix.mdzhaj.ui.check.bean.CheckListBean;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ListEmptyFiller;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.TestDataFactory;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 盘点单查询结果
 */
public class CheckSearchResultActivity extends BaseActivity implements XListView.IXListViewListener{
    private CustomProgressDialog progressDialog;
    private XListView listview;
    private CheckListAdapter mAdapter;
    /**
     * One-based page number shared by the refresh, load-more and response callbacks.
     */
    private int page = 1;
    private int limit=15;
    CheckListBean listBeen=new CheckListBean();
    private String checkuserid;
    private String checkstatus;
    private String starttime;
    private String endtime;

    /**
     * The extra keys here must match those read in getIntentData; any filter may be an empty
     * string, as CheckQueryActivity sends.
     */
    public static void gotoCheckSearchResult(Context context,
                                             String checkuserid, String checkstatus, String starttime, String endtime) {
        Intent intent = new Intent(context, CheckSearchResultActivity.class);
        intent.putExtra("checkuserid", checkuserid);
        intent.putExtra("checkstatus", checkstatus);
        intent.putExtra("starttime", starttime);
        intent.putExtra("endtime", endtime);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_check_list);
        //获取传递过来的参数
        getIntentData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filters read in onCreate must already be set here, because this first load sends
        // them.
        page=1;
        getDataFromService();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        checkuserid = intent.getStringExtra("checkuserid");
        checkstatus = intent.getStringExtra("checkstatus");
        starttime = intent.getStringExtra("starttime");
        endtime = intent.getStringExtra("endtime");
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("查询结果");

        listview = (XListView) findViewById(R.id.search_check_list);
        listview.setPullRefreshEnable(true);
        // Load-more stays off until dataParse finds that more rows remain on the server.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        mAdapter = new CheckListAdapter();
        listview.setAdapter(mAdapter);
        ListEmptyFiller.fill(this, listview, "暂无数据");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // The position is reduced by one before the adapter
                                                // lookup, and only a non-null row opens the detail
                                                // screen with its checkno and status.
                                                CheckListBean.RowsBean bean = mAdapter.getItem(position -1);
                                                if (bean != null) {
                                                    Intent intent = new Intent( CheckSearchResultActivity.this, CheckInfoActivity.class);
                                                    intent.putExtra("checkno", bean.getCheckno());
                                                    intent.putExtra("status", bean.getStatus());
                                                    startActivity(intent);
                                                }

                                            }
                                        });
    }

    @Override
    public void onRefresh() {
        page=1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        page++;
        getDataFromService();
    }

    protected void getDataFromService(){
        // Sample rows from TestDataFactory ignore the filters and skip both the request and the
        // progress dialog.
        if(AppConfig.falsedata) {
            listBeen = TestDataFactory.getTestCheckList();
            if (page == 1){
                mAdapter.setObjects(listBeen.getRows());
            }else {
                mAdapter.addObjects(listBeen.getRows());
            }
        }else {
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // Unlike the main list, userid comes from the intent rather than from Utils.
            params.addBodyParameter("userid", checkuserid);
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("status", checkstatus);
            params.addBodyParameter("starttime", starttime);
            params.addBodyParameter("endtime", endtime);
            params.addBodyParameter("page", String.valueOf(page));
            params.addBodyParameter("limit", String.valueOf(limit));
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("searchCheckList"), params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            loadFinish();
                            dataParse(responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Stepping page back undoes onLoadMore's increment, so a retry asks
                            // for the same page; for example, a failed request for page 3 leaves
                            // page at 2, and the next load-more asks for 3 again.
                            if (page > 1) {
                                page--;
                            }
                            loadFinish();
                            Utils.showCustomToast(CheckSearchResultActivity.this, "请求服务器失败");
                        }
                    });
        }
    }

    protected void dataParse(String result){
        try{
            JSONObject object=new JSONObject(result);
            if("success".equals(object.optString("result"))){
                int total=object.optInt("total");
                // With limit 15 and total 20, page 1 gives 15 < 20 and keeps load-more on, while
                // page 2 gives 30 < 20, which is false, so it is turned off.
                listview.setPullLoadEnable(page*limit<total);//如果查询到的数据比总条数少则可以加载更多否则不被允许
                // A missing rows array or malformed JSON throws inside the try and is only
                // printed, keeping the current list.
                List<CheckListBean.RowsBean> listBeen= JSON.parseArray(object.optJSONArray("rows").toString(), CheckListBean.RowsBean.class);
                if (page == 1){
                    mAdapter.setObjects(listBeen);
                }else {
                    mAdapter.addObjects(listBeen);
                }
            }
            else {
                // Reached for any result other than "success".
                Utils.toast("获取数据失败");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from both response callbacks, so the dialog and both pull indicators are cleared
     * whichever gesture started the request.
     */
    protected void loadFinish(){
        closeProgressDialog();
        listview.stopLoadMore();
        listview.stopRefresh();
    }
}
