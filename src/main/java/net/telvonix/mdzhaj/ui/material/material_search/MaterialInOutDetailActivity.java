/*
 * Lists the stock-in or stock-out records of one material, page by page. The radio group sets type
 * (0 for in, 1 for out). A tab change, a pull-to-refresh and the first load all reset page to 1
 * and post partno, partid, type, page and limit to "getWzInAndOutInfo". parseResponseResult clears
 * rows on page 1, appends the parsed items, advances page and enables load-more while more records
 * remain. The adapter is then pointed at the same rows list.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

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
 * 物资查询-出入库明细界面
 */

public class MaterialInOutDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private TextView titleText;
    private XListView listView;

    private MaterialInOutDetailAdapter inOutDetailAdapter;
    private CustomProgressDialog progressDialog;

    private String partno;
    private String ptsnam;
    private String partid;

    /**
     * Records accumulated across pages. The adapter receives this same list instance, so clearing
     * or appending here changes what the adapter shows after its next notify.
     */
    private List<InOutDetailBean> rows = new ArrayList<>();

    /**
     * Sent as the page size, and also used with page to decide whether another page exists.
     */
    private int limit = 15;
    /**
     * The 1-based page to request next. It advances only after a response parses, so a failed
     * request retries the same page on load-more.
     */
    private int page = 1;

    /**
     * The record type sent to the server: 0 for in-records, 1 for out-records. Because the default
     * is 0, the first load fetches in-records.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_inout_detail);

        getIntentData();

        initView();

        page = 1;
        getNetData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        partno = intent.getStringExtra("partno");
        ptsnam = intent.getStringExtra("ptsnam");
        partid = intent.getStringExtra("partid");
    }

    private void initView() {
        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("出入库明细");

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.activity_material_inout_detail_radioGroup);
        radioGroup.setOnCheckedChangeListener(this);

        listView = (XListView) findViewById(R.id.activity_material_inout_detail_listView);
        inOutDetailAdapter = new MaterialInOutDetailAdapter(this);
        // The header is added before setAdapter, because ListView on older Android versions
        // rejects addHeaderView once an adapter is set.
        initListHeader();
        listView.setAdapter(inOutDetailAdapter);
        ListEmptyFiller.fill(this, listView, "暂无数据");

        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response shows that the total exceeds the rows loaded so
        // far.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getNetData();
            }

            @Override
            public void onLoadMore() {
                // Does not reset page, so the request continues from the page that the last
                // successful parse advanced to.
                getNetData();
            }
        });
    }

    private void initListHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.activity_material_inout_detail_list_header, null);
        titleText = (TextView) header.findViewById(R.id.activity_material_inout_detail_list_header_title);
        listView.addHeaderView(header);
    }

    private void getNetData() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show("正在获取数据……");
        RequestParams params = new RequestParams();
        params.addBodyParameter("partno", partno);
        params.addBodyParameter("partid", partid);
        // The numeric values are sent as their decimal strings, for example page 2 as "2".
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("limit", limit + "");
        new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                if (result != null) {
                    parseResponseResult(result);
                }
                progressDialog.dismiss();
                // Both indicators are stopped whatever started the request, because one callback
                // serves refresh, load-more and tab changes alike.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }.post("getWzInAndOutInfo", params);
    }

    private void parseResponseResult(String result) {
        try {
            // Page 1 marks a new query, whether the first load, a refresh or a tab change, so old
            // rows are dropped first. The clear happens before parsing, so a failed parse leaves
            // the list empty.
            if (page == 1) {
                rows.clear();
            }
            JSONObject jsonObject = new JSONObject(result);
            String total = jsonObject.optString("total");
            int sum = Integer.parseInt(total);
            // With limit 15 and total 40, page 1 gives 15 < 40 and load-more stays on, and page 2
            // gives 30 < 40. Page 3 gives 45 ≥ 40 and load-more turns off. A missing or
            // non-numeric total makes parseInt throw, so nothing below runs.
            listView.setPullLoadEnable(!(page * limit >= sum));
            rows.addAll(JSON.parseArray(jsonObject.optString("item"), InOutDetailBean.class));
            page++;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so the adapter always reflects the current rows, empty
        // included.
        inOutDetailAdapter.setList(rows);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.activity_material_inout_detail_tabs_in:
                titleText.setText("入库信息");
                type = 0;
                break;
            case R.id.activity_material_inout_detail_tabs_out:
                titleText.setText("出库信息");
                type = 1;
                break;
        }

        // A tab change restarts at page 1, so parseResponseResult replaces the other type's rows
        // instead of appending to them.
        page = 1;
        getNetData();
    }
}
