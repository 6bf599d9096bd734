// Stand-in for achartengine (org.achartengine), not served by any registry.
package org.achartengine.renderer;

import android.graphics.Color;

/**
 * 一个系列（饼图的一块）的画法：颜色。
 */
public class SimpleSeriesRenderer {
    private int color = Color.BLUE;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
