// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * 折线图：每组数据一条线（可画成平滑曲线），数据点画圆点，点上写数值。
 * 点击时选中横向最近、纵向最近的那个数据点。
 */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(valueTextPx());
        textPaint.setTypeface(data.getValueTypeface());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            int count = (int) Math.ceil(entries.size() * phaseX);
            if (count == 0) {
                continue;
            }
            float[] xs = new float[count];
            float[] ys = new float[count];
            for (int i = 0; i < count; i++) {
                Entry e = entries.get(i);
                xs[i] = xCenter(e.getXIndex());
                ys[i] = yPos(e.getVal());
            }
            Path path = new Path();
            path.moveTo(xs[0], ys[0]);
            float k = set.getCubicIntensity();
            for (int i = 1; i < count; i++) {
                if (set.isDrawCubicEnabled()) {
                    int p0 = Math.max(0, i - 2);
                    int p3 = Math.min(count - 1, i + 1);
                    path.cubicTo(xs[i - 1] + (xs[i] - xs[p0]) * k, ys[i - 1] + (ys[i] - ys[p0]) * k,
                            xs[i] - (xs[p3] - xs[i - 1]) * k, ys[i] - (ys[p3] - ys[i - 1]) * k,
                            xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, linePaint);
            circlePaint.setColor(set.getColor());
            for (int i = 0; i < count; i++) {
                if (set.isDrawCirclesEnabled()) {
                    // The circle radius is fixed at 3 dp here, while the real LineDataSet lets the
                    // circle size be set.
                    canvas.drawCircle(xs[i], ys[i], dp(3), circlePaint);
                }
                if (set.isDrawValuesEnabled()) {
                    // Value labels are always drawn in this fixed dark grey, unlike
                    // MPAndroidChart, whose ChartData lets a value text color be set.
                    textPaint.setColor(Color.rgb(63, 63, 63));
                    canvas.drawText(formatValue(data.getValueFormatter(), entries.get(i).getVal()),
                            xs[i], ys[i] - dp(5), textPaint);
                }
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (x < contentLeft || x > contentRight) {
            return null;
        }
        int xIndex = (int) ((x - contentLeft) / slotWidth());
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<LineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            Entry e = sets.get(s).getEntryForXIndex(xIndex);
            if (e != null) {
                float distance = Math.abs(yPos(e.getVal()) - y);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(xIndex, s);
                }
            }
        }
        return best;
    }
}
