// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

/**
 * 画数据（柱子、折线）用的画笔；调用方可以给它设渐变等着色器。
 */
public class DataRenderer {
    private final Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer() {
        renderPaint.setStyle(Paint.Style.FILL);
    }

    public Paint getPaintRender() {
        return renderPaint;
    }
}
