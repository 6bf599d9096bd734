// Stand-in for JPush (cn.jpush.android.api), not served by any registry; there is no push service behind it.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

/**
 * 推送入口。没有推送服务：初始化只记一笔日志，设置别名/标签在主线程回调一个失败码，
 * 不会收到任何推送。
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";
    /** 推送服务不可用 */
    public static final int ERROR_NO_PUSH_SERVICE = -1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        Log.i(TAG, "no push service on this device");
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Always reports -1, whereas JPush reports 0 once the alias and tags are set.
                callback.gotResult(ERROR_NO_PUSH_SERVICE, alias, tags);
            }
        });
    }
}
