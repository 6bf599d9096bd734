/*
 * Base screen for one inbound or outbound bill, opened with the billno extra. It posts billno to
 * the subclass's detail action, then fills a list header with the bill fields and the list with
 * its item rows. The header scan button opens CaptureActivity; the returned qrcode is matched
 * against the item codes by findItem, and the match is marked in the adapter and scrolled into
 * view. Subclasses give only the title and the action name.
 */
package net.telvonix.mdzhaj.ui.material;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.NetRequestUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.zxing.activity.CaptureActivity;

import org.json.JSONObject;

/**
 * 入库/出库单详情（extra：billno）：表头和物资明细。扫描物资二维码可在明细中找到该物资。
 * 子类给出标题和接口名。
 */
public abstract class StorageBillDetailActivity extends BaseActivity {

    /**
     * Lets onActivityResult tell the scan reply apart from any other result.
     */
    private static final int REQUEST_SCAN = 1;

    private String billno;
    private ListView listView;
    private StorageBillItemAdapter adapter;
    private TextView billidTxt, whsnamTxt, dtmTxt, usernamTxt, amtTxt;
    private CustomProgressDialog progressDialog;

    protected abstract String getTitleText();

    /**
     * 详情接口：参数 billno；返回 result（"1" 为失败）、msg、表头各字段（StorageBillBean 的键）
     * 和 item（StorageBillItemBean）。
     */
    protected abstract String getDetailAction();

    /**
     * 打开扫码界面，from_activity 为 activity 的类名。
     */
    static void startScan(BaseActivity activity, int requestCode) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        // getClass() yields the running subclass, so its own simple name is sent, not that of this
        // base class.
        intent.putExtra("from_activity", activity.getClass().getSimpleName());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_storage_bill_detail);
        billno = getIntent().getStringExtra("billno");
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(getTitleText());
        headerLayout.showRightImageButton(R.drawable.scan_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan(StorageBillDetailActivity.this, REQUEST_SCAN);
            }
        });
        listView = (ListView) findViewById(R.id.storage_bill_item_listview);
        // The header is inflated without a parent and added before setAdapter, which older
        // ListView versions require; its fields stay empty until the reply arrives.
        View header = getLayoutInflater().inflate(R.layout.material_bill_header_layout, null);
        billidTxt = (TextView) header.findViewById(R.id.bill_id_text);
        whsnamTxt = (TextView) header.findViewById(R.id.bill_whsnam_text);
        dtmTxt = (TextView) header.findViewById(R.id.bill_dtm_text);
        usernamTxt = (TextView) header.findViewById(R.id.bill_usernam_text);
        amtTxt = (TextView) header.findViewById(R.id.bill_amt_text);
        listView.addHeaderView(header);
        adapter = new StorageBillItemAdapter();
        listView.setAdapter(adapter);
        getNetData();
    }

    private void getNetData() {
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(this);
        progressDialog.show("正在加载数据...");
        RequestParams params = new RequestParams();
        // A missing extra is sent as "" rather than failing here.
        params.addBodyParameter("billno", billno == null ? "" : billno);
        new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only "1" marks failure; any other result fills the header and the items.
                        if ("1".equals(jsonObject.optString("result"))) {
                            new AlertDialog.Builder(StorageBillDetailActivity.this)
                                    .setTitle("错误信息")
                                    .setMessage(jsonObject.optString("msg"))
                                    .setNeutralButton("确定", null)
                                    .create().show();
                        } else {
                            billidTxt.setText(jsonObject.optString("billid"));
                            whsnamTxt.setText(jsonObject.optString("whsnam"));
                            dtmTxt.setText(jsonObject.optString("billdtm"));
                            usernamTxt.setText(jsonObject.optString("usernam"));
                            // jeamt is shown as sent, with no unit appended, unlike the summed
                            // amount on the analysis list.
                            amtTxt.setText(jsonObject.optString("jeamt"));
                            // Replaces the adapter's rows, which are the list that findItem
                            // searches after a scan.
                            adapter.setObjects(JSON.parseArray(jsonObject.optString("item"), StorageBillItemBean.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                progressDialog.dismiss();
            }
        }.post(getDetailAction(), params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or an empty result intent does nothing.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            String qrcode = data.getStringExtra("qrcode");
            if (TextUtils.isEmpty(qrcode)) {
                Utils.toast("扫码为空");
                return;
            }
            // The position is passed to the adapter even when it is -1, so a miss also updates the
            // mark.
            int position = findItem(adapter.getObjects(), qrcode);
            adapter.setMarkedPosition(position);
            if (position < 0) {
                Utils.toast("本单据中没有该物资");
            } else {
                // List positions count the header view, so the header count is added: with one
                // header, item 0 sits at list position 1.
                listView.setSelection(position + listView.getHeaderViewsCount());
            }
        }
    }

    /**
     * 二维码内容等于物资编码的明细行，没有时返回 -1。
     */
    static int findItem(List<StorageBillItemBean> items, String qrcode) {
        // Only surrounding whitespace is trimmed from the scan; partid must match exactly, case
        // included, the first matching row wins when codes repeat, and an empty list gives -1.
        String code = qrcode.trim();
        for (int i = 0; i < items.size(); i++) {
            if (code.equals(items.get(i).partid)) {
                return i;
            }
        }
        return -1;
    }
}
