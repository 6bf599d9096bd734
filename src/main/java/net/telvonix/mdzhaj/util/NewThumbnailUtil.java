/*
 * Adapts a list of icon resource ids to ThumbnailUtil's grid drawing with two columns, so at most
 * four icons are drawn.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * 菜单缩略图（新样式）：最多取前4个子模块图标，排成两行两列
 */
public class NewThumbnailUtil {

    public static Bitmap createThumbnailByResIds(Context context, List<Integer> resIds) {
        int[] ids = new int[resIds == null ? 0 : resIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = resIds.get(i);
        }
        // A null list becomes an empty array, which yields the plain grey background with no
        // icons.
        return ThumbnailUtil.createGrid(context, ids, 2);
    }
}
