/*
 * Lists the demands for the goods id passed in the launching Intent, page by page, and opens the
 * payment detail of the tapped demand. onResume, pull-to-refresh and load-more each set page and
 * call getDataFromService, which loads test data or POSTs to getMaterialDemandList. Both server
 * callbacks run loadFinish first, and the success path then passes the body to dataParse.
 * dataParse replaces the adapter contents on page 1, appends them on later pages, and enables
 * load-more only while more rows remain.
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
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ListEmptyFiller;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.TestDataFactory;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/*
* 需求单列表
* */
public class MaterialDemandListActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView listview;
    private MaterialDemandListAdapter mAdapter;
    private HeaderLayout mHeaderLayout;
    private String goodsname;
    private String goodsid;
    /**
     * One-based page sent with each request; page 1 means replace, and any higher value means
     * append.
     */
    private int page = 1;
    private int limit = 15;
    /**
     * Holds the test-mode result; the live path parses rows straight into the adapter and never
     * updates this field.
     */
    MaterialDemandListBean listBeen=new MaterialDemandListBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_demand_list);
        getIntentData();
        initHeaderView();
        initListView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        goodsname = intent.getStringExtra("goodsname");
        goodsid = intent.getStringExtra("goodsid");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting again from page 1 means each return to this screen replaces the list with a
        // fresh first page.
        page = 1;
        getDataFromService();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(goodsname);
    }

    /**
     * 初始化列表布局
     */
    private void initListView() {
        listview = (XListView) findViewById(R.id.material_demand_list);
        listview.setPullRefreshEnable(true);
        // Load-more stays off until dataParse learns from the server total that another page
        // exists.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);

        mAdapter = new MaterialDemandListAdapter();
        listview.setAdapter(mAdapter);
        ListEmptyFiller.fill(this, listview, "暂无数据");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The one-row offset converts the list position to an adapter index; a click on a
                // row with no item is ignored.
                MaterialDemandListBean.RowsBean result = mAdapter.getItem(position - 1);
                if (result != null) {
                    Intent intent = new Intent(MaterialDemandListActivity.this, MaterialDemandDetailActivity.class);
                    intent.putExtra("demandno", result.getDemandno());
                    // goodsname is forwarded so that the detail screen can use it as its title.
                    intent.putExtra("goodsname", goodsname);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and onFailure steps it back, so the next
        // load-more asks for the same page.
        page++;
        getDataFromService();
    }

    protected void getDataFromService() {
        if (AppConfig.falsedata) {
             // In test mode no request is made; page only decides whether the test rows replace or
             // extend the list.
             listBeen = TestDataFactory.getTestMaterialDemandList();
            if (page == 1) {
                mAdapter.setObjects(listBeen.getRows());
            } else {
                mAdapter.addObjects(listBeen.getRows());
            }
        } else {
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("goodsid", goodsid);
            params.addBodyParameter("page", String.valueOf(page));
            params.addBodyParameter("limit", String.valueOf(limit));
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getMaterialDemandList"), params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    loadFinish();
                    dataParse(responseInfo.result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    loadFinish();
                    // Page 1 is never decremented, which keeps page at 1 or more.
                    if (page > 1) {
                        page--;
                    }
                    Utils.showCustomToast(MaterialDemandListActivity.this, "请求服务器失败");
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
                // Example: limit 15 and total 31 leave load-more on at page 2 (30 < 31) and turn
                // it off at page 3 (45 < 31 is false).
                listview.setPullLoadEnable(page * limit < total);
                List<MaterialDemandListBean.RowsBean> rows = JSON.parseArray(jsonObject.optJSONArray("rows").toString(), MaterialDemandListBean.RowsBean.class);
                if (page == 1) {
                    mAdapter.setObjects(rows);
                } else {
                    mAdapter.addObjects(rows);
                }
            } else {
                // A non-success result leaves page as onLoadMore set it, so the next load-more
                // moves on to the following page.
                Utils.toast("获取数据失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both server callbacks, so the dialog and both pull indicators are cleared whether
     * the request succeeded or failed, and before dataParse runs.
     */
    protected void loadFinish() {
        closeProgressDialog();
        listview.stopLoadMore();
        listview.stopRefresh();
    }
}
