/*
 * Sends one keep-alive POST to the "commitKeepAlive" action, carrying this device's id, each time
 * it runs. LongRunningService runs it repeatedly on a background executor. The HTTP call is
 * asynchronous, so run returns before the response arrives, and results are only logged.
 */
package net.telvonix.mdzhaj.runnable;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.util.DeviceUUID;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

public class KeepAliveRunnable implements Runnable {

    private static final String TAG = "KeepAliveRunnable";
    private static final String ACTION = "commitKeepAlive";
    private Context mContext;
    private HttpUtils httpUtils;

    public KeepAliveRunnable(Context c) {
        this.mContext = c;
        // One HttpUtils instance is kept and reused for every run of this runnable.
        httpUtils = new HttpUtils();
    }

    @Override
    public void run() {
        Log.i(TAG, "KeepAliveRunnable run ...");
        RequestParams params = App.ctx.getParams_2();
        // The device id is read again on every run rather than cached in a field.
        String deviceIdValue = DeviceUUID.getExactDeviceId(mContext);
        params.addBodyParameter("deviceid", deviceIdValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl(ACTION),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "onSuccess..." + responseInfo.toString());

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failure is only logged; the next scheduled run is the only retry.
                        Log.i(TAG, "onFailure... e = " + e.toString() + " , " + s);
                    }
                });
    }
}
