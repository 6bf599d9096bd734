/*
 * Returns a new, uniquely timestamped JPEG path in an edit folder under the cache directory. The
 * folder is created if needed, but the file itself is not.
 */
package net.telvonix.mdzhaj.util;

import java.io.File;

/**
 * 图片编辑用的文件
 */
public class FileUtils {

    /**
     * 新建一个编辑后图片的保存文件（缓存目录下的edit目录，以当前时间命名）
     */
    public static File genEditFile() {
        File dir = new File(PathUtils.getAvailableCacheDir(), "edit");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "edit_" + System.currentTimeMillis() + ".jpg");
    }
}
