/*
 * Fetches the app's picture document ids from the getMobilePics service and keeps them in the
 * "appPicture" preferences file, where the getters read them back. checkUpdate posts the org
 * number, user id and app id, and each returned row's type picks the key savePicture writes: "0"
 * logo, "1" icon, "2" banner. The request is asynchronous, so a getter called before the response
 * arrives returns the earlier value, or an empty string if nothing was ever stored.
 */
package net.telvonix.mdzhaj.appupdate;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SharedPreferenceUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppPictureManager {

    private static final String APP_PICTURE = "appPicture";
    private static final String APP_LOGO = "appLogo";
    private static final String APP_ICON = "appIcon";
    private static final String APP_BANNER = "appBanner";


    public static void checkUpdate(String appid) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("appid", appid);
        String url = Utils.getServiceUrl("getMobilePics");

        httpUtils.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject rootJson = new JSONObject(responseInfo.result);
                            JSONArray rows = rootJson.optJSONArray("rows");
                            // Types missing from a non-empty rows array keep their previous ids;
                            // only an absent or empty array clears them.
                            if (rows != null && rows.length() > 0) {
                                for (int i = 0; i < rows.length(); i++) {
                                    // A row that is not a JSON object yields null here; the
                                    // exception that follows is caught below and ends the loop, so
                                    // later rows are not saved.
                                    JSONObject picJson = rows.optJSONObject(i);
                                    String type = picJson.optString("type");
                                    String docid = picJson.optString("docid");
                                    savePicture(type, docid);
                                }
                            } else {
                                // 没有图片时清空所有类型
                                for (int i = 0; i < 3; i++) {
                                    // Indices 0 to 2 become the type strings "0", "1" and "2",
                                    // writing an empty id under the logo, icon and banner keys.
                                    savePicture(String.valueOf(i), "");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On a network failure nothing is written, so stored ids stay as they were.
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * 保存应用图片
     */
    private static void savePicture(String type, String docid) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(App.ctx, APP_PICTURE);
        // Any type other than "0", "1" or "2" is ignored and writes nothing.
        if ("0".equals(type)) {
            util.setString(APP_LOGO, docid);
        } else if ("1".equals(type)) {
            util.setString(APP_ICON, docid);
        } else if ("2".equals(type)) {
            util.setString(APP_BANNER, docid);
        }
    }

    public static String getAppLogo() {
        return new SharedPreferenceUtil(App.ctx, APP_PICTURE).getString(APP_LOGO, "");
    }

    public static String getAppBanner() {
        return new SharedPreferenceUtil(App.ctx, APP_PICTURE).getString(APP_BANNER, "");
    }
}
