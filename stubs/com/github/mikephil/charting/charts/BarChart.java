// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * 柱状图：每格一组柱子，多组数据在格中并排；柱间留空按第一组的 barSpacePercent。
 * 可在柱后画灰色底柱，数值写在柱顶之上或柱内顶部。点中柱子所在的竖条即选中该柱。
 */
public class BarChart extends Chart<BarData> {
    private boolean drawValueAboveBar = true;
    private boolean drawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    private float barSpaceFraction() {
        List<BarDataSet> sets = data.getDataSets();
        float percent = sets.isEmpty() ? 15f : sets.get(0).getBarSpacePercent();
        return Math.max(0f, Math.min(95f, percent)) / 100f;
    }

    /** 第 setIndex 组在第 xIndex 格中的柱子左边 */
    private float barLeft(int xIndex, int setIndex) {
        float slot = slotWidth();
        float usable = slot * (1f - barSpaceFraction());
        float barWidth = usable / Math.max(1, data.getDataSets().size());
        return contentLeft + slot * xIndex + (slot - usable) / 2f + barWidth * setIndex;
    }

    private float barWidth() {
        return slotWidth() * (1f - barSpaceFraction()) / Math.max(1, data.getDataSets().size());
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<BarDataSet> sets = data.getDataSets();
        float width = barWidth();
        float base = yPos(Math.max(yMin, Math.min(yMax, 0f)));
        Paint barPaint = getRenderer().getPaintRender();
        Paint shadow = new Paint();
        shadow.setColor(Color.rgb(215, 215, 215));
        textPaint.setTextSize(valueTextPx());
        textPaint.setTypeface(data.getValueTypeface());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            barPaint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                float left = barLeft(e.getXIndex(), s);
                if (drawBarShadow) {
                    canvas.drawRect(left, contentTop, left + width, contentBottom, shadow);
                }
                // phaseX is never read here, so animateX has no visible effect on the bars.
                // MPAndroidChart's bar renderer draws only the share of entries given by the x
                // phase.
                float value = Math.max(yMin, Math.min(yMax, e.getVal() * phaseY));
                float top = yPos(value);
                canvas.drawRect(left, Math.min(top, base), left + width, Math.max(top, base), barPaint);
                if (set.isDrawValuesEnabled()) {
                    textPaint.setColor(Color.rgb(63, 63, 63));
                    float ty = drawValueAboveBar ? Math.min(top, base) - dp(4)
                            : Math.min(top, base) + textPaint.getTextSize() + dp(2);
                    canvas.drawText(formatValue(data.getValueFormatter(), e.getVal()), left + width / 2f, ty, textPaint);
                }
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (x < contentLeft || x > contentRight || y < contentTop || y > contentBottom) {
            return null;
        }
        int xIndex = (int) ((x - contentLeft) / slotWidth());
        int setCount = data.getDataSets().size();
        float first = barLeft(xIndex, 0);
        int setIndex = (int) Math.floor((x - first) / barWidth());
        if (setIndex < 0 || setIndex >= setCount) {
            return null;
        }
        return new Highlight(xIndex, setIndex);
    }
}
