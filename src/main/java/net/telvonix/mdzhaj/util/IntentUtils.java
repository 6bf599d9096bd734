/*
 * Builds an Intent that asks the system package installer to open a local APK file, granting the
 * receiver read access to the file's URI.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 常用的Intent
 */
public class IntentUtils {

    /**
     * 安装apk的Intent
     *
     * @param context 上下文，非Activity时以新任务打开
     * @param file    apk文件
     */
    public static Intent getInstallAppIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK is added for every caller, not only for a non-Activity Context, so the intent
        // can be started from any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
