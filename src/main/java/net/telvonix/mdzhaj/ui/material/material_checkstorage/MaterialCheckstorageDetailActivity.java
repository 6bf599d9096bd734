/*
 * Loads one stocktaking bill by the billno extra through getCheckstorageDetail, shows its header
 * fields above the line items, and submits counted quantities through saveCheckstorage. Counted
 * quantities live in the beans held by CheckstorageItemAdapter. They are filled either by typing
 * in a row or by scanning a part code, which marks and scrolls to the matching row and opens a
 * numeric dialog. save reads the beans back, so whatever the adapter holds at that moment is sent,
 * and a successful save closes the screen.
 */
package net.telvonix.mdzhaj.ui.material.material_checkstorage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.material.StorageBillItemBean;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.NetRequestUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.zxing.activity.CaptureActivity;

/**
 * 盘点明细（extra：billno）：逐条填写盘点数量后保存。扫描物资二维码可找到该物资并直接填写。
 */
public class MaterialCheckstorageDetailActivity extends BaseActivity {

    /**
     * Request code that ties the scanner result to onActivityResult.
     */
    private static final int REQUEST_SCAN = 1;

    private String billno;
    private ListView listView;
    private CheckstorageItemAdapter adapter;
    private TextView billidTxt, whsnamTxt, dtmTxt, usernamTxt;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_checkstorage_detail);
        // May be null when the extra is absent; requests then send an empty billno.
        billno = getIntent().getStringExtra("billno");
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("盘点明细");
        headerLayout.showRightImageButton(R.drawable.scan_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaterialCheckstorageDetailActivity.this, CaptureActivity.class);
                intent.putExtra("from_activity", MaterialCheckstorageDetailActivity.class.getSimpleName());
                startActivityForResult(intent, REQUEST_SCAN);
            }
        });
        listView = (ListView) findViewById(R.id.checkstorage_item_listview);
        // Bill number, warehouse, date and handler sit in a list header, so they scroll with the
        // items.
        View header = getLayoutInflater().inflate(R.layout.material_bill_header_layout, null);
        billidTxt = (TextView) header.findViewById(R.id.bill_id_text);
        whsnamTxt = (TextView) header.findViewById(R.id.bill_whsnam_text);
        dtmTxt = (TextView) header.findViewById(R.id.bill_dtm_text);
        usernamTxt = (TextView) header.findViewById(R.id.bill_usernam_text);
        // 盘点单没有金额
        header.findViewById(R.id.bill_amt_layout).setVisibility(View.GONE);
        // Added before setAdapter, which older Android versions require for header views.
        listView.addHeaderView(header);
        adapter = new CheckstorageItemAdapter();
        listView.setAdapter(adapter);
        findViewById(R.id.checkstorage_save_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Loaded only here, so returning from the scanner keeps typed quantities instead of
        // reloading them.
        getNetData();
    }

    /**
     * Shared by load and save; the dialog is created once and both show the same loading text.
     */
    private void showProgress() {
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(this);
        progressDialog.show("正在加载数据...");
    }

    private void getNetData() {
        showProgress();
        RequestParams params = new RequestParams();
        params.addBodyParameter("billno", billno == null ? "" : billno);
        new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                if (result != null) {
                    try {
                        // org.json is named in full because the imported fastjson JSONObject is
                        // used to build the save payload.
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                        // A result of "1" means failure; the server msg is shown and the current
                        // rows stay.
                        if ("1".equals(jsonObject.optString("result"))) {
                            showError(jsonObject.optString("msg"));
                        } else {
                            billidTxt.setText(jsonObject.optString("billid"));
                            whsnamTxt.setText(jsonObject.optString("whsnam"));
                            dtmTxt.setText(jsonObject.optString("billdtm"));
                            usernamTxt.setText(jsonObject.optString("usernam"));
                            // Each item bean carries mxno, which save later uses as the key of its
                            // line.
                            adapter.setObjects(JSON.parseArray(jsonObject.optString("item"), StorageBillItemBean.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Closed whatever the response was, including null or unparsable ones.
                progressDialog.dismiss();
            }
        }.post("getCheckstorageDetail", params);
    }

    /**
     * 提交 billno 和 items：[{"mxno":..,"pdqty":..}]，未填写的盘点数量提交为空。
     */
    private void save() {
        // These are the beans that the row watchers and the scan dialog write into, so the payload
        // reflects the current edits.
        List<StorageBillItemBean> items = adapter.getObjects();
        JSONArray array = new JSONArray();
        for (StorageBillItemBean item : items) {
            JSONObject object = new JSONObject();
            object.put("mxno", item.mxno);
            // Null becomes "" so every line appears in the payload; two lines with only the first
            // counted as 8 give [{"mxno":"A","pdqty":"8"},{"mxno":"B","pdqty":""}].
            object.put("pdqty", item.pdqty == null ? "" : item.pdqty);
            array.add(object);
        }
        showProgress();
        RequestParams params = new RequestParams();
        params.addBodyParameter("billno", billno == null ? "" : billno);
        params.addBodyParameter("items", array.toJSONString());
        new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                // Dismissed first so the error dialog or the finish that follows does not leave it
                // showing.
                progressDialog.dismiss();
                if (result != null) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                        if ("1".equals(jsonObject.optString("result"))) {
                            showError(jsonObject.optString("msg"));
                        } else {
                            Utils.toast("保存成功");
                            // When opened from the stocktaking list, this returns to that screen,
                            // whose onResume reloads the bills.
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.post("saveCheckstorage", params);
    }

    /**
     * Server errors use a single-button dialog that only closes it.
     */
    private void showError(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("错误信息")
                .setMessage(msg)
                .setNeutralButton("确定", null)
                .create().show();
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
            List<StorageBillItemBean> items = adapter.getObjects();
            for (int i = 0; i < items.size(); i++) {
                // The scan is trimmed and compared with each item's partid; the first matching
                // line is used.
                if (qrcode.trim().equals(items.get(i).partid)) {
                    adapter.setMarkedPosition(i);
                    // The header takes the first list position, so item i sits at i plus the
                    // header count; item 2 with one header is position 3.
                    listView.setSelection(i + listView.getHeaderViewsCount());
                    inputCount(items.get(i));
                    return;
                }
            }
            // Clears any earlier highlight so a failed scan points at no row.
            adapter.setMarkedPosition(-1);
            Utils.toast("本盘点单中没有该物资");
        }
    }

    /**
     * 扫到的物资直接弹框填写盘点数量。
     */
    private void inputCount(final StorageBillItemBean item) {
        final EditText editText = new EditText(this);
        // Number with the decimal flag accepts digits and a decimal point but no sign.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Pre-fills the current counted value, so confirming without changes keeps it.
        editText.setText(item.pdqty);
        new AlertDialog.Builder(this)
                .setTitle(item.ptsnam + " 盘点数量")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes into the same bean the row shows; cancel leaves it unchanged.
                        item.pdqty = editText.getText().toString();
                        // Rebinding replaces the row's EditText text while its watcher is
                        // detached, so the list shows the dialog value.
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
