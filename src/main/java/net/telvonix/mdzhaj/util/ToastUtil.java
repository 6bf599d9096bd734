/*
 * Shows toasts from any thread. Calls made on the main thread show the toast at once, and calls
 * from other threads are posted to a Handler on the main looper.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示工具，可在任意线程调用，提示总在主线程显示
 */
public class ToastUtil {

    /**
     * Bound to the main looper when the class loads. Looper.getMainLooper works from any thread,
     * so loading the class off the main thread is fine.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void shortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, int resId) {
        // The string is resolved on the calling thread before any posting, so context must be
        // non-null here as well.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void longToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, final String msg, final int duration) {
        // The application context is captured, so a posted toast holds no reference to an Activity
        // that may finish before the toast runs.
        final Context appContext = context.getApplicationContext();
        // Comparing the loopers tells whether the caller is on the main thread. A thread with no
        // looper gets null from myLooper and takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, duration).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, duration).show();
                }
            });
        }
    }
}
