/*
 * Base fragment for a paged, pull-to-refresh list of demand plans, which subclasses fill by
 * calling getDemandPlanList with their own URL and params. The page counter is shared between
 * refresh, load-more, the request callbacks and the parser. Refresh resets it to 1 and load-more
 * increments it. Both then re-run onUserFirstVisible, and a failed request rolls the counter back.
 * Page 1 results replace the adapter's rows and later pages are appended. Tapping a row opens its
 * detail screen. Long-pressing a row in flow state "00" offers deletion, which refreshes the list
 * on success.
 */
package net.telvonix.mdzhaj.ui.demand;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import net.telvonix.mdzhaj.ui.base_activity.BaseLzFragment;
import net.telvonix.mdzhaj.ui.demand.adapter.DemandListAdapter;
import net.telvonix.mdzhaj.ui.demand.bean.DemandListBean;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.TestDataFactory;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * Function: 需求计划列表
 */
public abstract class DemandListFragment extends BaseLzFragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

    /**
     * Rows requested per page; also used to decide whether more pages exist.
     */
    static final int limit = 15;
    /**
     * One-based page number sent to the server.
     */
    int page = 1;

    /**
     * Only assigned on the test-data path; dataParse uses a local variable of the same name.
     */
    DemandListBean listBeen = new DemandListBean();

    DemandListAdapter demandListAdapter;
    XListView demandListView;
    CustomProgressDialog progressDialog;
    /**
     * Saved from the last getDemandPlanList call and forwarded to the detail screen.
     */
    private String from;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_demand_list;
    }

    @Override
    protected void initViewAndEvents(View view) {
        demandListView = (XListView) view.findViewById(R.id.common_demand_listview);
        demandListAdapter = new DemandListAdapter();
        demandListView.setAdapter(demandListAdapter);
        demandListView.setXListViewListener(this);
        demandListView.setOnItemClickListener(this);
        demandListView.setOnItemLongClickListener(this);
    }

    protected void showProgress(){
        if(progressDialog == null){
            progressDialog = new CustomProgressDialog(getContext());
        }
        // The dialog is only shown for the fragment the user is looking at, so a page loading in
        // the background shows no spinner.
        if(getUserVisibleHint()){ //如果是当前显示的fragment才显示pgd
            progressDialog.show();
        }
    }

    protected void closeProgress(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    protected void loadFinish(){
        closeProgress();
        // Both the load-more footer and the refresh header are stopped, because the same callback
        // serves both actions.
        demandListView.stopLoadMore();
        demandListView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Resets to the first page so the response replaces the rows instead of appending them.
        page = 1;
        onUserFirstVisible();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before reloading; a failed request moves it back.
        page ++;
        onUserFirstVisible();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The position is shifted down by one to skip the XListView header row.
        DemandListBean.RowsBean bean = demandListAdapter.getItem(position-1);
        if(bean != null){
            Intent intent = new Intent(getContext(),DemandInfoActivity.class);
            intent.putExtra("demandno",bean.getDemandno());
            intent.putExtra("flowSta",bean.getFlowsta());
            intent.putExtra("flowStaNam",bean.getFlowstanam());
            intent.putExtra("todono",bean.getTodono());
            // Passes the host activity's class name to the detail screen.
            intent.putExtra("clazz", getActivity().getClass().getName());
            intent.putExtra("from", from);
            intent.putExtra("status", bean.getStatus());
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

        final DemandListBean.RowsBean bean = demandListAdapter.getItem(i-1);
        if(bean != null){
            // Only plans in flow state "00" can be deleted; other rows ignore the long press.
            if ("00".equals(bean.getFlowsta())) { //仅流程状态为00的可以删除
                new AlertDialog.Builder(getContext()).setMessage("是否删除需求计划?").
                        setPositiveButton("确定" ,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int arg) {
                                deleteDemand(bean.getDemandno());
                            }
                        }).setNegativeButton("取消", null).create().show();
            }
        }

        // Returning true consumes the long press in every case.
        return true;
    }

   /**
    * Does nothing unless both a URL and params are given. The four common body parameters are
    * added to the caller's params object.
    */
   protected void getDemandPlanList(String url, RequestParams params,String type,String fromtype){
        from = fromtype;
        if(!TextUtils.isEmpty(url) && params != null){

            // The test-data path loads local rows and makes no request; type "0" picks the first
            // test set.
            if (AppConfig.falsedata) {

                if("0".equals(type)){ //测试数据
                    listBeen = TestDataFactory.getTestDemand1();
                }else{
                    listBeen = TestDataFactory.getTestDemand();
                }

                // The same page rule as dataParse: page 1 replaces the rows and any later page
                // appends.
                if(page == 1){
                    demandListAdapter.setObjects(listBeen.getRows());
                }else{
                    demandListAdapter.addObjects(listBeen.getRows());
                }
            }else{

                showProgress();
                HttpUtils httpUtils = new HttpUtils();
                params.addBodyParameter("userid", Utils.getUserId());
                params.addBodyParameter("orgno", Utils.getOrgNo());
                params.addBodyParameter("page", String.valueOf(page));
                params.addBodyParameter("limit", String.valueOf(limit));

                httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl(url), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadFinish();
                        dataParse(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadFinish();
                        // Rolls back the increment from onLoadMore so the next load-more asks for
                        // the same page again; e.g. a failed request for page 3 leaves page at 2.
                        if (page > 1) {
                            page--;
                        }
                        Utils.showCustomToast(getContext(), R.string.request_failed);
                    }
                });
            }
        }
    }

    protected void dataParse(String result) {

        try {

            JSONObject object = new JSONObject(result);
            if ("success".equals(object.optString("result"))) {

                int total = object.optInt("total");
                // Load-more stays enabled while rows remain; e.g. with total 40, page 2 gives 30 <
                // 40 (enabled) and page 3 gives 45 (disabled).
                demandListView.setPullLoadEnable(page * limit < total);

                // The rows array is parsed with fastjson into RowsBean objects; a missing array
                // throws and ends in the catch below.
                List<DemandListBean.RowsBean> listBeen = JSON.parseArray(object.optJSONArray("rows").toString(), DemandListBean.RowsBean.class);

                if (page == 1) {
                    demandListAdapter.setObjects(listBeen);
                } else {
                    demandListAdapter.addObjects(listBeen);
                }
            } else {
                // A non-success result also undoes the page increment.
                if (page > 1) {
                    page--;
                }
                Utils.toast("获取数据失败");
            }
        }catch(Exception e){

            e.printStackTrace();
        }
    }

    /**
     * Deletes one plan by its number; the list is reloaded only when the server reports success.
     */
    private void deleteDemand(String demandno){
        showProgress();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("demandno", demandno);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("deleteDemand"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgress();
                dataDeteleParse(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
               closeProgress();
                Utils.toast(R.string.request_failed);
            }
        });
    }

    protected void dataDeteleParse(String result){

        try {

            JSONObject object = new JSONObject(result);
            if ("success".equals(object.optString("result"))) {
                // Reloads from page 1 so the deleted plan drops out of the list.
                onRefresh();
            }else {
                // Shows the server's own message when the delete is refused.
                Utils.toast(object.optString("message"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
