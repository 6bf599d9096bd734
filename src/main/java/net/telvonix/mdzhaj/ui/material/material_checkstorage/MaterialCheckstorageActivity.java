/*
 * Lists stocktaking bills from the getCheckstorageList action, 15 per page, with pull to refresh
 * and load more, and opens the detail screen for a tapped or scanned bill. onRefresh resets page
 * to 1 and onLoadMore keeps the current page. Both go through getNetData, whose callback replaces
 * or appends rows, decides whether more pages exist, then advances page. onResume triggers a
 * refresh, so the list loads on first show and again after returning from a saved detail. Scans
 * search only the bills already loaded.
 */
package net.telvonix.mdzhaj.ui.material.material_checkstorage;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.material.StorageBillBean;
import net.telvonix.mdzhaj.ui.material.StorageBillListAdapter;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.NetRequestUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.zxing.activity.CaptureActivity;

import org.json.JSONObject;

/**
 * 物资盘点单列表，每页 15 条。点击或扫描盘点单号打开盘点明细。
 */
public class MaterialCheckstorageActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Request code that ties the scanner result to onActivityResult.
     */
    private static final int REQUEST_SCAN = 1;
    private static final int limit = 15;
    /**
     * Next page to request, starting at 1; it is advanced only after a successful response.
     */
    private int page = 1;
    private XListView listView;
    private StorageBillListAdapter adapter;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_checkstorage);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("物资盘点");
        headerLayout.showRightImageButton(R.drawable.scan_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaterialCheckstorageActivity.this, CaptureActivity.class);
                // Tells the scanner which screen started it.
                intent.putExtra("from_activity", MaterialCheckstorageActivity.class.getSimpleName());
                startActivityForResult(intent, REQUEST_SCAN);
            }
        });
        listView = (XListView) findViewById(R.id.checkstorage_listview);
        listView.setPullRefreshEnable(true);
        // Load more stays off until a response shows that more rows exist.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new StorageBillListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions passed here count the list's header views, so subtracting them gives
                // the adapter index.
                StorageBillBean bean = adapter.getItem(position - listView.getHeaderViewsCount());
                if (bean != null) {
                    // The detail is opened by billno, while billid is the number shown in the row
                    // and matched by scans.
                    openDetail(bean.billno);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 盘点明细保存后回到这里，重新从第一页加载
        onRefresh();
    }

    private void openDetail(String billno) {
        Intent intent = new Intent(this, MaterialCheckstorageDetailActivity.class);
        intent.putExtra("billno", billno);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next response replace the rows instead of appending to them.
        page = 1;
        getNetData();
    }

    @Override
    public void onLoadMore() {
        getNetData();
    }

    private void getNetData() {
        // The dialog is created once and reused for every load.
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(this);
        progressDialog.show("正在加载数据...");
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("limit", limit + "");
        new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A result of "1" is the failure case: the server msg is shown, and the
                        // rows, page and load-more state are left as they were.
                        if ("1".equals(jsonObject.optString("result"))) {
                            new AlertDialog.Builder(MaterialCheckstorageActivity.this)
                                    .setTitle("错误信息")
                                    .setMessage(jsonObject.optString("msg"))
                                    .setNeutralButton("确定", null)
                                    .create().show();
                        } else {
                            List<StorageBillBean> rows = JSON.parseArray(jsonObject.optString("item"), StorageBillBean.class);
                            if (page == 1) {
                                // The first page replaces the current rows; later pages are
                                // appended.
                                adapter.setObjects(rows);
                            } else {
                                adapter.addObjects(rows);
                            }
                            // More pages exist while the rows fetched so far are fewer than total.
                            // With total 40: page 1 gives 15<40, page 2 gives 30<40, and page 3
                            // gives 45<40, which is false, so load more is switched off.
                            listView.setPullLoadEnable(page * limit < jsonObject.optInt("total"));
                            // Advanced only here, so a failed or unparsable response retries the
                            // same page.
                            page++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached whatever happened above, including null or unparsable responses, so the
                // dialog and both pull indicators always close.
                progressDialog.dismiss();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }.post("getCheckstorageList", params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            String qrcode = data.getStringExtra("qrcode");
            if (TextUtils.isEmpty(qrcode)) {
                Utils.toast("扫码为空");
                return;
            }
            // 在已加载的盘点单中按单据号查找
            for (StorageBillBean bean : adapter.getObjects()) {
                if (qrcode.trim().equals(bean.billid)) {
                    openDetail(bean.billno);
                    return;
                }
            }
            // Bills on pages not yet loaded are reported as not found.
            Utils.toast("未找到该盘点单");
        }
    }
}
