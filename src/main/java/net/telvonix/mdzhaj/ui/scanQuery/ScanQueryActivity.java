/*
 * Starts a QR scan and sends the scanned code to the server, then opens a detail page when the
 * server accepts it. jumpScanQueryActivity stores a callback in the methodPoint field of the
 * KitUtil singleton and starts ZXingScanActivity. The callback takes the scan result as a
 * ZXingScanActivity.ScanParam. For the "checkIn" action it first waits for a Baidu location fix
 * and sends the joined address text; for other actions it sends an empty address. onCodeRet posts
 * the code and address under the action name, with a progress dialog shown until the reply
 * arrives. On a "success" result, onRequestRet opens ScanQueryModuleActivity, the scan screen is
 * finished and the shared callback is cleared.
 */
package net.telvonix.mdzhaj.ui.scanQuery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.leancloud.chatkit.kit.KitUtil;
import cn.leancloud.chatkit.kit.MethodPoint;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lidroid.xutils.http.RequestParams;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.jsmodule.InfoBean;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.LocationManager;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

public class ScanQueryActivity {

    /**
     * Built on the first call to showProgressDialog and reused after that; closeProgressDialog
     * only dismisses it, so it is never rebuilt.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Set by jumpScanQueryActivity; the location request inside the callback uses the method
     * parameter of the same name.
     */
    protected Context context;

    /**
     * The dialog is bound to the context passed on the first call, and later calls reuse that same
     * dialog whatever context they pass.
     */
    public void showProgressDialog(Context context, String msg) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(context);
        }
        progressDialog.show(msg);
    }

    /**
     * Does nothing if showProgressDialog has never been called on this instance.
     */
    public void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * 页面跳转
     *
     * @param context
     */
    public void jumpScanQueryActivity(Context context, final String action) {
        // The callback goes into a field of a singleton, so a second jump replaces any callback
        // not yet used. It stays set until a "success" reply clears it in onCodeRet.
        this.context = context;
        KitUtil.getInstance().methodPoint = new MethodPoint() {
            public void done(final Object object) {
                // Only "checkIn" waits for a location fix before sending; every other action sends
                // at once with an empty address.
                if("checkIn".equals(action)){
                    LocationManager.getmInstance().initLocation(context, new BDLocationListener() {
                        @Override
                        public void onReceiveLocation(final BDLocation bdLocation) {
                            //返回地址
                            Log.e("bdLocation",bdLocation.getAddrStr()+bdLocation.getStreet()+
                                    bdLocation.getStreetNumber()+bdLocation.getBuildingName());
                            // Location updates stop as soon as the first location arrives.
                            LocationManager.getmInstance().stopLocation();
                            // The place is the address, street, street number and building name,
                            // each passed through Utils.getSafeString and joined in that order
                            // with no separator.
                            String signinplace = Utils.getSafeString(bdLocation.getAddrStr())+Utils.getSafeString(bdLocation.getStreet())+
                                    Utils.getSafeString(bdLocation.getStreetNumber())+Utils.getSafeString(bdLocation.getBuildingName());
                            // When the joined text is empty, a toast is shown and nothing is sent,
                            // so the callback stays registered.
                            if(TextUtils.isEmpty(signinplace)){
                                Utils.toast("地点不能为空!");
                            }else{
                                Log.e("signinplace",signinplace);
                                onCodeRet((ZXingScanActivity.ScanParam) object,action,signinplace);
                            }
                        }
                    });
                }else{
                    onCodeRet((ZXingScanActivity.ScanParam) object,action,"");
                }
            }
        };
        // The "from_activity" extra holds the simple class name of MethodPoint, which is
        // "MethodPoint".
        Intent intent = new Intent(context, ZXingScanActivity.class);
        intent.putExtra("from_activity", MethodPoint.class.getSimpleName());
        context.startActivity(intent);
    }

    /**
     * Shows the dialog on the scan activity and posts the code and address under the given action;
     * the reply is parsed into a ScanQueryResp.
     */
    public void onCodeRet(final ZXingScanActivity.ScanParam scanParam, final String action, final String address) {
        Log.d("abc", "code=" + scanParam.qrCode);
        showProgressDialog(scanParam.activity, "");
        RequestParams requestParams = App.ctx.getParams_2();
        requestParams.addBodyParameter("code", scanParam.qrCode);//二维码
        requestParams.addBodyParameter("address",address);
        ActionRequestUtil.postAction(action, requestParams,
                ScanQueryResp.class, new ParseCallback<ScanQueryResp>() {
                    @Override
                    public void complete(Exception ex, ScanQueryResp resp) {
                        // The dialog is closed before the branches, so it is dismissed on both the
                        // error path and the success path.
                        closeProgressDialog();
                        if (ex == null) {
                            Log.d("abc", "resp.result=" + resp.result);
                            // Only an exact "success" result opens the detail page; any other
                            // result leaves the scan screen open and the callback still set.
                            if ("success".equals(resp.result)) {
                                onRequestRet(scanParam, resp);
                                // The activity that sent the result is finished only if it is a
                                // ZXingScanActivity.
                                if (scanParam.activity instanceof ZXingScanActivity) {
                                    scanParam.activity.finish();
                                }
                                KitUtil.getInstance().methodPoint = null;
                            }
                            // The server's message is shown whenever it is non-empty, whether or
                            // not the result was "success".
                            if (!TextUtils.isEmpty(resp.msg)) {
                                ToastUtil.longToast(scanParam.activity, resp.msg);
                            }
                        } else {
                            // A failed request shows the exception's message instead of a server
                            // message.
                            ToastUtil.longToast(scanParam.activity, ex.getMessage());
                        }
                    }
                });
    }


    /**
     * Passes the reply's url, together with a fixed title, to ScanQueryModuleActivity, which puts
     * the base server URL in front of it.
     */
    public void onRequestRet(ZXingScanActivity.ScanParam scanParam, ScanQueryResp resp) {
        InfoBean infoBean = new InfoBean();
        infoBean.rpurl = resp.url;
        infoBean.rpdsc = "查询详情";
        Intent intent = new Intent(scanParam.activity, ScanQueryModuleActivity.class);
        intent.putExtra("infoBean", infoBean);
        scanParam.activity.startActivity(intent);
    }
}
