/*
 * Shows one device's ledger record. It reads the ids from its Intent, registers with the shared
 * presenter, requests the detail and fills the text fields when onDeviceLoaded arrives. The title
 * button starts a new scan, the history text opens the device's defect history, and any
 * FinishEvent posted on EventBus closes the screen.
 */
package net.telvonix.mdzhaj.ui.deviceledger.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.service.event.FinishEvent;
import net.telvonix.mdzhaj.ui.base_activity.DeviceBaseActivity;
import net.telvonix.mdzhaj.ui.deviceledger.model.DeviceInfo;
import net.telvonix.mdzhaj.ui.deviceledger.presenter.DeviceDetailHomePrenster;
import net.telvonix.mdzhaj.ui.deviceledger.presenter.IDeviceDetailView;
import net.telvonix.mdzhaj.util.ToastUtil;

/**
 * 设备详情：由设备列表或扫描设备二维码打开（extras：elcid、orgno、elcno），可查看该设备的历史缺陷。
 */
public class DeviceDetailHomeActivity extends DeviceBaseActivity implements IDeviceDetailView, View.OnClickListener {

    private String elcid, orgno, elcno;
    private DeviceInfo deviceInfo;
    private DeviceDetailHomePrenster prenster;

    public static void gotoDeviceDetail(Context context, String elcid, String orgno, String elcno) {
        Intent intent = new Intent(context, DeviceDetailHomeActivity.class);
        intent.putExtra("elcid", elcid);
        intent.putExtra("orgno", orgno);
        intent.putExtra("elcno", elcno);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail_home);
        // Registered here and unregistered in onDestroy. onEvent(FinishEvent) below is the handler
        // EventBus calls.
        EventBus.getDefault().register(this);
        elcid = getIntent().getStringExtra("elcid");
        orgno = getIntent().getStringExtra("orgno");
        elcno = getIntent().getStringExtra("elcno");
        initTitleView("设备详情");
        // The title bar's refresh button is relabelled to serve as the scan button, which
        // onRefreshClick handles.
        mTitleView.setRefreshButtonText("扫码");
        findViewById(R.id.device_history_defect_text).setOnClickListener(this);
        prenster = DeviceDetailHomePrenster.getHomePrenster();
        // Registered before the request is sent, so the response has a target.
        prenster.setiDeviceDetailView(this);
        // Closed again by each of the three result callbacks.
        showProgressDialog(R.string.data_loading);
        prenster.getDeviceDetail(elcid, orgno, elcno);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(FinishEvent event) {
        finish();
    }

    @Override
    protected void dealData() {
        // 关闭时注销，结果不再回到已关闭的界面
        if (prenster != null) {
            prenster.setiDeviceDetailView(null);
        }
    }

    @Override
    protected void onRefreshClick(View v) {
        DeviceManagerActivity.startScan(this);
    }

    @Override
    public void onClick(View v) {
        // 详情返回前用二维码中的 elcno，返回后用台账中的编号
        String no = deviceInfo != null && deviceInfo.ELC_NO != null ? deviceInfo.ELC_NO : elcno;
        // Stays empty until the detail has loaded.
        String name = deviceInfo != null ? deviceInfo.ELC_NAME : "";
        ElcHistoryDefectListActivity.gotoHistoryDefectList(this, no, name);
    }

    @Override
    public void onRequestFail() {
        closeProgressDialog();
        ToastUtil.shortToast(this, R.string.request_fail);
    }

    @Override
    public void onParseError() {
        closeProgressDialog();
        // Only logged; no toast is shown for an unparsable response.
        System.err.println("parse device detail error");
    }

    @Override
    public void onDeviceLoaded(DeviceInfo info) {
        closeProgressDialog();
        // Kept for onClick, which switches to this record's ELC_NO once it is set.
        deviceInfo = info;
        setText(R.id.device_name_text, info.ELC_NAME);
        setText(R.id.device_no_text, info.ELC_NO);
        setText(R.id.device_type_text, info.ELC_TYPNAM);
        setText(R.id.device_model_text, info.ELC_MODEL);
        setText(R.id.device_unit_text, info.JZNAM);
        setText(R.id.device_skl_text, info.SKL_NAM);
        setText(R.id.device_place_text, info.PLACE_NAME);
        setText(R.id.device_dept_text, info.DUTPLA_NAME);
        setText(R.id.device_dutyer_text, info.DUT_PERNAME);
        setText(R.id.device_usedtm_text, info.USE_DTM);
    }

    /**
     * Every id passed must be a TextView in activity_device_detail_home, or the cast throws
     * ClassCastException.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
