/*
 * Sends a fire-and-forget POST telling the server that the process identified by groupid has
 * changed. It takes the base request parameters and the URL for the "noticeEventChange" action
 * from the App instance, adds groupid as a body field, and only logs the reply, so no result ever
 * reaches the caller.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

public class EventDateChange {
	
	/** 
    * @Description:  当流程发生变化时，通知后台流程发生变化
    * @param groupid  流程id
	*/
    public static void noticeEventChange(Context ctx, String groupid) {
        App app = (App) ctx.getApplicationContext();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = app.getParams_2();
        params.addBodyParameter("groupid", groupid);
        // The request is asynchronous through xUtils, so this method returns before the server
        // answers.
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("noticeEventChange"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.e("result", result);
                if (result.contains("success")) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }

        });
    }
    
}
