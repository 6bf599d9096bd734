package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.leancloud.chatkit.cache.LCIMConversationItemCache;

import net.telvonix.mdzhaj.config.AppConfig;

/**
 * APP桌面右上角数字计数
 */

public class AppShortCutCount {
    /**
     * SHORTCUT is the preferences file name. The other three constants are int keys inside that
     * file.
     */
    public static final String SHORTCUT = "shortcut";
    public static final String SHORTCUT_HH = "shortcut_leancloud";
    public static final String SHORTCUT_MSG = "shortcut_message";
    public static final String SHORTCUT_ALL = "shortcut_all";

    private Context context;
    private SharedPreferences sharepreferences;
    private static AppShortCutCount appShortCutCount = null;
    private SharedPreferences.Editor editor;

    public AppShortCutCount(Context context) {
        this.context = context;
        sharepreferences = context.getSharedPreferences(SHORTCUT, Context.MODE_PRIVATE);
        editor = sharepreferences.edit();
    }


    /**
     * 为了避免生成多个相同的实例
     */
    public synchronized static AppShortCutCount getInstance(Context context) {
        if (appShortCutCount == null) {
            // The context given by the first caller is kept for the whole lifetime of the
            // singleton.
            appShortCutCount = new AppShortCutCount(context);
        }
        return appShortCutCount;
    }

    /**
     * 根据key获取数字  SHORTCUT_ALL--总计
     */
    public int getShortcutNumByKey(String key) {
        int i = 0;
        // With AppConfig.leancloud off, SHORTCUT_HH always reads 0. With it on, SHORTCUT_HH is
        // refreshed from the unread count before it is read.
        if (AppConfig.leancloud || !key.equals(SHORTCUT_HH)) {
            if (key.equals(SHORTCUT_HH)) {
                updateAVShortcut();
            }
            i = sharepreferences.getInt(key, 0);
        }
        return i;
    }

    /**
     * 获取总计数字
     */
    public int getShortcutNum() {
        // SHORTCUT_ALL is rebuilt from SHORTCUT_HH + SHORTCUT_MSG before it is read.
        setShortcutNum();
        Log.i("AppShortCutCount", "getShortcutNum: " + sharepreferences.getInt(SHORTCUT_ALL, 0));
        return getShortcutNumByKey(SHORTCUT_ALL);
    }

    /**
     * 更新key中数字
     */
    public void updateShortcut(String key, int newvalue) {
        editor.putInt(key, newvalue);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * 重新设置SHORTCUT_ALL数字
     */
    public void setShortcutNum() {
        int hhnum = getShortcutNumByKey(SHORTCUT_HH);
        int msgnum = getShortcutNumByKey(SHORTCUT_MSG);
        editor.putInt(SHORTCUT_ALL, hhnum + msgnum);
        editor.commit();
    }

    /**
     * SHORTCUT_ALL 增加1
     */
    public int incrementShortcut() {
        Log.i("AppShortCutCount", "incrementShortcut: " + sharepreferences.getInt(SHORTCUT_ALL, 0));
        // The getShortcutNum call in the return statement rebuilds SHORTCUT_ALL as SHORTCUT_HH +
        // SHORTCUT_MSG. The value returned is therefore that sum.
        editor.putInt(SHORTCUT_ALL, getShortcutNum() + 1);
        editor.commit();
        return getShortcutNum();
    }

    public void updateAVShortcut() {
        if (AppConfig.leancloud) {
            updateShortcut(AppShortCutCount.SHORTCUT_HH, LCIMConversationItemCache.getInstance().getUnreadCount());
        }
    }

}
