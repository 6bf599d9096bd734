// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.utils;

/**
 * 把数值格式化成显示的文字（坐标轴标签、柱顶数值）。
 */
public interface ValueFormatter {
    String getFormattedValue(float value);
}
