/*
 * Prepares photos for upload. reviseAndCopyBitmap reads the image bounds, decodes a subsampled
 * copy, rotates it by its EXIF orientation and scales it to fit MAX_SIDE. It then writes the
 * result under the shared thumb cache folder with the same file name. Each failure returns the
 * source file, so callers always get a usable file. deleteAllFile clears such folders recursively.
 */
package net.telvonix.mdzhaj.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;


/**
 * 上传前的照片处理：按拍摄方向摆正、缩小并压缩，结果放在缩略图目录
 */
public class PhotoUtil {

    /**
     * 处理后照片的最长边（像素）
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality from 0 to 100. PNG output is lossless and ignores this value.
     */
    private static final int QUALITY = 80;

    /**
     * 缩略图目录，不存在时创建
     */
    public static String getThumbPicPath() {
        // The folder sits inside the cache directory from PathUtils, and all processed photos
        // share it, so two sources with the same file name overwrite each other's copy.
        File dir = new File(PathUtils.getAvailableCacheDir(), "thumb");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 照片按EXIF方向旋转、最长边缩到1280以内并压缩，保存到缩略图目录（文件名不变）。
     * 读取或保存失败时返回原文件
     */
    public static File reviseAndCopyBitmap(String path) {
        File src = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // The bounds-only decode allocates no pixels. A non-positive size means the file is not a
        // decodable image, so the original is returned untouched.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return src;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        // Doubles the sample size while half of the longest side would still reach MAX_SIDE. For a
        // 4000×3000 photo, 4000/2 = 2000 ≥ 1280 gives a sample of 2, then 4000/4 = 1000 < 1280
        // stops, so the decoded bitmap is about 2000×1500 and stays at or above 1280 on its long
        // side before the exact scale.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return src;
        }
        Matrix matrix = new Matrix();
        int degree = readPictureDegree(path);
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        // The scale is computed from the decoded size. In the 2000×1500 example it is 1280/2000 =
        // 0.64, which gives 1280×960. Images already within 1280 get a scale of 1 and are not
        // enlarged.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            matrix.postScale(scale, scale);
        }
        // When neither a rotation nor a scale was added, the decoded bitmap is written as it is.
        // Otherwise createBitmap applies both with filtering, and a 90° turn swaps width and
        // height (1280×960 becomes 960×1280).
        Bitmap result = matrix.isIdentity() ? bitmap
                : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        File out = new File(getThumbPicPath(), src.getName());
        // The output format follows the source extension, so PNG transparency is kept and all
        // other types are written as JPEG.
        boolean png = src.getName().toLowerCase().endsWith(".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            result.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return src;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Both bitmaps are recycled in finally, so they are freed on the success path and on
            // the IOException path alike. The check stops the same bitmap being recycled twice
            // when no transform was applied.
            if (result != bitmap) {
                result.recycle();
            }
            bitmap.recycle();
        }
        return out;
    }

    /**
     * 照片的拍摄方向（0、90、180、270度）
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotation values are mapped. Mirrored orientations and an
            // unreadable EXIF block give 0, so the image is not turned.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 删除目录下的全部文件和子目录（目录本身保留）；传入文件时删除该文件
     */
    public static void deleteAllFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Each child directory is emptied by the recursive call before child.delete() runs,
        // because File.delete removes only empty directories. The directory passed in is emptied
        // but not deleted.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteAllFile(child);
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }
}
