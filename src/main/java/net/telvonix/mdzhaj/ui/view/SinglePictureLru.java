/*
 * Keeps a named bitmap in a process-wide memory cache and mirrors it to a PNG file under the app's
 * cache directory. getBitmap reads memory first, then falls back to decoding the file and refills
 * memory when that works. putBitmap writes to both.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 单张图片（如首页 banner）的缓存：内存里一份，应用缓存目录下按名字存一份文件
 */
public class SinglePictureLru {

    /**
     * Shared by every instance, and holds at most four bitmaps counted per entry, so a fifth name
     * evicts the least recently used one.
     */
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(4);

    private final String name;
    private final File file;

    public SinglePictureLru(Context context, String name) {
        this.name = name;
        this.file = new File(context.getCacheDir(), "picture_" + name);
    }

    /**
     * The memory copy first, then the file; null when neither holds the picture.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = MEMORY.get(name);
        if (bitmap == null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) MEMORY.put(name, bitmap);
        }
        return bitmap;
    }

    public void putBitmap(Bitmap bitmap) {
        if (bitmap == null) return;
        MEMORY.put(name, bitmap);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
