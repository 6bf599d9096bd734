/*
 * Draws up to columns × columns resource icons onto a 180-pixel square with a light grey
 * background. Icons fill the grid row by row, with equal gaps between cells. NewThumbnailUtil uses
 * the same routine with two columns.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * 菜单缩略图：把子模块的图标排成九宫格画在一张图上
 */
public class ThumbnailUtil {

    /**
     * 缩略图边长（像素）
     */
    static final int SIZE = 180;

    /**
     * 最多取前9个图标，按3列排列；没有图标时得到一张空白底图
     */
    public static Bitmap createThumbnailByResIds(Context context, int[] resIds) {
        return createGrid(context, resIds, 3);
    }

    /**
     * 在浅灰色底图上按columns列、columns行绘制图标，多出的图标不画
     */
    static Bitmap createGrid(Context context, int[] resIds, int columns) {
        Bitmap thumbnail = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbnail);
        canvas.drawColor(Color.parseColor("#EEEEEE"));
        // With SIZE 180, the gap is 6. Three columns give cells of (180 − 6 × 4) / 3 = 52, and two
        // columns give (180 − 6 × 3) / 2 = 81.
        int gap = SIZE / 30;
        int cell = (SIZE - gap * (columns + 1)) / columns;
        // Icons past columns × columns are ignored. For 3 columns only the first 9 are drawn.
        int count = Math.min(resIds == null ? 0 : resIds.length, columns * columns);
        for (int i = 0; i < count; i++) {
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), resIds[i]);
            // A resource that does not decode leaves its cell empty, and the next icon still goes
            // in the following cell.
            if (icon == null) {
                continue;
            }
            // Index 4 with 3 columns is column 1, row 1, so its left and top are both 6 + 1 × (52
            // + 6) = 64.
            int left = gap + (i % columns) * (cell + gap);
            int top = gap + (i / columns) * (cell + gap);
            canvas.drawBitmap(icon, null, new Rect(left, top, left + cell, top + cell), null);
            // Each decoded icon is recycled once it is painted, so at most one full-size icon is
            // held in memory at a time.
            icon.recycle();
        }
        return thumbnail;
    }
}
