// Stand-in for the photoselector library (com.photoselector), not served by any registry.
package com.photoselector.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照图片的保存路径。
 */
public class PathUtils {

    /** 应用图片目录下以当前时间命名的 jpg 路径，如 IMG_20190520_130102.jpg */
    public static String getPicturePathByCurrentTime(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name).getAbsolutePath();
    }
}
