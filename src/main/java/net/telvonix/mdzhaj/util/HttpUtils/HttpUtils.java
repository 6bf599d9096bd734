/*
 * Wraps the xUtils HTTP client so that requests carry login-based signing fields and a tranceId,
 * can wait for an SSL VPN, and have their parameters encrypted when they go to one service.
 * registerSafeHttpUtils loads the name, password and org version into static fields that all
 * instances share. Signing is on while getSafe is true, and unregisterSafeHttpUtils turns it off
 * by clearing the name and password. A request moves from send, which may hold it until the VPN
 * reports ready, into sendSafe. sendSafe puts the signing fields in the URL (no params) or in the
 * body (params), adds the tranceId, and for the service host rebuilds the params with every value
 * encrypted before xUtils sends it.
 */
package net.telvonix.mdzhaj.util.HttpUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garsadex.ssl.GarsadexAuth;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.util.DeviceUUID;
import net.telvonix.mdzhaj.util.EasyVpnUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.VpnUtilListener;

import org.apache.http.NameValuePair;

/**
 * Http请求工具类，统一添加安全性验证
 */

public class HttpUtils {

    private static final String TAG = "MyHttpUtils";
    /**
     * Field names for the signing data; the same keys appear in GET query strings, POST bodies and
     * getSafeParams.
     */
    private static final String SUSRNAM = "susrnam";
    private static final String TIMESTAMP = "timestamp";
    private static final String APPKEY = "appkey";
    /**
     * Sent as is in the appkey field, while SECRETKEY is never sent and is only mixed into the
     * sign digest.
     */
    private static final String APPKEYID = "YOUR_APP_KEY";
    private static final String SECRETKEY = "YOUR_SECRET_KEY";
    private static final String SIGN = "sign";
    private static final String ORGVERNO = "orgVerNo";

    /**
     * Static login state shared by every instance; while name or password is empty, getSafe is
     * false and no signing fields are added. orgVerNo keeps its last value after
     * unregisterSafeHttpUtils.
     */
    private static String userId = "";
    private static String userPwd = "";
    private static String orgVerNo = "";

    /**
     * The xUtils client that actually performs requests; the timeout and charset methods only
     * forward to it.
     */
    com.lidroid.xutils.HttpUtils httpUtils;

    public HttpUtils() {
        httpUtils = new com.lidroid.xutils.HttpUtils();
    }

    public HttpUtils(int connTimeout) {
        httpUtils = new com.lidroid.xutils.HttpUtils(connTimeout);
    }

    public void configTimeout(int timeout) {
        httpUtils.configTimeout(timeout);
    }

    public void configResponseTextCharset(String gbk) {
        httpUtils.configResponseTextCharset(gbk);
    }

    /**
     * Goes straight to sendSafe with null params, so it takes the query-string signing path and
     * never waits for the VPN.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, com.lidroid.xutils.http.callback.RequestCallBack<T> callBack) {
        sendSafe(method, url, null, callBack);
    }

    /**
     * Returns the xUtils handler, or null when parsing the URL throws.
     */
    public <T> HttpHandler<T> sendSafe(HttpRequest.HttpMethod method, String url, RequestParams params, com.lidroid.xutils.http.callback.RequestCallBack<T> callBack) {
        if (params == null) {
            if (getSafe()) {
                //GET请求添加安全性验证参数，susrnam=$****&timestamp=$****&appkey=$****&sign=$****&orgVerNo=$****
                url += setGetSafe(url);
            }
            // A new empty params object gives addTrancId and the steps below somewhere to write;
            // the signing fields are already in the URL.
            params = new RequestParams();
        } else {
            if (getSafe()) {
                //POST请求添加安全性验证参数
                setPostSafe(params);
            }
        }
        //tranceId防篡改
        addTrancId(params);

        Uri uri;
        try {
            // Parsed after signing, so the appended signing fields are among the query values that
            // the step below encrypts.
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        HttpRequestLog.e(TAG, "加固前：" + url, params);
        // Only requests to the host from Utils.getServiceIp whose path contains Liems/webservice
        // are rebuilt; every other request is sent with its params unchanged.
        if (TextUtils.equals(Utils.getServiceIp(), uri.getHost()) && uri.getPath().contains("Liems/webservice")) {
            // 接口加固--将param重新加密传值
            RequestParams newRequestParams = new RequestParams();
            // Each URL query value is encrypted and moved into the new params as a query
            // parameter, which includes the signing fields.
            Set<String> nameSets = uri.getQueryParameterNames();
            for (String key : nameSets) {
                String value = uri.getQueryParameter(key);
                newRequestParams.addQueryStringParameter(key, SafeUtils.Base64StrAesEncrypt(value));
            }
            try {
                // RequestParams has no getter for its body list, so the private bodyParams field
                // is read by reflection. If this or the copy below throws, the exception is only
                // printed and the request goes out with what was built so far.
                Field field = RequestParams.class.getDeclaredField("bodyParams");
                field.setAccessible(true);
                List<NameValuePair> bodyList = (List<NameValuePair>) field.get(params);
                for (NameValuePair pair : bodyList) {
                    // A null or empty value is encrypted as an empty string, so every body pair
                    // keeps its name in the new params.
                    String msg = SafeUtils.Base64StrAesEncrypt(TextUtils.isEmpty(pair.getValue()) ? "" : pair.getValue());
                    newRequestParams.addBodyParameter(pair.getName(), msg);
                }
                // The rest of the request (headers, files, a whole body) goes on as it was given.
                for (Field part : RequestParams.class.getDeclaredFields()) {
                    // Static fields and the two lists rebuilt above are skipped, so the copy
                    // cannot overwrite the encrypted values.
                    if (!Modifier.isStatic(part.getModifiers()) && !part.getName().equals("bodyParams") && !part.getName().equals("queryStringParams")) {
                        part.setAccessible(true);
                        part.set(newRequestParams, part.get(params));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cuts the plain query text out of the URL so the values travel only in their
            // encrypted form.
            if (!TextUtils.isEmpty(uri.getQuery())) {
                url = url.replace(uri.getQuery(), "");
            }
            HttpRequestLog.e(TAG, url, newRequestParams);
            return httpUtils.send(method, url, newRequestParams, callBack);
        } else {
            HttpRequestLog.e(TAG, url, params);
            return httpUtils.send(method, url, params, callBack);
        }
    }

    /**
     * While Utils.getVpn is on, the request waits until checkVpn calls success, then gets a
     * Content-OperateType header and goes through sendSafe. params must be non-null on that path.
     * Without a VPN helper the callback fails at once with code 0.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, final com.lidroid.xutils.http.callback.RequestCallBack<T> callBack) {
        if (Utils.getVpn()) {
            Log.e("easyVpnUtil", "App.ctx.easyVpnUtil" + App.ctx.easyVpnUtil);
            if (App.ctx.easyVpnUtil != null) {
                VpnUtilListener listener = new VpnUtilListener() {
                    @Override
                    public void success() {
                        params.addHeader("Content-OperateType", "application/x-www-form-urlencoded; charset=utf-8");
                        sendSafe(method, url, params, callBack);
                    }
                };
                checkVpn(listener);
            } else {
                callBack.onFailure(new HttpException(0, "vpn not ready"), "vpn not ready");
            }
        } else {
            HttpRequestLog.e(TAG, url, params);
            sendSafe(method, url, params, callBack);
        }
    }

    /**
     * While the helper is logging in, the listener is only queued. Otherwise the VPN library
     * status decides: 5 runs the listener at once, the listed codes queue it and start VPN setup,
     * and 1, 2 or any other code do nothing here.
     */
    private static void checkVpn(VpnUtilListener listener) {
        if (App.ctx.easyVpnUtil.vpnState == EasyVpnUtil.VPN_STATE_LOGING) {
            App.ctx.easyVpnUtil.addVpnUtilListener(listener);
        } else {
            int status = GarsadexAuth.getInstance().vpnQueryStatus();
            Log.e("easyVpnUtil", "App.ctx.easyVpnUtilvpnState" + status);
            switch (status) {
                case 5:
                    listener.success();
                    break;
                case 9:
                case 0:
                case 8:
                case 13:
                case 3:
                case -1:
                case -2:
                    App.ctx.easyVpnUtil.addVpnUtilListener(listener);
                    App.ctx.easyVpnUtil.initVpnMode();
                    App.ctx.easyVpnUtil.initSslVpn();
                    break;
                case 1:
                case 2:
                default:
                    break;
            }
        }
    }

    /**
     * Loads action into the WebView once checkVpn reports ready. Nothing happens when there is no
     * VPN helper, and unlike send it does not check Utils.getVpn.
     */
    public static void loadUrl(final WebView webView, final String action) {
        if (App.ctx.easyVpnUtil != null) {
            VpnUtilListener listener = new VpnUtilListener() {
                @Override
                public void success() {
                    webView.loadUrl(action);
                }
            };
            checkVpn(listener);
        }
    }


    /**
     * 判断是否进行安全性验证
     */
    public static boolean getSafe() {
        // True only when name and password are both non-empty; for example it is false after
        // unregisterSafeHttpUtils.
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userPwd);
    }

    /**
     * 注册安全性验证
     */
    public static void registerSafeHttpUtils(Context context) {
        // Name and password default to empty, which leaves signing off; orgVerNo comes from the
        // application's logged-in user.
        SharedPreferences sharedPreferences = context.getSharedPreferences("UesrInfo", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("name", "");
        userPwd = sharedPreferences.getString("password", "");
        orgVerNo = ((App) context.getApplicationContext()).getLoginUser().getOrgVerNo();
    }

    /**
     * 移除安全性验证
     */
    public static void unregisterSafeHttpUtils() {
        userId = "";
        userPwd = "";
    }

    /**
     * POST添加安全性验证参数
     */
    public static void setPostSafe(RequestParams params) {
        // Null params are ignored; the timestamp is taken once so that the sent timestamp matches
        // the one inside the sign.
        if (params != null) {
            String ms = String.valueOf(System.currentTimeMillis());
            params.addBodyParameter(SUSRNAM, userId);
            params.addBodyParameter(TIMESTAMP, ms);
            params.addBodyParameter(APPKEY, APPKEYID);
            params.addBodyParameter(SIGN, getSign(ms));
            params.addBodyParameter(ORGVERNO, orgVerNo);
        }
    }

    public static void addTrancId(RequestParams params) {
        // 对后台防篡改的trancId进行添加(数据来自Utils/DeviceUUID)
        if (params != null) {
            String ms = String.valueOf(System.currentTimeMillis());
            // For example, userId u1 gives mb_u1_<device id>_<millis>, and with no registered user
            // it gives mb__<device id>_<millis>. It is added whether or not signing is on.
            params.addBodyParameter("tranceId", "mb_" + userId + "_" + DeviceUUID.getExactDeviceId(App.ctx) + "_" + ms);
        }
    }

    /**
     * 获取安全性验证参数
     */
    public static Map<String, String> getSafeParams() {
        //安全性验证参数
        Map<String, String> queryParamsMap = new HashMap<>();
        String ms = String.valueOf(System.currentTimeMillis());
        // Unlike the GET and POST paths, this map adds userid and orgno from App.ctx and leaves
        // out orgVerNo; each call takes a fresh timestamp and sign.
        queryParamsMap.put("userid", App.ctx.getUserId_2());
        queryParamsMap.put("orgno", App.ctx.getOrgNo());
        queryParamsMap.put(SUSRNAM, userId);
        queryParamsMap.put(TIMESTAMP, ms);
        queryParamsMap.put(APPKEY, APPKEYID);
        queryParamsMap.put(SIGN, getSign(ms));
        return queryParamsMap;
    }

    /**
     * GET添加安全性验证
     */
    public String setGetSafe(String url) {
        StringBuilder sb = new StringBuilder();
        String ms = String.valueOf(System.currentTimeMillis());

        sb.append(url.contains("?") ? "&" : "?").append(SUSRNAM).append("=").append(userId);
        sb.append("&").append(TIMESTAMP).append("=").append(ms);
        sb.append("&").append(APPKEY).append("=").append(APPKEYID);
        sb.append("&").append(SIGN).append("=").append(getSign(ms));
        sb.append("&").append(ORGVERNO).append("=").append(orgVerNo);

        return sb.toString();
    }

    /**
     * 获取加密串
     */
    private static String getSign(String ms) {
        String s;
        // A password that Utils.isMD5Handled accepts is used as is; otherwise the digest of name
        // followed by password takes its place.
        if (Utils.isMD5Handled(userPwd)) {
            s = userPwd;
        } else {
            s = md5(userId + userPwd);
        }
        // Sign is the MD5 of SECRETKEY, name, that password digest and ms joined in order, so the
        // timestamp sent with the request must be the same ms passed here.
        String sign = md5(SECRETKEY + userId + s + ms);
        return sign;
    }


    /**
     * 计算MD5摘要
     */
    private static String md5(String string) {
        byte[] hash;
        try {
            // Java always supports UTF-8, so this branch only turns the checked exception into a
            // runtime one.
            hash = string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh,UTF-8 should be supported?", e);
        }

        return computeMD5(hash);
    }

    /**
     * Returns 32 lowercase hex characters, two for each of the 16 digest bytes.
     */
    private static String computeMD5(byte[] input) {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            MessageDigest msgDigest;

            msgDigest = MessageDigest.getInstance("MD5");
            msgDigest.update(input, 0, input.length);
            byte[] md5bytes = msgDigest.digest();
            for (int i = 0; i < md5bytes.length; i++) {
                String hex = Integer.toHexString(0xff & md5bytes[i]);
                // Integer类中的toHexString()将一个整数转换为十六进制的字符串
                // 0xff：只取字节的低8位，避免负数符号扩展
                if (hex.length() == 1) {
                    // Pads single-digit values so each byte stays two characters; for example,
                    // byte 0x0a gives a and then 0a, while byte -1 masked gives ff.
                    stringBuffer.append('0');
                }
                stringBuffer.append(hex);
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);// 将检查异常——>运行时异常
        }
    }
}
