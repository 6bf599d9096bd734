// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk), not served by any registry; there is no push service behind it.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

/**
 * 小米推送入口。没有推送服务：注册与别名、账号的设置只记日志，不会收到推送，也没有注册 id。
 */
public class MiPushClient {
    private static final String TAG = "MiPushClient";

    public static void registerPush(Context context, String appId, String appKey) {
        Log.i(TAG, "registerPush: no push service on this device");
    }

    public static void setAlias(Context context, String alias, String category) {
        Log.i(TAG, "setAlias " + alias + ": no push service");
    }

    public static void unsetAlias(Context context, String alias, String category) {
        Log.i(TAG, "unsetAlias " + alias + ": no push service");
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        Log.i(TAG, "setUserAccount " + userAccount + ": no push service");
    }
}
