/*
 * Sets up push delivery for the logged-in user through one provider chosen by device maker. Makers
 * equal to Xiaomi use MiPush, makers whose name contains "huawei" use HMS push, and all others use
 * JPush. init, sign_in and sign_out do nothing unless AppConfig.pushable, and sign_in registers
 * the user id from App.ctx.getUserId_2() as the alias. setShort reports the device token and a
 * platform letter to the server, and on Huawei it instead sets a flag so the next HMS connection
 * requests a token. JPush alias and tag calls run through a main-looper Handler and are retried
 * after 60 seconds when JPush reports timeout code 6002 and the network is up.
 */
package net.telvonix.mdzhaj.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Set;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.push.AvPush.AvPushManager;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

public class PushManager {
    /**
     * Handler message codes: alias messages carry the alias String and tag messages carry a Set of
     * tags in msg.obj.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    /**
     * Holds the context from the first getInstance call, and contexts passed to later calls are
     * ignored.
     */
    private static PushManager instance = null;
    private Context context;
    /**
     * Replaced on every Huawei sign_in and read by sign_out and the connection callbacks, and it
     * is static, so it is shared by every instance.
     */
    public static HuaweiApiClient huaweiPushApiClient = null;
    public static String huaweiToken;
    public static boolean default_push = false;
    /**
     * Set by setShort() on Huawei devices; while true, onConnected asks HMS for a token.
     */
    public static boolean huawei_shortcut = false;

    /**
     * Public, so extra instances can exist, each with its own handler and callbacks, while the
     * static Huawei fields stay shared.
     */
    public PushManager(Context context) {
        this.context = context;
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    public void init() {
        // When AvPushManager is started, it runs before the maker-specific provider, but only
        // while AppConfig.leancloud is false.
        if (AppConfig.pushable) {
            if(!AppConfig.leancloud) {
                AvPushManager.init();
            }
            // The Xiaomi test is an exact case-insensitive match, while the Huawei test below
            // accepts any maker name containing "huawei".
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                Log.e("push init", "xiaomi");
                MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            } else if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                Log.e("push init", "huawei");
                HuaweiIdSignInOptions builder = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
                new HuaweiApiClient.Builder(context)
                        .addApi(HuaweiId.SIGN_IN_API, builder)
                        .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE)
                        .addConnectionCallbacks(connectionCallbacks)
                        .addOnConnectionFailedListener(onConnectionFailedListener)
                        .build();
            } else {
                Log.e("push init", "jpush");
                JPushInterface.init(context);
            }
        }
    }

    public void sign_in() {
        if (AppConfig.pushable) {
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                Log.e("push sign_in", "xiaomi userid: " + App.ctx.getUserId_2());
                MiPushClient.setAlias(context, App.ctx.getUserId_2(), null);
                // The user account is the user id with "1" appended, for example "u42" becomes
                // "u421", which keeps it distinct from the alias.
                MiPushClient.setUserAccount(context, App.ctx.getUserId_2() + "1", null);
            } else if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                Log.e("push sign_in", "huawei");
                // A new client with the push API replaces any earlier one, and connect() leads to
                // connectionCallbacks.onConnected or to onConnectionFailedListener.
                huaweiPushApiClient = new HuaweiApiClient.Builder(context)
                        .addApi(HuaweiPush.PUSH_API)
                        .addConnectionCallbacks(connectionCallbacks)
                        .addOnConnectionFailedListener(onConnectionFailedListener)
                        .build();
                huaweiPushApiClient.connect();
            } else {
                Log.e("push sign_in", "jpush");
                // 调用 Handler 来异步设置别名
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, App.ctx.getUserId_2()));
            }
        }
    }

    public void sign_out() {
        if (AppConfig.pushable) {
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                MiPushClient.unsetAlias(context, App.ctx.getUserId_2(), null);
            } else if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                // Deleting needs both a token and a client, and if either is missing it only logs
                // a warning and the token stays registered.
                if (TextUtils.isEmpty(huaweiToken) || huaweiPushApiClient == null) {
                    Log.w("PushManager", "delete token's params is invalid.");
                } else {
                    //删除Token后，华为推送服务器不会再推送该Token的消息。
                    HuaweiPush.HuaweiPushApi.deleteToken(huaweiPushApiClient, huaweiToken);
                }
            } else {
                // An empty alias clears the JPush alias and null tags leave tags unchanged, and a
                // 6002 timeout leads to a retry of the clear with the same empty alias.
                JPushInterface.setAliasAndTags(context, "", null, mAliasCallback);
            }
        }
    }

    /**
     * On Huawei no request is sent here, and the token request waits for the next HMS connection;
     * other makers post an empty token at once.
     */
    public void setShort() {
        if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
            Log.e("setShort", "huawei");
            huawei_shortcut = true;
        } else {
            Log.e("setShort", "other");
            setShort("");
        }
    }

    public void setShort(String devicetoken) {
        HttpUtils httputil = new HttpUtils();
        RequestParams params = new RequestParams();
        // The user id comes from the "LoginUser" preferences and is an empty string if none is
        // stored.
        params.addBodyParameter("usrId", context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getString("userId", ""));
        params.addBodyParameter("iosDeviceToken", devicetoken);
        // Platform letters follow the same maker tests as init: M for Xiaomi, H for Huawei, A for
        // the rest.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            params.addBodyParameter("platform", "M");
        } else if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
            params.addBodyParameter("platform", "H");
        } else {
            params.addBodyParameter("platform", "A");
        }
        // Success only logs the response body, and a failure is dropped without a retry or a log.
        httputil.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("pushnoandtype"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("result", responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
    }

    /**
     * Code 0 is success, 6002 reschedules the same tag set after 1000 * 60 = 60000 ms if the
     * network is available, and any other code is only logged.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("PushManager", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("PushManager", logs);
                    if (Utils.isNetAvailable(context)) {
                        // Each new timeout schedules another attempt, so retries continue every
                        // minute for as long as JPush keeps timing out while online.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Log.i("PushManager", "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("PushManager", logs);
            }
        }

    };

    /**
     * Works like mTagsCallback but retries with the alias returned in the result, through
     * MSG_SET_ALIAS.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("PushManager", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("PushManager", logs);
                    if (Utils.isNetAvailable(context)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i("PushManager", "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("PushManager", logs);
            }
        }

    };

    /**
     * Bound to the main looper, so JPush calls and delayed retries run on the main thread whatever
     * thread sent the message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("PushManager", "Set alias in handler.");
                    // Sets only the alias, and the null tag set leaves tags unchanged.
                    JPushInterface.setAliasAndTags(context, (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    Log.d("PushManager", "Set tags in handler.");
                    // Sets only the tags, and the null alias leaves the alias unchanged.
                    JPushInterface.setAliasAndTags(context, null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    Log.i("PushManager", "Unhandled msg - " + msg.what);
            }
        }
    };


    /**
     * These callbacks log through the static huaweiPushApiClient field rather than the client that
     * raised them.
     */
    private HuaweiApiClient.ConnectionCallbacks connectionCallbacks = new HuaweiApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected() {
            Log.i("PushManager", "onConnected, IsConnected: " + huaweiPushApiClient.isConnected());
            if (huawei_shortcut) {
                // A token is requested only after setShort() has set huawei_shortcut, and the
                // result callback only logs the static huaweiToken.
                PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(huaweiPushApiClient);
                tokenResult.setResultCallback(new ResultCallback<TokenResult>() {

                    @Override
                    public void onResult(TokenResult result) {
                        Log.e("PushManager", "TokenResult : " + huaweiToken);
                    }
                });
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
            Log.i("PushManager", "onConnectionSuspended, cause: " + cause + ", IsConnected: " + huaweiPushApiClient.isConnected());
        }
    };

    private HuaweiApiClient.OnConnectionFailedListener onConnectionFailedListener = new HuaweiApiClient.OnConnectionFailedListener() {

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            // A connection failure is only logged, with no reconnect attempt, so push stays
            // inactive until sign_in runs again.
            Log.i("PushManager", "onConnectionFailed, ErrorCode: " + result.getErrorCode());
        }
    };
}
