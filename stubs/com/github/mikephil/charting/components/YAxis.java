// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

/**
 * y 轴：最大、最小值（未设时按数据算），顶部留空百分比，是否从 0 起，标签格式。
 */
public class YAxis extends AxisBase {
    private float axisMax = Float.NaN;
    private float axisMin = Float.NaN;
    private float spaceTop = 10f;
    private boolean startAtZero = true;
    private ValueFormatter valueFormatter;

    /**
     * Gives NaN until a maximum is set, unlike the real YAxis, whose getter reports the axis
     * maximum computed from the data.
     */
    public float getAxisMaxValue() {
        return axisMax;
    }

    public void setAxisMaxValue(float max) {
        this.axisMax = max;
    }

    public float getAxisMinValue() {
        return axisMin;
    }

    public void setAxisMinValue(float min) {
        this.axisMin = min;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    /** 数据最大值之上再留出的百分比 */
    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }

    public void setStartAtZero(boolean enabled) {
        this.startAtZero = enabled;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }
}
