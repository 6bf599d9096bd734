/*
 * Tints a drawable through the support library so the same call works across platform versions.
 */
package net.telvonix.mdzhaj.util;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 图标着色
 */
public class TintUtils {

    /**
     * 将drawable着为指定颜色并返回着色后的drawable；drawable为空时返回null
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // wrap can return a different object, so callers must use the returned drawable. mutate
        // gives it its own state, so the tint does not spread to other drawables loaded from the
        // same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
