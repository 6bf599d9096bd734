/*
 * Pushes the app's unread total to the launcher icon badge by broadcasting a badge-count Intent
 * that carries the count, the package name and, when resolvable, the launch activity's class.
 * setShortCut reads the total from AppShortCutCount and sends it through sendBadgeNumber.
 * clearNotification separately cancels every notification this app has posted.
 */
package net.telvonix.mdzhaj.util;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标
 */
public class AppShortCutUtil {

    private static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * 按未读总数（AppShortCutCount）更新角标
     */
    public static void setShortCut(Context context) {
        int num = AppShortCutCount.getInstance(context).getShortcutNum();
        sendBadgeNumber(context, String.valueOf(num));
    }

    /**
     * 通知桌面更新应用图标上的数字，0或非数字时清除
     */
    public static void sendBadgeNumber(Context context, String number) {
        int count;
        try {
            // Negatives clamp to 0 and unparsable text becomes 0, e.g. "-3" and "abc" both send a
            // count of 0.
            count = Math.max(0, Integer.parseInt(number));
        } catch (NumberFormatException e) {
            count = 0;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launch intent, the class-name extra is simply left out, and the broadcast still
        // carries the count and package.
        ComponentName component = launch == null ? null : launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (component != null) {
            intent.putExtra("badge_count_class_name", component.getClassName());
        }
        context.sendBroadcast(intent);
    }

    /**
     * 清除状态栏中本应用的通知
     */
    public static void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
