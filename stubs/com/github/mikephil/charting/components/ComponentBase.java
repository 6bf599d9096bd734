// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * 坐标轴、图例的公共属性：是否显示、字体、字号（dp）、文字颜色。
 */
public class ComponentBase {
    private boolean enabled = true;
    private Typeface typeface;
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    /**
     * Text color always stays black in this stub; the real ComponentBase also has setTextColor.
     */
    public int getTextColor() {
        return textColor;
    }
}
