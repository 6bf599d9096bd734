/*
 * Runs a QR-code scanning screen whose handling of each decoded string depends on the
 * "from_activity" intent extra. Most named callers get the code back as the "qrcode" result and
 * the screen closes. Device screens get a JSON payload that opens a device detail screen. The
 * operate-detail caller checks the first comma-separated field against a machine id. A chat-kit
 * caller has the code handed to a registered callback. With no caller extra, initData loads batch,
 * flow-status and per-user saved state, and each new scan is either posted to the server with a
 * location fix or, offline, matched and updated in the local database, with scanned ids listed on
 * screen and saved on back.
 */
package net.telvonix.mdzhaj.zxing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.KitUtil;
import cn.leancloud.chatkit.kit.MethodPoint;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.dao.XjDao;
import net.telvonix.mdzhaj.entity.LogisticEntity;
import net.telvonix.mdzhaj.entity.LogisticInfoEntity;
import net.telvonix.mdzhaj.service.event.FinishEvent;
import net.telvonix.mdzhaj.ui.Meeting.MeetingDetailActivity;
import net.telvonix.mdzhaj.ui.check.CheckInfoActivity;
import net.telvonix.mdzhaj.ui.defectmanager.DefectCreateActivity;
import net.telvonix.mdzhaj.ui.demand.DemandInfoActivity;
import net.telvonix.mdzhaj.ui.deviceledger.view.DeviceDetailHomeActivity;
import net.telvonix.mdzhaj.ui.deviceledger.view.DeviceListActivity;
import net.telvonix.mdzhaj.ui.deviceledger.view.DeviceManagerActivity;
import net.telvonix.mdzhaj.ui.deviceledger.view.ElcHistoryDefectListActivity;
import net.telvonix.mdzhaj.ui.material.material_checkstorage.MaterialCheckstorageActivity;
import net.telvonix.mdzhaj.ui.material.material_checkstorage.MaterialCheckstorageDetailActivity;
import net.telvonix.mdzhaj.ui.material.material_instorage.MaterialInstorageDetailActivity;
import net.telvonix.mdzhaj.ui.material.material_outstorage.MaterialOutstorageDetailActivity;
import net.telvonix.mdzhaj.ui.material.material_search.MaterialSearchActivity;
import net.telvonix.mdzhaj.ui.operate.detail.OperateDetailActivity;
import net.telvonix.mdzhaj.ui.operate.operate.SafeListActivity;
import net.telvonix.mdzhaj.ui.pick.PickHomeActivity;
import net.telvonix.mdzhaj.ui.rulebreak.RuleBreakInfoActivity;
import net.telvonix.mdzhaj.ui.safevision.SafeVisionInfoActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.LocationManager;
import net.telvonix.mdzhaj.util.SharepreferenceUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.qrcode.activity.SimpleScanActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptureActivity extends SimpleScanActivity {

    private HeaderLayout headerLayout;
    private ListView scanListView;
    private XjAdapter adapter;
    /**
     * Box ids shown in the on-screen list and read directly by XjAdapter; appended after a
     * successful upload or a local database match, and never cleared here.
     */
    private ArrayList<String> bzList = new ArrayList();
    /**
     * Flow status from the "Flow_Sta" extra; "10" uploads directly, "13" first asks whether the
     * box is intact, and any other value runs the batch check; it is also part of spKey and of the
     * local database query.
     */
    private String flow_sta = "";
    /**
     * Shipments taken from the application object; searchByPcLocal and saveScanLogistic search
     * their items by BZ_ID.
     */
    private List<LogisticEntity> allInfos = new ArrayList<>();
    /**
     * Batch id of this scanning session; a scanned box found under another batch triggers a
     * confirmation dialog instead of an upload.
     */
    private String PcId = "";

    // 最后一次扫描的电子标签
    private String lastBzid = "";

    /**
     * Read with a default of true, so a missing "ScanMode" extra means the server-backed path.
     */
    private boolean isOnline;
    /**
     * Preferences store named by the logged-in user id; it stays null when "from_activity" is
     * present because initData is then skipped, which is why finishActivity checks it.
     */
    private SharepreferenceUtil sp;
    /**
     * Built as the current date string, a dash and the flow status, so each date and flow status
     * pair has its own saved list.
     */
    private String spKey = "";
    /**
     * Scanned item entities restored from spKey, extended by saveScanLogistic and written back in
     * finishActivity.
     */
    private List<LogisticInfoEntity> logistics;

    /**
     * Simple class name of the calling screen; empty selects the batch-scanning flow in
     * onQRCodeRead.
     */
    private String fromActivity = "";
    /**
     * Last code handed back as the activity result; it stays empty when the screen closes without
     * a returned scan.
     */
    private String qrcode = "";


    /**
     * super.onCreate runs first so the layout from getLayoutId exists before the header and list
     * views are looked up; the title defaults to meeting check-in and is replaced for the callers
     * listed below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        headerLayout.showTitle("会议签到");
        scanListView = (ListView) findViewById(R.id.scan_list);//扫描的列表
        adapter = new XjAdapter();
        scanListView.setAdapter(adapter);
        // Caller-driven mode skips initData, so flow status, batch id, sp and logistics keep their
        // field defaults in that mode.
        if (getIntent().hasExtra("from_activity")) {
            fromActivity = getIntent().getStringExtra("from_activity");
        } else {
            initData();
        }
        // Callers in this list get a generic scan title; MeetingDetailActivity and
        // OperateDetailActivity are absent, so they keep the check-in title set above.
        if (fromActivity.equals(MaterialOutstorageDetailActivity.class.getSimpleName())
                || fromActivity.equals(MaterialInstorageDetailActivity.class.getSimpleName())
                || fromActivity.equals(MaterialCheckstorageActivity.class.getSimpleName())
                || fromActivity.equals(MaterialCheckstorageDetailActivity.class.getSimpleName())
                || fromActivity.equals(MaterialSearchActivity.class.getSimpleName())
                || fromActivity.equals(DeviceDetailHomeActivity.class.getSimpleName())
                || fromActivity.equals(DeviceManagerActivity.class.getSimpleName())
                || fromActivity.equals(DeviceDetailHomeActivity.class.getSimpleName())
                || fromActivity.equals(DeviceListActivity.class.getSimpleName())
                || fromActivity.equals(ElcHistoryDefectListActivity.class.getSimpleName())
                || fromActivity.equals(MethodPoint.class.getSimpleName())
                || fromActivity.equals(RuleBreakInfoActivity.class.getSimpleName())
                || fromActivity.equals(SafeVisionInfoActivity.class.getSimpleName())
                || fromActivity.equals(DemandInfoActivity.class.getSimpleName())
                || fromActivity.equals(CheckInfoActivity.class.getSimpleName())
                || fromActivity.equals(PickHomeActivity.class.getSimpleName())
                || fromActivity.equals(SafeListActivity.class.getSimpleName())
                || fromActivity.equals(DefectCreateActivity.class.getSimpleName())
                ) {
            headerLayout.showTitle("扫描二维码");
        }
    }

    /**
     * Supplies the layout to the base scanning class; it must contain headerLayout and scan_list
     * because onCreate looks both up after super.onCreate.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.capture;
    }

    /**
     * Reads the batch-mode extras and restores the list of items already scanned today for this
     * flow status, falling back to an empty list when nothing was saved.
     */
    private void initData() {
        isOnline = getIntent().getBooleanExtra("ScanMode", true);
        flow_sta = getIntent().getStringExtra("Flow_Sta");
        allInfos = App.ctx.getLogisticEntities();
        PcId = getIntent().getStringExtra("PcId");
        String userId = new SharepreferenceUtil(this, "LoginUser").getString(
                "userId", "");
        sp = new SharepreferenceUtil(this, userId);
        // For a flow status of "13" the key is the current date string followed by "-13".
        spKey = DateFormatUtil.getNowDateHString() + "-" + flow_sta;
        // The stored object is cast without a check, so whatever was saved under this key must be
        // a list of LogisticInfoEntity.
        logistics = (List<LogisticInfoEntity>) sp.getObject(spKey);
        if (logistics == null)
            logistics = new ArrayList<>();
    }

    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Recomputed on every resume from the ringer mode, so the beep follows silent or vibrate
     * settings changed while paused.
     */
    private boolean playBeep;

    /**
     * Beep is enabled only in normal ringer mode; initBeepSound builds the player once and reuses
     * it on later resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
    }

    @Override
    public void onQRCodeRead(final String resultString, PointF[] points) {
        // The beep plays for every decoded result, including empty ones and repeats of the last
        // code.
        playBeepSoundAndVibrate();
        // In callback mode preview decoding is not re-enabled here; the ScanParam handed over
        // carries this activity so the callback can act on it.
        if (fromActivity.equals(MethodPoint.class.getSimpleName())) {
            if (KitUtil.getInstance().methodPoint != null) {
                KitUtil.getInstance().methodPoint.done(new ScanParam(this, resultString));
            }
        } else {
            // Re-enables decoding right away, so the camera keeps scanning while dialogs or
            // uploads triggered below are still pending.
            restartPreview();
            if (resultString.equals("")) {
                Utils.showCustomToast(CaptureActivity.this, R.string.scan_failed);
            } else {
                // Meeting check-in returns the code as the result and closes at once.
                if (fromActivity.equals(MeetingDetailActivity.class.getSimpleName())) {
                    headerLayout.showTitle("会议签到");
                    qrcode = resultString;
                    Intent intent = new Intent();
                    intent.putExtra("qrcode", qrcode);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (fromActivity.equals(MaterialOutstorageDetailActivity.class.getSimpleName())
                        || fromActivity.equals(MaterialInstorageDetailActivity.class.getSimpleName())
                        || fromActivity.equals(MaterialCheckstorageDetailActivity.class.getSimpleName())
                        || fromActivity.equals(MaterialSearchActivity.class.getSimpleName())
                        || fromActivity.equals(MaterialCheckstorageActivity.class.getSimpleName())
                        || fromActivity.equals(RuleBreakInfoActivity.class.getSimpleName())
                        || fromActivity.equals(SafeVisionInfoActivity.class.getSimpleName())
                        || fromActivity.equals(DemandInfoActivity.class.getSimpleName())
                        || fromActivity.equals(CheckInfoActivity.class.getSimpleName())
                        || fromActivity.equals(PickHomeActivity.class.getSimpleName())
                        || fromActivity.equals(SafeListActivity.class.getSimpleName())
                        || fromActivity.equals(DefectCreateActivity.class.getSimpleName())
                        ) {
                    // Callers in this group get the raw string unchanged as the "qrcode" result.
                    qrcode = resultString;
                    Intent intent = new Intent();
                    intent.putExtra("qrcode", qrcode);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (fromActivity.equals(DeviceManagerActivity.class.getSimpleName())
                        || fromActivity.equals(DeviceDetailHomeActivity.class.getSimpleName())
                        || fromActivity.equals(DeviceListActivity.class.getSimpleName())
                        || fromActivity.equals(ElcHistoryDefectListActivity.class.getSimpleName())) {
                    // Device screens need a JSON payload; dealResult parses it and opens the
                    // device detail screen.
                    dealResult(resultString);
                } else if (fromActivity.equals(OperateDetailActivity.class.getSimpleName())) {
                    // Only the text before the first comma is compared, so a scan of "M01,abc"
                    // matches a logicMachId of "M01" and opens the safety list for pkValue.
                    String pkValue = getIntent().getStringExtra("pkValue");
                    String logicMachId = getIntent().getStringExtra("logicMachId");
                    if (logicMachId.equals(resultString.split(",")[0])) {
                        Intent intent = new Intent(this, SafeListActivity.class);
                        intent.putExtra("pkValue", pkValue);
                        startActivity(intent);
                        finish();
                    } else Utils.showCustomToast(this, "逻辑设备ID不匹配");
                } else {
                    // 同一个扫描框内重复的二维码不进行刷新操作
                    if (!resultString.equals(lastBzid)) {
                        // Only the previous code is remembered, so scanning A, B, then A again
                        // processes A twice, while A, A processes it once.
                        lastBzid = resultString;
                        // Flow status "10" uploads with empty anomaly type and text; "13" asks
                        // about completeness, sending "01" for the first button or collecting a
                        // description for "02".
                        if ("10".equals(flow_sta)) {
                            uploadinfoByBzid(resultString, "", "");
                        } else if ("13".equals(flow_sta)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CaptureActivity.this);
                            builder.setTitle("LiEMSMobile");
                            builder.setMessage("箱件是否有完整？");
                            builder.setPositiveButton("正常",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            uploadinfoByBzid(resultString, "01", "");
                                        }
                                    });
                            builder.setNegativeButton("破损",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            showYcTxtDialog(resultString);
                                        }
                                    });
                            builder.create().show();
                        } else {
                            // 在线时先在流转单中查找批次，离线时查本地数据库
                            if (isOnline) {
                                // Online mode first checks the batch lists already loaded in
                                // memory and only asks the server when the box is not found there.
                                searchByPcLocal(resultString);
                            } else {
                                queryLocalInfo(resultString);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns decoding back on in the base class's scanner view so the next frame can be read.
     */
    public void restartPreview() {
        zXingView.setDecodingEnabled(true);
    }

    /**
     * Payload passed to the chat-kit callback; as an inner class each instance is tied to a
     * CaptureActivity, and the no-argument constructor leaves both fields null.
     */
    public class ScanParam {
        public CaptureActivity activity;
        public String qrCode;

        public ScanParam() {
        }

        public ScanParam(CaptureActivity activity, String qrCode) {
            this.activity = activity;
            this.qrCode = qrCode;
        }
    }

    /**
     * The substring test on "orgno" rejects plain text before JSON parsing; a payload is accepted
     * only when both elcid and orgno are present and non-empty, while a missing elcno becomes an
     * empty string.
     */
    protected void dealResult(final String resultString) {
        if (!"DefectCreateActivity".equals(fromActivity)) try {
            if (!resultString.contains("orgno")) {
                Utils.toast("无效二维码");
            } else {
                JSONObject object = new JSONObject(resultString);
                // For example {"elcid":"E1","orgno":"O1"} opens the detail screen with elcid E1,
                // orgno O1 and elcno "".
                if (object.has("elcid") && object.has("orgno")) {
                    String elcid = object.optString("elcid");
                    String elcno = object.optString("elcno");
                    String orgno = object.optString("orgno");
                    if (!TextUtils.isEmpty(elcid) && !TextUtils.isEmpty(orgno)) {
                        Intent intent = new Intent(this, DeviceDetailHomeActivity.class);
                        // CLEAR_TOP with NEW_TASK brings an existing detail screen to the front
                        // rather than stacking another one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("elcid", elcid);
                        intent.putExtra("orgno", orgno);
                        intent.putExtra("elcno", elcno);
                        // Posted before starting the detail screen so that screens subscribed to
                        // FinishEvent can close themselves first.
                        EventBus.getDefault().post(new FinishEvent());
                        startActivity(intent);
                        finish();
                    } else Utils.toast("无效二维码");
                } else Utils.toast("无效二维码");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the damage description; confirming uploads with anomaly type "02" and the entered
     * text, while cancelling uploads nothing and, since lastBzid is already set, the same code is
     * ignored until another code is scanned.
     */
    private void showYcTxtDialog(final String bz_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CaptureActivity.this);
        View view = View.inflate(CaptureActivity.this, R.layout.yc_description, null);
        final EditText editText = (EditText) view.findViewById(R.id.yc_desc);
        builder.setView(view);
        builder.setTitle("请填写异常描述");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        uploadinfoByBzid(bz_id, "02", editText.getText().toString() + "");
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Asks the location manager for a position and uploads once the first fix arrives, stopping
     * further updates so each call leads to one upload per fix.
     */
    private void uploadinfoByBzid(final String bz_id, final String yc_typ, final String bz_txt) {
        LocationManager.getmInstance().initLocation(this, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                LocationManager.getmInstance().stopLocation();
                uploadinfoByBzid(bz_id, yc_typ, bz_txt, bdLocation);
            }
        });
    }

    /**
     * Posts a one-element JSON array of box records to the status-update endpoint; the refresh
     * indicator is shown here and hidden again in both HTTP callbacks.
     */
    private void uploadinfoByBzid(final String bz_id, final String yc_typ, final String bz_txt, BDLocation location) {
        try {
            headerLayout.isShowRefresh(this, true);
            // 获取登陆用户信息
            SharedPreferences sharedPreferences = getSharedPreferences(
                    "LoginUser", Context.MODE_PRIVATE);
            String userId = sharedPreferences.getString("userId", "");
            String userName = sharedPreferences.getString("userName", "");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // 序列化箱件信息
            JSONArray array = new JSONArray();
            // The login name goes into LSTUSR_ID and the user id into USR_ID; both come from the
            // "LoginUser" preferences and default to empty.
            JSONObject object = new JSONObject();
            object.put("bzId", bz_id);
            object.put("PCJH_ID", PcId);
            object.put("FLOW_STA", flow_sta);
            object.put("LSTUSR_ID", userName);
            object.put("DATATIM", DateFormatUtil.getNowDateHString());
            object.put("DIZHI", location == null ? "" : location.getAddrStr());
            // Coordinates are joined as latitude, pipe, longitude, e.g. "30.5|114.3"; a null fix
            // leaves address and coordinates empty.
            object.put("ZUOBIAO", location == null ? "" : location.getLatitude() + "|" + location.getLongitude());
            object.put("USR_ID", userId);
            object.put("YC_TYP", yc_typ);
            object.put("BZ_TXT", bz_txt);
            array.put(object);
            // 构造请求参数
            params.addBodyParameter("BZ_IDS", array.toString());
            httpUtils.send(HttpRequest.HttpMethod.POST, getUrl(true), params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            headerLayout.isShowRefresh(CaptureActivity.this, false);
                            try {
                                JSONObject dataJson = new JSONObject(responseInfo.result);
                                // Only a "result" of "0" counts as success; the box is then
                                // recorded for the saved list and shown on screen, and any other
                                // value shows a failure toast.
                                if (dataJson.optString("result").equals("0")) {
                                    saveScanLogistic(bz_id);
                                    Utils.showCustomToast(CaptureActivity.this, "扫码成功");
                                    bzList.add(bz_id);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Utils.showCustomToast(CaptureActivity.this,
                                            R.string.scan_failed);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            headerLayout.isShowRefresh(CaptureActivity.this, false);
                            Utils.showCustomToast(CaptureActivity.this,
                                    R.string.request_failed);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds which loaded shipment holds the scanned box: index is the item's position inside the
     * shipment and pcNo the shipment's position, both -1 when not found.
     */
    private void searchByPcLocal(String bz_id) {

        int index = -1;
        String pc_id = "";
        int pcNo = -1;
        boolean isZl = false;
        // The outer loop stops at the first shipment containing the box, so index is only read
        // together with the pcNo set in the same pass.
        for (int i = 0; i < allInfos.size(); i++) {
            LogisticEntity temp = allInfos.get(i);
            for (int j = 0; j < temp.getItem().size(); j++) {
                LogisticInfoEntity logisticInfoEntity = temp.getItem().get(j);
                if (logisticInfoEntity.getBZ_ID().equals(bz_id)) {
                    index = j;
                    break;
                }
            }

            if (index >= 0) {
                pc_id = temp.getPCJH_ID();
                pcNo = i;
                break;
            }
        }

        // A box in this session's batch is uploaded directly; one from another batch is uploaded
        // only after confirmation, and only when its ZL_FLAG is "1".
        if (pcNo >= 0) {
            if (pc_id.equals(PcId)) {
                uploadinfoByBzid(bz_id, "", "");
            } else {
                String msg = "这是" + pc_id;
                String zl_flag = allInfos.get(pcNo).getItem().get(index)
                        .getZL_FLAG();
                isZl = "1".equals(zl_flag);
                if (isZl)
                    msg += "批次的滞留箱件，是否拉入本批次？";
                else {
                    msg += "批次的非滞留箱件，不能提交 !";
                }
                showAlertDialog(msg, isZl, bz_id);
            }
        } else {
            // 如果没有在本地的流转单中找到，就直接发起web请求获取
            searchByPcServer(bz_id);
        }

    }

    /**
     * Confirmation for a box from another batch: for a flagged box the OK button uploads it into
     * this batch and a cancel button is offered, otherwise only OK is shown and it just dismisses.
     */
    private void showAlertDialog(String msg, final boolean isZl,
                                 final String bz_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CaptureActivity.this);
        builder.setTitle("LiEMSMobile");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (isZl) {
                    uploadinfoByBzid(bz_id, "", "");
                }
            }
        });
        if (isZl)
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        builder.create().show();
    }

    /**
     * Asks the server which batch the box belongs to, then applies the same batch rule as
     * searchByPcLocal using the first entry of the returned "item" array.
     */
    private void searchByPcServer(String bz_id) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("bzId", bz_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, getUrl(false), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Utils.showCustomToast(CaptureActivity.this,
                                R.string.request_failed);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject dataJson = new JSONObject(arg0.result);
                            if (dataJson.optString("result").equals("0")) {
                                // A response with result "0" is expected to carry at least one
                                // entry in "item"; PCJH_ID and ZL_FLAG are read from the first
                                // one.
                                JSONObject obj = dataJson.optJSONArray("item")
                                        .optJSONObject(0);
                                String pc_id = obj.optString("PCJH_ID");
                                String zl_flag = obj.optString("ZL_FLAG");
                                if (pc_id.equals(PcId)) {
                                    uploadinfoByBzid(bz_id, "", "");
                                } else {
                                    String msg = "这是" + pc_id;
                                    boolean isZl = "1".equals(zl_flag);
                                    if (isZl)
                                        msg += "批次的滞留箱件，是否拉入本批次？";
                                    else {
                                        msg += "批次的非滞留箱件，不能提交 !";
                                    }
                                    showAlertDialog(msg, isZl, bz_id);
                                }
                            } else {
                                Utils.showCustomToast(CaptureActivity.this,
                                        R.string.no_logistics);
                            }
                        } catch (Exception e) {
                        }

                    }
                });
    }

    /**
     * Offline path: looks the box up in the local database by flow status and id, and uses the
     * first matching row.
     */
    private void queryLocalInfo(String bz_id) {
        XjDao xjDao = new XjDao(CaptureActivity.this);
        String selects = "FLOWSTATUS = ? and BZ_ID = ?";
        String[] args = {flow_sta, bz_id};
        final List<LogisticInfoEntity> infoList = xjDao.queryInfoList(selects, args);
        // The success toast and the list entry come as soon as a row is found; show() does not
        // wait for the dialog, so the id is listed whatever the user answers.
        if (infoList != null && infoList.size() > 0) {
            Utils.showCustomToast(CaptureActivity.this, "扫码成功");
            final LogisticInfoEntity entity = infoList.get(0);
            final boolean isZl = "1".equals(entity.getZL_FLAG());

            if (!entity.getPCJH_ID().equals(PcId)) {
                String msg = "这是" + entity.getPCJH_ID();
                if (isZl)
                    msg += "批次的滞留箱件，是否拉入本批次？";
                else {
                    msg += "批次的非滞留箱件，不能提交 !";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(CaptureActivity.this);
                builder.setTitle("LiEMSMobile");
                builder.setMessage(msg);
                // The dialog cannot be dismissed with the back key, so the user must press one of
                // its buttons.
                builder.setCancelable(false);
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Confirming a flagged box moves it into this session's batch
                                // before its scan status is updated.
                                if (isZl) {
                                    entity.setPCJH_ID(PcId);
                                    updateLocalXjInfo(entity);
                                }
                            }
                        });
                if (isZl)
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                builder.create().show();
            } else {
                updateLocalXjInfo(entity);
            }

            bzList.add(bz_id);
            adapter.notifyDataSetChanged();
        } else {
            Utils.showCustomToast(CaptureActivity.this, R.string.no_logistics);
        }
    }

    /**
     * Advances a local record from scan status "10" to "13" with the current time; records in any
     * other status are left untouched and nothing is written.
     */
    private void updateLocalXjInfo(LogisticInfoEntity entity) {
        if ("10".equals(entity.getSCANSTATUS())) {
            XjDao xjDao = new XjDao(CaptureActivity.this);
            entity.setSCANSTATUS("13");
            entity.setDATATIM(DateFormatUtil.getNowDateHString());
            xjDao.update(entity);
        }
    }

    /**
     * Lists the scanned box ids; the list position doubles as the item id.
     */
    class XjAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bzList.size();
        }

        @Override
        public Object getItem(int i) {
            return bzList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses recycled rows through the ViewHolder tag, so each row layout is inflated once and
         * only its text is reset.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.bz_item, null);
                viewHolder.bzText = (TextView) view.findViewById(R.id.bz_text);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.bzText.setText(bzList.get(i));
            return view;
        }

        class ViewHolder {
            public TextView bzText;
        }

    }

    /**
     * Adds every loaded item whose BZ_ID matches to the list saved on exit, skipping items already
     * present by equals.
     */
    private void saveScanLogistic(String id) {
        for (LogisticEntity entity : allInfos) {
            List<LogisticInfoEntity> entites = entity.getItem();
            for (LogisticInfoEntity logistic : entites) {
                if (id.equals(logistic.getBZ_ID())) {
                    if (!logistics.contains(logistic)) {
                        logistics.add(logistic);
                        // The break leaves only the inner loop, so a matching item in another
                        // shipment is still examined.
                        break;
                    }
                }
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Created once by initBeepSound and kept across resumes; null when beeping was off at creation
     * or loading the sound failed.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Creates the beep MediaPlayer in advance so that the sound can be
     * triggered with the least latency possible.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Routes the hardware volume keys to the music stream, the same stream the beep plays
            // on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On a load failure the player is dropped, so playBeepSoundAndVibrate then plays
                // nothing.
                mediaPlayer = null;
            }
        }
    }

    /**
     * Plays the preloaded sound only; replays work because beepListener rewinds to the start after
     * each play.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Back is routed through finishActivity so the scanned list is saved and a result set;
     * returning true stops the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean next;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            next = true;
        } else {
            next = super.onKeyDown(keyCode, event);
        }

        return next;
    }

    /**
     * Saves the scanned items when the per-user store exists and always returns RESULT_OK, with an
     * empty "qrcode" when no code was handed back.
     */
    private void finishActivity() {
        if (sp != null) {
            sp.saveObject(spKey, logistics);
        }
        Intent intent = new Intent();
        intent.putExtra("qrcode", qrcode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Builds the endpoint from the saved server ip and port; true selects the status-update
     * service and false the batch lookup service.
     */
    private String getUrl(boolean isPro) {
        // 获取服务器地址
        SharedPreferences sharedPreferences = getSharedPreferences(
                "address", Context.MODE_PRIVATE);
        String tempIp = sharedPreferences.getString("ip", null);
        String tempPort = sharedPreferences.getString("port", null);
        String tempUrl = "";
        if (isPro)
            tempUrl = "http://" + tempIp + ":" + tempPort
                    + "/liems/webservice/setXjStaByBzIds";
        else {
            tempUrl = "http://" + tempIp + ":" + tempPort
                    + "/liems/webservice/checkBequeathXj";
        }
        return tempUrl;
    }
}
