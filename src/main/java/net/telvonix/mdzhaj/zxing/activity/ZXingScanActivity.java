package net.telvonix.mdzhaj.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.leancloud.chatkit.kit.KitUtil;
import cn.leancloud.chatkit.kit.MethodPoint;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.qrcode.activity.SimpleScanActivity;

/**
 * 扫描二维码。
 * Started for a result (goMyActivity), it returns the code under "return_result" with
 * RESULT_OK and closes. Started with from_activity "MethodPoint", it hands a ScanParam to the
 * callback in KitUtil and stays open; the callback closes it when done.
 */
public class ZXingScanActivity extends SimpleScanActivity {

    public static final String RETURN_RESULT = "return_result";
    private static final String FROM_ACTIVITY = "from_activity";

    private String fromActivity = "";

    /**
     * 打开扫码界面，结果在调用者的onActivityResult中由getResult取得
     */
    public static void goMyActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ZXingScanActivity.class), requestCode);
    }

    /**
     * 扫码结果，没有时为null
     */
    public static String getResult(Intent data) {
        return data == null ? null : data.getStringExtra(RETURN_RESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerLayout.showTitle("扫描二维码");
        if (getIntent().hasExtra(FROM_ACTIVITY)) {
            fromActivity = getIntent().getStringExtra(FROM_ACTIVITY);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zxing_scan;
    }

    @Override
    public void onQRCodeRead(String resultString, PointF[] points) {
        if (TextUtils.isEmpty(resultString)) {
            // Nothing usable was read: say so and keep scanning.
            Utils.showCustomToast(this, R.string.zxing_scan_empty);
            zXingView.setDecodingEnabled(true);
            return;
        }
        if (MethodPoint.class.getSimpleName().equals(fromActivity)) {
            // Decoding stays off while the callback works with the code.
            if (KitUtil.getInstance().methodPoint != null) {
                KitUtil.getInstance().methodPoint.done(new ScanParam(this, resultString));
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra(RETURN_RESULT, resultString);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 交给MethodPoint回调的扫码结果：扫码界面和扫到的内容
     */
    public static class ScanParam {
        public Activity activity;
        public String qrCode;

        public ScanParam() {
        }

        public ScanParam(Activity activity, String qrCode) {
            this.activity = activity;
            this.qrCode = qrCode;
        }
    }
}
