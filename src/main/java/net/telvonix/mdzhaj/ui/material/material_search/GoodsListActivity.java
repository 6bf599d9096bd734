/*
 * Shows a paged list of material items that match the goods name, id and spec passed in the
 * launching Intent, and opens a result screen for the tapped item. onCreate reads the extras and
 * builds the header and the list. onResume, pull-to-refresh and load-more each set page and then
 * call getDataFromService, which either loads test rows or POSTs to getMaterialInfoList. The async
 * callbacks stop the list's refresh state and pass the response body to dataParse. dataParse
 * replaces the adapter contents on page 1 and appends them on later pages.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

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
import net.telvonix.mdzhaj.ui.demand.bean.MaterialItemBean;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ListEmptyFiller;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.TestDataFactory;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class GoodsListActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * One-based page number sent to the server; getDataFromService and dataParse read it to choose
     * between replacing and appending rows.
     */
    private int page = 1;
    /**
     * Rows per page, sent with each request and compared with the server total to decide whether
     * more pages exist.
     */
    private int limit = 15;
    private XListView listview;
    private HeaderLayout mHeaderLayout;
    private GoodsListAdapter mAdapter;
    /**
     * Values from the launching Intent; goodsname, goodsid and goodsspec are sent as request
     * parameters, and each is null if the caller did not set that extra.
     */
    private String goodscode;
    private String goodsid;
    private String goodsname;
    private String goodsspec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        getIntentData();
        initHeaderView();
        initListView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        goodscode=intent.getStringExtra("goodscode");
        goodsid=intent.getStringExtra("goodsid");
        goodsname=intent.getStringExtra("goodsname");
        goodsspec=intent.getStringExtra("goodsspec");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes every return to this screen reload from the start and replace
        // the list rather than append to it.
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
        mHeaderLayout.showTitle("物资列表");
    }

    /**
     * 初始化列表布局
     */
    private void initListView() {
        listview = (XListView) findViewById(R.id.goods_list);
        listview.setPullRefreshEnable(true);
        // Load-more starts off, and only dataParse switches it on, once the server total shows
        // that further pages exist.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);

        mAdapter = new GoodsListAdapter();
        listview.setAdapter(mAdapter);
        ListEmptyFiller.fill(this, listview, "暂无数据");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one maps the list row to the adapter index, so row 1 maps to item 0;
                // a row with no bean is ignored.
                MaterialItemBean result = mAdapter.getItem(position - 1);
                if (result != null) {
                    Intent intent = new Intent(GoodsListActivity.this, MaterialSearchResultActivity.class);
                    intent.putExtra("goodsid", result.goodsid);
                    // The result screen receives only the item's goodsid; goodscode is passed as
                    // an empty string.
                    intent.putExtra("goodscode","");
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
        // The page is advanced before the request; both failure paths step it back, so the next
        // load-more asks for the same page again.
        page++;
        getDataFromService();
    }

    protected void getDataFromService() {
        // In test mode no request is made; page only decides whether the test rows replace or
        // extend the list.
        if (AppConfig.falsedata) {
            List<MaterialItemBean> data = TestDataFactory.getTestMaterialItemBeanList();
            if (page == 1) {
                mAdapter.setObjects(data);
            } else {
                mAdapter.addObjects(data);
            }
        } else {
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("goodsname",goodsname);
            params.addBodyParameter("goodsid", goodsid);
            params.addBodyParameter("goodsspec", goodsspec);
            params.addBodyParameter("page",String.valueOf(page));
            params.addBodyParameter("limit",String.valueOf(limit));
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getMaterialInfoList"), params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    closeProgressDialog();
                    // Both the refresh and the load-more states are stopped, because this callback
                    // cannot tell which gesture started the request.
                    listview.stopRefresh();
                    listview.stopLoadMore();
                    dataParse(responseInfo.result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    closeProgressDialog();
                    listview.stopRefresh();
                    listview.stopLoadMore();
                    // Rolls back the increment from onLoadMore; page 1 is never decremented, so
                    // page stays at 1 or more.
                    if (page > 1) page--;
                    Utils.showCustomToast(GoodsListActivity.this, "请求服务器失败");
                }
            });
        }
    }

    /**
     * 对获取到的数据进行解析
     */
    protected void dataParse(String responseStr) {
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            String responseCode = jsonObject.optString("result");
            if ("success".equals(responseCode)) {
                int total = jsonObject.optInt("total");
                // Example: with limit 15 and total 40, page 2 gives 30 < 40 and keeps load-more
                // on, while page 3 gives 45 < 40, which is false, and turns it off.
                listview.setPullLoadEnable(page*limit<total);
                // If rows is absent, optJSONArray returns null, the toString call throws, and the
                // catch below only prints the exception, leaving the list as it was.
                List<MaterialItemBean> rows = JSON.parseArray(jsonObject.optJSONArray("rows").toString(), MaterialItemBean.class);
                if (page == 1) {
                    mAdapter.setObjects(rows);
                } else {
                    mAdapter.addObjects(rows);
                }
            } else {
                // Any result other than "success" steps the page back, shows a toast and leaves
                // the list unchanged.
                if (page > 1) page--;
                Utils.toast("获取数据失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
