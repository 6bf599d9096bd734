/*
 * Posts a batch of target queries built by PowerRequestItem and hands back the parsed
 * PowerRequestResult. The request's target list is sent as JSON; on success each result entry is
 * matched to the request entry at the same index and receives that entry's org, unit, times,
 * interval and type, which TreeRoot later uses to place values. Transport failures and unparsable
 * bodies call fail().
 */
package net.telvonix.mdzhaj.ui.power.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

public class PowerHttp {
    public interface Callback{
         void success(PowerRequestResult requestResult);
         void fail();
    }

    public static void post(final Context context, final boolean showprogress, final String daily, final PowerRequestItem requestItem, final Callback callback) {
        HttpUtils httpUtils = new HttpUtils(800000);
        RequestParams params = App.ctx.getParams_2();
        // The daily flag is sent only when it is exactly "1"; any other value, including null,
        // leaves the parameter out.
        if("1".equals(daily)){
            params.addBodyParameter("daily",daily);
        }
        params.addBodyParameter("targets", requestItem.toJsonString());
        Log.e("targets",requestItem.toJsonString());
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getTargetsData"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("PowerHttp", "result: " + responseInfo.result);
                // An empty body calls neither success nor fail.
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    PowerRequestResult result;
                    try {
                        result = JSON.parseObject(responseInfo.result, PowerRequestResult.class);
                    } catch (JSONException e) {
                        Log.e("PowerHttp", "返回数据有误", e);
                        callback.fail();
                        return;
                    }
                    // A null result, a "fail" result or a result count differing from the number
                    // of requested targets is logged and returns without calling either callback
                    // method, so the index pairing below always lines up.
                    if (result == null || "fail".equals(result.result) || result.targetsResult.size() != requestItem.targets.size()) {
                        Log.e("PowerHttp", "返回数据有误");
                        return;
                    }
                    if (result != null && result.targetsResult != null) {
                        // Example: requesting targets A for org1 and B for org2 yields results 0
                        // and 1; result 1 gets orgNo org2 and B's times, because pairing is by
                        // position only.
                        for (int i = 0; i < result.targetsResult.size(); i++) {
                            PowerRequestItem.TargetsBean targetsBeen = requestItem.targets.get(i);
                            PowerRequestResult.TargetsResultBean bean = result.targetsResult.get(i);
                            bean.orgNo = targetsBeen.orgNo;
                            bean.unitId = targetsBeen.unitId;
                            bean.startTime = targetsBeen.startTime;
                            bean.endTime = targetsBeen.endTime;
                            bean.interval = targetsBeen.interval;
                            bean.type = targetsBeen.type;
                        }
                    }
                    callback.success(result);
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                callback.fail();
            }
        });
    }


}
