/*
 * Copies a set of boolean feature flags between the private "AppConfig" preferences file and
 * static fields of AppConfig. initConfigs loads each key and falls back to a default when the key
 * is absent; saveConfigs writes the current field values back under the same keys. initConfigs has
 * to run before the flags are read, or the fields keep whatever values AppConfig starts with.
 * saveConfigs has to run after a change, or the change is lost the next time initConfigs loads
 * from the file.
 */
package net.telvonix.mdzhaj.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import net.telvonix.mdzhaj.config.AppConfig;

/**
 * 保存读取config设置
 */
public class ConfigUtils {
    public static void initConfigs(Context context){
        // MODE_PRIVATE limits the file to this app.
        SharedPreferences spf = context.getSharedPreferences("AppConfig", Activity.MODE_PRIVATE);
        // The first seven keys default to true and the last five to false; on a first run with no
        // saved file, these defaults are what get loaded.
        AppConfig.autostart = spf.getBoolean("autostart", true);
        AppConfig.multiCompany = spf.getBoolean("multiCompany", true);
        AppConfig.inoutnet = spf.getBoolean("inoutnet", true);
        AppConfig.leancloud = spf.getBoolean("leancloud", true);
        AppConfig.contact = spf.getBoolean("contact", true);
        AppConfig.myspace = spf.getBoolean("myspace", true);
        AppConfig.module_net = spf.getBoolean("module_net", true);
        AppConfig.module_net_local = spf.getBoolean("module_net_local", false);
        AppConfig.safeparam = spf.getBoolean("safeparam", false);
        AppConfig.pushable = spf.getBoolean("pushable", false);
        AppConfig.myset = spf.getBoolean("myset", false);
        AppConfig.message = spf.getBoolean("message", false);
    }
    public static void saveConfigs(Context context){
        SharedPreferences spf = context.getSharedPreferences("AppConfig", Activity.MODE_PRIVATE);
        // All twelve values go through a single editor and are written together by one commit.
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("autostart", AppConfig.autostart);
        editor.putBoolean("multiCompany", AppConfig.multiCompany);
        editor.putBoolean("inoutnet", AppConfig.inoutnet);
        editor.putBoolean("leancloud", AppConfig.leancloud);
        editor.putBoolean("contact", AppConfig.contact);
        editor.putBoolean("myspace", AppConfig.myspace);
        editor.putBoolean("module_net", AppConfig.module_net);
        editor.putBoolean("module_net_local", AppConfig.module_net_local);
        editor.putBoolean("safeparam", AppConfig.safeparam);
        editor.putBoolean("pushable", AppConfig.pushable);
        editor.putBoolean("myset", AppConfig.myset);
        editor.putBoolean("message", AppConfig.message);


        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }
}
