// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.components;

/**
 * x 轴：位置，以及标签之间至少留几个字符宽的空（放不下时隔几个标签画一个）。
 */
public class XAxis extends AxisBase {
    /**
     * Unlike the real enum, BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE are missing.
     */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private int spaceBetweenLabels = 4;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }

    public void setSpaceBetweenLabels(int characters) {
        this.spaceBetweenLabels = characters;
    }
}
