/*
 * Runs a request for the duty log that can take two steps. initOrgOrLog first sends an empty
 * selOrgNo, and the reply either gives a URL, which opens in WebViewActivity, or a list of units.
 * Choosing a unit repeats the same request with that unit's value. Results show up only as a web
 * page, a dialog or a toast; nothing is returned to the caller. The stored context is used for
 * toasts, the dialog and starting the activity when the reply arrives.
 */
package net.telvonix.mdzhaj.http.util.request;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.webview.WebViewActivity;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 值长日志入口。向 initOrgOrLog 接口请求当前用户可查看的值长日志：
 * 返回 {"result":"success","url":".."} 时直接在网页中打开日志；
 * 返回 {"result":"success","rows":[{"name":单位名称,"value":单位编号}]} 时先选择单位，
 * 再带上所选单位（selOrgNo）重新请求，这次必须返回 url。其他返回提示 msg。
 */
public class DutyLogReqUtil {

    private Context context;
    private HttpUtils httpUtils = new HttpUtils();

    public DutyLogReqUtil(Context context) {
        this.context = context;
    }

    /**
     * The empty selOrgNo marks the first step; request relies on it to decide whether a unit list
     * may still be shown.
     */
    public void initOrgOrLog() {
        request("");
    }

    private void request(final String selOrgNo) {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("selOrgNo", selOrgNo);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("initOrgOrLog"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject json = null;
                        try {
                            json = JSON.parseObject(responseInfo.result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A body that fails to parse leaves json null. That case is handled here
                        // together with any non-success reply, before any other field is read.
                        if (json == null || !"success".equals(json.getString("result"))) {
                            String msg = json == null ? null : json.getString("msg");
                            Utils.showCustomToast(context, TextUtils.isEmpty(msg) ? "数据异常" : msg);
                            return;
                        }
                        String url = json.getString("url");
                        JSONArray orgs = json.getJSONArray("rows");
                        // The URL takes precedence over rows, so a reply that carries both opens
                        // the log directly.
                        if (!TextUtils.isEmpty(url)) {
                            openLog(url);
                        } else if (TextUtils.isEmpty(selOrgNo) && orgs != null && orgs.size() > 0) {
                            chooseOrg(orgs);
                        } else {
                            Utils.showCustomToast(context, "没有可查看的值长日志");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Utils.showCustomToast(context, "无法连接到服务器");
                    }
                });
    }

    /**
     * 只有一个单位时直接打开；多个单位时弹出列表选择（需要 Activity 显示对话框）。
     */
    private void chooseOrg(final JSONArray orgs) {
        // A dialog needs a live Activity. With a single unit, a context that is not an Activity,
        // or an Activity that is finishing, the first row's value is requested without asking the
        // user.
        if (orgs.size() == 1 || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            request(orgs.getJSONObject(0).getString("value"));
            return;
        }
        // Dialog labels are taken from each row's name in row order, so the clicked index points
        // back into the same array to find that row's value.
        String[] names = new String[orgs.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = orgs.getJSONObject(i).getString("name");
        }
        new AlertDialog.Builder(context)
                .setTitle("选择单位")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request(orgs.getJSONObject(which).getString("value"));
                    }
                })
                .show();
    }

    private void openLog(String url) {
        // The URL is passed under key "url" of the "param" extra through
        // Utils.goActivityWithParam.
        Utils.goActivityWithParam(context, WebViewActivity.class, "param", "url", url);
    }
}
