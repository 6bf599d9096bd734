// Stand-in for the LeanCloud chat kit (cn.leancloud.chatkit), not served by any registry; there is no chat service behind it.
package cn.leancloud.chatkit.utils;

import android.content.Context;

import java.io.File;

/**
 * 聊天组件的本地文件路径：音视频缓存放在应用缓存目录下。
 */
public class LCIMPathUtils {

    private static File dir(Context context, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 以文件名定位的音视频缓存路径 */
    public static String getAudioCachePath(Context context, String fileName) {
        return new File(dir(context, "audio"), fileName == null ? "" : fileName).getAbsolutePath();
    }

    /** 压缩后视频的输出路径，以当前时间命名 */
    public static String getVideoCompressPathByCurrentTime(Context context) {
        return new File(dir(context, "video"), "compress_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }
}
