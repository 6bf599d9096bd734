/*
 * Holds the image-loader options used for avatars and two bitmap helpers: one masks a bitmap to
 * rounded corners, and one writes a bitmap to a path in a format chosen by its extension.
 */
package net.telvonix.mdzhaj.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像图片处理
 */
public class PhotoUtils {

    /**
     * 头像加载参数：内存和磁盘缓存，按EXIF方向显示
     */
    public static DisplayImageOptions avatarImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * 圆角图片，pixels为圆角半径
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        // ARGB_8888 is used because the cut-off corners must be transparent, whatever the input's
        // config.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Clears the new bitmap to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        // With SRC_IN, the source bitmap is drawn only where the rounded rectangle already put
        // pixels, so everything outside the corner radius stays transparent. A radius of 0 leaves
        // a plain rectangular copy.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 保存图片，扩展名为png时存为PNG（保留透明圆角），否则存为JPG
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are created first so that FileOutputStream can open the file. A
        // failure to create them shows up later as the IOException path returning false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean png = path.toLowerCase().endsWith(".png");
            // JPEG has no alpha, so a rounded bitmap saved under a non-.png name loses its
            // transparent corners. The extension check ignores case, so ".PNG" also selects PNG.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
