/*
 * Shows the user's check sheets as a paged, pull-to-refresh list and lets the user open, create,
 * search for or delete them. onResume and onRefresh reset page to 1, and onLoadMore increments it,
 * before getDataFromService posts userid, orgno, page and limit to getCheckList. dataParse then
 * replaces the adapter contents on page 1 or appends on later pages, and turns load-more on only
 * while more rows remain. Deleting goes through deleteCheck and dataDeteleParse, which reloads the
 * first page on success. The page field is shared by these callbacks, so it must be set before
 * each request.
 */
package net.telvonix.mdzhaj.ui.check;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import net.telvonix.mdzhaj.ui.check.dao.CheckMaterialDao;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ListEmptyFiller;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.TestDataFactory;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 盘点单列表
 */

public class CheckListActivity extends BaseActivity implements XListView.IXListViewListener{
    private HeaderLayout mHeaderLayout;
    private CustomProgressDialog progressDialog;
    private XListView listview;
    private CheckListAdapter mAdapter;
    /**
     * One-based page number sent to the server; reset to 1 by onResume and onRefresh and
     * incremented by onLoadMore.
     */
    private int page = 1;
    /**
     * Rows per page; dataParse also multiplies it by page to decide whether another page exists.
     */
    private int limit=15;
    /**
     * Only assigned in the sample-data branch of getDataFromService; dataParse uses a local list
     * of the same name instead.
     */
    CheckListBean listBeen=new CheckListBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        initHeaderView();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from the first page here means that returning from the detail, new or search
        // screens shows the current list rather than appending to it.
        page=1;
        getDataFromService();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("盘点单列表");
        // The inflated menu is attached to the header's right container. Its search icon opens the
        // query form, and its add icon opens CheckInfoActivity without extras, unlike a row click,
        // which passes checkno and status.
        View view = getLayoutInflater().inflate(
                R.layout.search_add_menu, mHeaderLayout.getRightContainer(),
                true);
        view.findViewById(R.id.menu_search_image).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mActivity,
                                CheckQueryActivity.class));
                    }
                });
        view.findViewById(R.id.menu_add_image).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mActivity,
                                CheckInfoActivity.class));
                    }
                });

    }

    private void initListView() {
        listview = (XListView) findViewById(R.id.businesstrip_list);
        listview.setPullRefreshEnable(true);
        // Load-more starts off and is only enabled by dataParse once the server reports more rows
        // than have been fetched.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        mAdapter = new CheckListAdapter();
        listview.setAdapter(mAdapter);
        ListEmptyFiller.fill(this, listview, "暂无数据");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is reduced by one before indexing the adapter, and a row is
                // opened only when getItem returns non-null.
                CheckListBean.RowsBean bean = mAdapter.getItem(position -1);
                if (bean != null) {
                    Intent intent = new Intent( CheckListActivity.this, CheckInfoActivity.class);
                    intent.putExtra("checkno", bean.getCheckno());
                    intent.putExtra("status", bean.getStatus());
                    startActivity(intent);
                }

            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final CheckListBean.RowsBean bean = mAdapter.getItem(position -1);
                // Only rows whose status is "0" offer deletion; for other rows the long press
                // shows nothing but is still consumed.
                if (bean != null&&"0".equals(bean.getStatus())){
                    new AlertDialog.Builder(CheckListActivity.this).setMessage("是否删除盘点单?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteCheck(bean.getCheckno());
                                    // The local material records for the row's house number are
                                    // removed as soon as the user confirms, without waiting for
                                    // the server's reply to deleteCheck.
                                    CheckMaterialDao dao = CheckMaterialDao.getInstance();
                                    dao.deleteAllMaterial(bean.getHouseno());
                                }
                            }).setNegativeButton("取消",null).create().show();

                }
                // Returning true consumes the long press, so the item click does not also open the
                // detail screen.
                return true;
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
        // With AppConfig.falsedata set, rows come from TestDataFactory with no request and no
        // progress dialog; page 1 replaces the list and later pages append the same sample rows
        // again.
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
            com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("page", String.valueOf(page));
            params.addBodyParameter("limit", String.valueOf(limit));
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getCheckList"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    closeProgressDialog();
                    // Both indicators are stopped on success and on failure, so the list is not
                    // left spinning whichever gesture started the request.
                    listview.stopRefresh();
                    listview.stopLoadMore();
                    dataParse(responseInfo.result);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // page keeps the value it had when the request was sent, including any
                    // increment from onLoadMore.
                    closeProgressDialog();
                    listview.stopRefresh();
                    listview.stopLoadMore();
                    Utils.showCustomToast(CheckListActivity.this, "请求服务器失败");
                }
            });
        }
    }

    protected void dataParse(String result){
        try{
            JSONObject object=new JSONObject(result);
            if("success".equals(object.optString("result"))){
                int total=object.optInt("total");
                // Example with limit 15 and total 40: page 1 gives 15 < 40 and page 2 gives 30 <
                // 40, so load-more stays on; page 3 gives 45 < 40, which is false, so it is
                // switched off.
                listview.setPullLoadEnable(page*limit<total);//如果查询到的数据比总条数少则可以加载更多否则不被允许
                // A response without a rows array makes toString run on null; that exception, like
                // malformed JSON, is caught below and only printed, leaving the list unchanged.
                List<CheckListBean.RowsBean> listBeen= JSON.parseArray(object.optJSONArray("rows").toString(), CheckListBean.RowsBean.class);
                if (page == 1){
                    mAdapter.setObjects(listBeen);
                }else {
                    mAdapter.addObjects(listBeen);
                }
            }
            else {
                // Any result value other than "success", including a missing one, ends here.
                Utils.toast("获取数据失败");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts userid, orgno and the check number to deleteCheck; the reply is handled by
     * dataDeteleParse.
     */
    private void deleteCheck(String checkno) {
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("checkno", checkno);
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("deleteCheck"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    closeProgressDialog();
                    dataDeteleParse(responseInfo.result);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    closeProgressDialog();
                    toast(R.string.request_failed);
                }
            });
    }

    protected void dataDeteleParse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if ("success".equals(object.optString("result"))) {
                    // A successful delete reloads from page 1 through onRefresh, and dataParse
                    // then recomputes whether load-more is allowed.
                    onRefresh();
            } else {
                // Otherwise the server's message field is shown as it is.
                toast(object.optString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
