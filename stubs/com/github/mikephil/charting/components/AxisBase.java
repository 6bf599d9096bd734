// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.components;

/**
 * 坐标轴的公共属性：是否画网格线。
 */
public class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }
}
