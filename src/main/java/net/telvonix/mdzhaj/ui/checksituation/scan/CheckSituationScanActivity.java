/*
 * Runs the scan-to-check flow for safety checks: it opens ZXingScanActivity, takes the scanned
 * code through a MethodPoint callback, and posts it with the user id and org number to the
 * scanCheckEvent endpoint. fastjson turns the reply into a ScanCheckEventBean. On success a bottom
 * popup on MainActivity offers one item, which opens CheckSituationInfoActivity with the returned
 * task and scanno. goCheckSituationScanActivity must run first, because it stores the Context that
 * showDialog later casts to MainActivity. The callback lives on the shared KitUtil instance until
 * showDialog clears it.
 */
package net.telvonix.mdzhaj.ui.checksituation.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.leancloud.chatkit.kit.KitUtil;
import cn.leancloud.chatkit.kit.MethodPoint;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.MainActivity;
import net.telvonix.mdzhaj.ui.checksituation.info.CheckSituationInfoActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

/**
 * 安全检查->扫码
 */
public class CheckSituationScanActivity {
    /**
     * Created on the first showProgressDialog call and reused by later calls, keeping the Context
     * it was first built with.
     */
    private CustomProgressDialog progressDialog;

    public void showProgressDialog(Context ctx, String msg) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(ctx);
        }
        progressDialog.show(msg);
    }

    /**
     * Does nothing when no dialog has been created yet; both HTTP callbacks call it whether or not
     * a dialog was shown.
     */
    public void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

     /**
      * Set by goCheckSituationScanActivity and read by showDialog, which casts it to MainActivity,
      * so the entry call must pass a MainActivity.
      */
     protected Context context;

     /**
     * 安全检查->扫码
     */
     public void goCheckSituationScanActivity(Context ctx) {
         this.context = ctx;

         //开始扫码
         KitUtil.getInstance().methodPoint = new MethodPoint() {
             @Override
             public void done(Object object) {
                 //扫码返回结果
                 ZXingScanActivity.ScanParam scanParam = (ZXingScanActivity.ScanParam) object;
                 scanCheckEvent(scanParam);
             }
         };

         Intent ScanIntent = new Intent(ctx, ZXingScanActivity.class);
         ScanIntent.putExtra("from_activity", MethodPoint.class.getSimpleName());
         ctx.startActivity(ScanIntent);
     }

    /**
     * The scanner activity is kept so later steps can start the info screen from it and then
     * finish it; the scanned text goes to the server as codenum.
     */
    private void scanCheckEvent(ZXingScanActivity.ScanParam scanParam){
        final Activity scanActivity = scanParam.activity;
        String qrCode = scanParam.qrCode;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("codenum", qrCode);

        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("scanCheckEvent", false), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                String jsonStr = responseInfo.result;
                parseScanCheckEvent(jsonStr, scanActivity);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeProgressDialog();
                Utils.toast(R.string.netnotavaliable);
            }
        });
    }

    private void parseScanCheckEvent(String jsonStr, final Activity scanActivity){
        ScanCheckEventBean scanCheckEventBean = JSON.parseObject(jsonStr, ScanCheckEventBean.class);
        // Only a parsed bean whose result is exactly success counts. For example, success with an
        // empty msg shows 签到成功 and opens the popup; a null bean, or a failure with an empty msg,
        // shows 数据错误.
        if (scanCheckEventBean != null && TextUtils.equals(scanCheckEventBean.result, "success")) {
            Utils.toast(TextUtils.isEmpty(scanCheckEventBean.msg) ? "签到成功" : scanCheckEventBean.msg);
            showDialog(scanActivity, scanCheckEventBean);
        }else{
            //数据错误
            Utils.toast(scanCheckEventBean == null || TextUtils.isEmpty(scanCheckEventBean.msg) ? "数据错误" : scanCheckEventBean.msg);
        }
    }

    private void showDialog(final Activity scanActivity, final ScanCheckEventBean scanCheckEventBean){
        List<String> strings = new ArrayList<String>();
        strings.add("生成检查情况");

        BottomPopupWindow popupWindow = new BottomPopupWindow();
        popupWindow.showPopupWindow((MainActivity)context, ((MainActivity)context).getWindow().getDecorView(), strings, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Only index 0 exists in the popup list, so other indexes do nothing.
                switch (index) {
                    case 0:
                        Intent intent = new Intent(scanActivity, CheckSituationInfoActivity.class);
                        intent.putExtra("task", scanCheckEventBean.task);
                        intent.putExtra("scanno", scanCheckEventBean.scanno);
                        scanActivity.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        // The scanner screen is finished right after the popup is shown on MainActivity. The
        // callback is then cleared, so a later scan must start again from
        // goCheckSituationScanActivity.
        scanActivity.finish();
        KitUtil.getInstance().methodPoint = null;
    }
}
