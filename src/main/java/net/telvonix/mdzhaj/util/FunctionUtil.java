/*
 * Shows a short toast. Toast.makeText needs a thread with a Looper, normally the main thread.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 界面常用操作
 */
public class FunctionUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
