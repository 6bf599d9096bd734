/*
 * Entry screen of the device ledger. The search field's trimmed text is passed to
 * DeviceListActivity. The title bar's right button ("扫码") opens the QR scanner through startScan,
 * which the other ledger screens also call. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so a FinishEvent posted while it is alive closes it.
 */
package net.telvonix.mdzhaj.ui.deviceledger.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.service.event.FinishEvent;
import net.telvonix.mdzhaj.ui.base_activity.DeviceBaseActivity;
import net.telvonix.mdzhaj.zxing.activity.CaptureActivity;

/**
 * 设备台账首页：按设备名称查询，或扫描设备二维码直接打开设备详情。
 */
public class DeviceManagerActivity extends DeviceBaseActivity implements View.OnClickListener {


    private EditText keywordEdit;

    /**
     * 从设备台账的界面打开扫码。
     */
    static void startScan(Activity activity) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        // The scanner gets the caller's simple class name under "from_activity", e.g.
        // "DeviceManagerActivity" or "ElcHistoryDefectListActivity".
        intent.putExtra("from_activity", activity.getClass().getSimpleName());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        // 扫码打开新的设备详情前会发出 FinishEvent，本界面随之关闭
        EventBus.getDefault().register(this);
        initTitleView("设备台账");
        mTitleView.setRefreshButtonText("扫码");
        keywordEdit = (EditText) findViewById(R.id.device_keyword_edit);
        findViewById(R.id.device_search_text).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus finds this handler by its onEvent name, so the method name and its
     * public access must stay as they are.
     */
    public void onEvent(FinishEvent event) {
        finish();
    }

    @Override
    protected void onRefreshClick(View v) {
        startScan(this);
    }

    @Override
    public void onClick(View v) {
        // An empty search field sends an empty string, never null.
        DeviceListActivity.gotoDeviceList(this, keywordEdit.getText().toString().trim());
    }
}
