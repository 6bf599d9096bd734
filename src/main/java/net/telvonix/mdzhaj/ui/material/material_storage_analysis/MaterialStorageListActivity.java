/*
 * Paged stock search for the user's organization. initData posts "getWhildmstInfo" with orgno, the
 * search box text, page and limit. Its callback appends the parsed StorageListItem rows to the
 * list shared with MaterialStorageListAdapter, then allows pull-to-load-more while fewer rows than
 * "total" are loaded. page holds the next page to fetch: refresh and the confirm button reset it
 * to 1, load-more uses its current value, and each successful response advances it.
 */
package net.telvonix.mdzhaj.ui.material.material_storage_analysis;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.NetRequestUtil;

import org.json.JSONObject;

/**
 * 库存查询页面
 */
public class MaterialStorageListActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    private MaterialStorageListAdapter adapter;
    private XListView listView;
    private EditText search_text;
    private ArrayList<StorageListItem> list = new ArrayList<>();
    /**
     * 1-based index of the next page to request; it rises by one only after a successful response.
     */
    private int page = 1;
    /**
     * Rows requested per page.
     */
    private int limit = 5;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_storage_list);
        initView();
        initData();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("库存查询");
        listView = (XListView) findViewById(R.id.activity_material_storage_list_listView);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response reports more rows than are loaded.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The adapter holds this same list object, so the list is changed in place and followed by
        // notifyDataSetChanged.
        adapter = new MaterialStorageListAdapter(this, list);
        listView.setAdapter(adapter);
        search_text = (EditText) findViewById(R.id.activity_material_storage_list_search_text);
        findViewById(R.id.activity_material_storage_list_sure).setOnClickListener(this);
    }

    /**
     * 网络请求条件：orgno:单位编码 pstnam:物料信息 page:页索引 limit:页容量
     */
    private void initData() {
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(this);
        progressDialog.show("正在加载数据...");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        // The search text is read each time a request is sent, so load-more uses whatever the box
        // holds at that moment.
        params.addBodyParameter("pstnam", search_text.getText().toString());
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("limit", limit + "");
        NetRequestUtil requestUtil = new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only result "1" counts as failure; any other value, including a missing
                        // one, takes the success branch.
                        if ("1".equals(jsonObject.optString("result"))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MaterialStorageListActivity.this);
                            builder.setTitle("错误信息");
                            builder.setMessage(jsonObject.optString("msg"));
                            builder.setNeutralButton("确定", null);
                            builder.create().show();
                        } else {
                            // Clearing on page 1 makes a refresh or new search replace the rows
                            // instead of appending them.
                            if (page == 1) list.clear();
                            list.addAll(JSON.parseArray(jsonObject.optString("item"), StorageListItem.class));
                            // For example, with total 12 and limit 5, the list holds 5 and then 10
                            // rows with load-more on, then 12 rows, which turns it off.
                            listView.setPullLoadEnable(list.size() >= Integer.valueOf(jsonObject.optString("total")) ? false : true);
                            adapter.notifyDataSetChanged();
                            page++;
                        }
                    } catch (Exception e) {
                        // Bad JSON or a non-numeric total is only logged; page++ is skipped, so
                        // the same page is requested next time.
                        e.printStackTrace();
                    }
                }
                // Both list indicators are stopped on every callback, whichever gesture started
                // the request.
                progressDialog.dismiss();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        };
        requestUtil.post("getWhildmstInfo", params);
    }

    /**
     * 刷新监听器
     */
    @Override
    public void onRefresh() {
        // Resetting page before initData makes the response clear the list and reload from the
        // first page.
        page = 1;
        initData();
    }

    /**
     * 加载监听器
     */
    @Override
    public void onLoadMore() {
        // page was already advanced by the last successful response, so this fetches the following
        // page.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_material_storage_list_sure://确定
                onRefresh();
                break;
        }
    }

}
