/*
 * Builds absolute paths under the app's cache and picture directories, creating each directory on
 * first use. The avatar and photo helpers call these methods for the files they write.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.telvonix.mdzhaj.base.App;

/**
 * 本地文件路径
 */
public class PathUtils {

    /**
     * 可用的缓存目录：有外部存储时用应用的外部缓存目录，否则用内部缓存目录
     */
    public static String getAvailableCacheDir() {
        File dir = null;
        // The external cache is tried only when external storage is mounted. getExternalCacheDir
        // can still return null, and that case falls through to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = App.ctx.getExternalCacheDir();
        }
        if (dir == null) {
            dir = App.ctx.getCacheDir();
        }
        // mkdirs is called only when the directory is missing, and its result is not checked, so a
        // failed creation still returns the path.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 头像裁剪时系统裁剪界面写入的临时文件
     */
    public static String getAvatarTmpPath() {
        // Each call returns the same fixed file name, so a new crop overwrites the previous
        // temporary file.
        return getAvailableCacheDir() + File.separator + "avatar_tmp.jpg";
    }

    /**
     * 裁剪并处理后的头像文件
     */
    public static String getAvatarCropPath() {
        return getAvailableCacheDir() + File.separator + "avatar_crop.jpg";
    }

    /**
     * 拍照保存路径，以当前时间命名，如 IMG_20240101_083000.jpg
     */
    public static String getPicturePathByCurrentTime(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the fallback is
        // a "pictures" folder under internal files.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name has one-second resolution, so two photos taken in the same second get the same
        // path.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name).getAbsolutePath();
    }
}
