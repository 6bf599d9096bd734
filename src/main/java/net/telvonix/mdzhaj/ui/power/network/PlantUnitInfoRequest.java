/*
 * Loads the organization and unit list once and caches it in the shared App.baseOrgUnitData field,
 * which later lookups through PlantUnitInfoResult read. get skips the request when the cache
 * already holds rows; otherwise it posts, parses the body into the cache and then notifies the
 * optional callback.
 */
package net.telvonix.mdzhaj.ui.power.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

public class PlantUnitInfoRequest {
    public interface Callback{
         void success();
    }

    public static void get(final Callback callback) {
        // A populated cache returns at once without calling the callback, so callers must not rely
        // on success() to continue their work.
        if(App.baseOrgUnitData != null && App.baseOrgUnitData.rows.size()!=0){
            return;
        }
        HttpUtils httpUtils = new HttpUtils(120000);
        RequestParams params = App.ctx.getParams_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getPlantUnitInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("PlantUnitInfoRequest", "result: "+responseInfo.result);
                try {
                    // A parse exception leaves the cache as it was and skips the callback; a
                    // failed request does nothing at all.
                    App.baseOrgUnitData = JSON.parseObject(responseInfo.result, PlantUnitInfoResult.class);
                    if(callback != null){
                        callback.success();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {}
        });
    }
}
