/*
 * Plain helper, not a screen, that starts the QR scanner and reacts to what it returns.
 * jumpScanQueryActivity stores a callback in KitUtil.getInstance().methodPoint rather than in this
 * object, then opens ZXingScanActivity. The callback casts what it receives to
 * ZXingScanActivity.ScanParam and hands it to onCodeRet. onCodeRet pulls the risk-point number out
 * of the code and opens that point's check-task list, clearing the callback only after a valid
 * code.
 */
package net.telvonix.mdzhaj.ui.dangerstats;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.leancloud.chatkit.kit.KitUtil;
import cn.leancloud.chatkit.kit.MethodPoint;

import net.telvonix.mdzhaj.ui.dangertask.list.DangerCheckTaskListActivity;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

/**
 * 风险排查扫描：不是 Android 的 Activity，只负责启动扫码，
 * 扫到风险点二维码（内容带 "lpk=编号"）后打开该风险点的隐患排查任务列表。
 */
public class RiskCheckScanActivity {

    protected Context context;

    /**
     * 开始扫码
     */
    public void jumpScanQueryActivity(Context context) {
        this.context = context;
        KitUtil.getInstance().methodPoint = new MethodPoint() {
            @Override
            public void done(Object object) {
                //扫码返回结果
                onCodeRet((ZXingScanActivity.ScanParam) object);
            }
        };
        Intent intent = new Intent(context, ZXingScanActivity.class);
        intent.putExtra("from_activity", MethodPoint.class.getSimpleName());
        context.startActivity(intent);
    }

    /**
     * 二维码里取不到风险点编号时只提示，扫码页保持打开；取到时打开任务列表并关闭扫码页。
     */
    public void onCodeRet(ZXingScanActivity.ScanParam scanParam) {
        // SplitUtil.getIdBylpk extracts the number. An empty or null result returns early with the
        // callback still stored in methodPoint.
        String lpk = SplitUtil.getIdBylpk(scanParam.qrCode);
        if (TextUtils.isEmpty(lpk)) {
            Utils.toast("不是风险点二维码");
            return;
        }
        DangerCheckTaskListActivity.goDangerCheckTaskListActivity(scanParam.activity, lpk);
        // The scanner page carried in the result is closed after the list is started, so going
        // back from the list skips the scanner.
        scanParam.activity.finish();
        // 清掉回调，之后的扫码不会再回到这里
        KitUtil.getInstance().methodPoint = null;
    }
}
