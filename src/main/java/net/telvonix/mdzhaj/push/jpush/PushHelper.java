/*
 * Wraps the JPush client so callers can start the push SDK and attach a user alias to this device.
 * getInstance hands out one shared helper built from the first Context passed to it. initPush is
 * meant to run before registerPush, which sends the alias and logs the outcome from an
 * asynchronous callback.
 */
package net.telvonix.mdzhaj.push.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class PushHelper {

    /**
     * Created lazily under the class lock in getInstance; once it exists, later Context arguments
     * are ignored.
     */
    private static PushHelper singleton = null;
    private Context context;

    public PushHelper(Context context) {
        this.context = context;
    }

    public static synchronized PushHelper getInstance(Context context) {
        if (singleton == null) {
            singleton = new PushHelper(context);
        }
        return singleton;
    }

    public void initPush() {
        JPushInterface.init(context);
    }

    public void registerPush(String user) {
        // Passes the user string as the alias and null for the tags; the callback only logs, so
        // callers never learn the result.
        JPushInterface.setAliasAndTags(context, user, null, new TagAliasCallback() {

            @Override
            public void gotResult(int i, String s, Set<String> set) {
                String logs;
                // Code 0 is logged as success and 6002 as a timeout, as the log text states; any
                // other code is logged with its number, and no retry is made.
                switch (i) {
                    case 0:
                        logs = "Set tag and alias success";
                        Log.i("tag", logs);
                        break;
                    case 6002:
                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                        Log.i("tag", logs);
                        break;
                    default:
                        logs = "Failed with errorCode = " + i;
                        Log.i("tag", logs);
                        break;
                }
            }
        });
    }
}
