/*
 * Shows the results of a material search. The title and search fields arrive in the intent. Each
 * request posts the name (URL-encoded as UTF-8), id, spec, page and limit to
 * "getPtsNamAndParspeList" behind a progress dialog. Parsed MaterialListItemBean items are
 * appended to rows, which the adapter displays. Tapping a row opens MaterialDetailActivity with
 * that row's partno and ptsnam. Only load-more paging is enabled, and it turns on while the total
 * exceeds the rows already loaded.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ListEmptyFiller;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.NetRequestUtil;

import org.json.JSONObject;

/**
 * 物资查询-结果列表
 */

public class MaterialListActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView listView;

    private MaterialListAdapter listAdapter;
    private CustomProgressDialog progressDialog;

    /**
     * Accumulated results. The same list goes to the adapter and is also indexed by the item-click
     * handler, so the two always refer to the same rows.
     */
    private List<MaterialListItemBean> rows = new ArrayList<>();

    private int limit = 15;
    /**
     * The 1-based next page to request. It advances only after a successful parse.
     */
    private int page = 1;

    private String title = "";
    private String id = "";
    private String name = "";
    private String type = "";
    private String spec = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_list);

        getIntentData();

        initView();

        page = 1;
        getNetData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        type = intent.getStringExtra("type");
        spec = intent.getStringExtra("spec");
    }

    private void initView() {
        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(title);

        listView = (XListView) findViewById(R.id.activity_material_list_listView);
        listAdapter = new MaterialListAdapter(this);
        listView.setAdapter(listAdapter);
        ListEmptyFiller.fill(this, listView, "暂无数据");

        // Pull-to-refresh is off, so new results come only through load-more, which starts
        // disabled until the first response reports the total.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MaterialListActivity.this, MaterialDetailActivity.class);
                // The click position is shifted down by one before indexing rows: position 1 maps
                // to rows.get(0), so position 0 is treated as a non-data row.
                intent.putExtra("partno", rows.get(position - 1).partno);
                intent.putExtra("ptsnam", rows.get(position - 1).ptsnam);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets to the first page, which makes parseResponseResult clear rows before appending.
        page = 1;
        getNetData();
    }

    @Override
    public void onLoadMore() {
        // Requests the page already advanced by the last successful parse.
        getNetData();
    }

    private void getNetData() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show("正在获取数据……");
        RequestParams params = new RequestParams();
        try {
            // The name is percent-encoded as UTF-8 before it is added. If encoding throws, for
            // instance with a null name, the catch adds the raw value instead.
            params.addBodyParameter("ptsnam", URLEncoder.encode(name, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            params.addBodyParameter("ptsnam", name);
        }
        params.addBodyParameter("partid", id);
        params.addBodyParameter("parspedsc", spec);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("limit", limit + "");
        new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                if (result != null) {
                    parseResponseResult(result);
                }
                progressDialog.dismiss();
                // Only the load-more indicator needs stopping, because refresh is disabled for
                // this list.
                listView.stopLoadMore();
            }
        }.post("getPtsNamAndParspeList", params);
    }

    private void parseResponseResult(String result) {
        try {
            // Page 1 means a new query, so earlier results are dropped before the new items are
            // appended.
            if (page == 1) {
                rows.clear();
            }
            JSONObject jsonObject = new JSONObject(result);
            String total = jsonObject.optString("total");
            int sum = Integer.parseInt(total);
            // With limit 15 and total 20, page 1 gives 15 < 20 and enables load-more. Page 2 gives
            // 30 ≥ 20 and disables it. A missing or non-numeric total throws here, so no items are
            // appended and page stays put.
            listView.setPullLoadEnable(!(page * limit >= sum));
            rows.addAll(JSON.parseArray(jsonObject.optString("item"), MaterialListItemBean.class));
            page++;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so the adapter always shows the current rows.
        listAdapter.setList(rows);
    }
}
