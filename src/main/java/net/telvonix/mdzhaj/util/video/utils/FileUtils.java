/*
 * Builds a directory path from the external storage root plus a suffix, creates the directory when
 * missing, and returns that path.
 */
package net.telvonix.mdzhaj.util.video.utils;

import android.os.Environment;

import java.io.File;

/**
 * 录音文件路径
 */
public class FileUtils {

    /**
     * 录音文件目录：外部存储根目录下的dir（如 "/xxx/audio"），不存在时创建
     */
    public static String recAudioPath(String dir) {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + dir);
        if (!file.exists()) {
            // The result of mkdirs is not checked, so the path is returned even when the directory
            // could not be made.
            file.mkdirs();
        }
        return file.getPath();
    }
}
