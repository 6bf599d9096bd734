// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 柱状图与折线图的公共部分：坐标轴、图例、说明文字、无数据提示、动画与点击。
 * x 轴每个标签占一格，数据点画在格的中央；数值按左侧 y 轴的范围换算到高度。
 * 点击数据点时回调 OnChartValueSelectedListener。
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    private static final int Y_LABEL_COUNT = 6;

    protected T data;
    private String description = "";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private boolean drawGridBackground;
    private boolean highlightEnabled = true;
    private boolean pinchZoom;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private OnChartValueSelectedListener selectedListener;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final DataRenderer renderer = new DataRenderer();

    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat defaultFormat = new DecimalFormat("###,###,##0.##");

    /** 动画进度，0 到 1 */
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    /** 画数据的区域，每次绘制时算出 */
    protected float contentLeft, contentTop, contentRight, contentBottom;
    protected float yMin, yMax;

    private float downX, downY;
    private final int touchSlop;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1));
        axisRight.setEnabled(true);
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        this.noDataTextDescription = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    /**
     * The pinch-zoom, drag, scale and double-tap flags are stored but never read in this stub, so
     * the chart neither zooms nor pans. MPAndroidChart handles these gestures when they are
     * enabled.
     */
    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectedListener = listener;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public DataRenderer getRenderer() {
        return renderer;
    }

    /** 数值按 y 方向从 0 长到原值，用时 durationMillis */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** 数据点沿 x 方向逐个出现，用时 durationMillis */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    protected boolean hasData() {
        return data != null && data.getYValCount() > 0;
    }

    protected String formatValue(ValueFormatter formatter, float value) {
        return formatter != null ? formatter.getFormattedValue(value) : defaultFormat.format(value);
    }

    /** x 序号为 index 的格子中央 */
    protected float xCenter(int index) {
        int count = Math.max(1, data.getXValCount());
        float slot = (contentRight - contentLeft) / count;
        return contentLeft + slot * (index + 0.5f);
    }

    protected float slotWidth() {
        return (contentRight - contentLeft) / Math.max(1, data.getXValCount());
    }

    /** 数值对应的纵坐标 */
    protected float yPos(float value) {
        return contentBottom - (value - yMin) / (yMax - yMin) * (contentBottom - contentTop);
    }

    protected float valueTextPx() {
        return dp(data.getValueTextSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            drawNoData(canvas);
            return;
        }
        computeRange();
        computeContent();
        if (drawGridBackground) {
            Paint bg = new Paint();
            bg.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(contentLeft, contentTop, contentRight, contentBottom, bg);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        drawData(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    private void drawNoData(Canvas canvas) {
        textPaint.setTypeface(null);
        textPaint.setColor(Color.rgb(247, 189, 51));
        textPaint.setTextSize(dp(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        boolean hasText = noDataText != null && noDataText.length() > 0;
        if (hasText) {
            canvas.drawText(noDataText, cx, cy, textPaint);
        }
        if (noDataTextDescription != null && noDataTextDescription.length() > 0) {
            canvas.drawText(noDataTextDescription, cx, hasText ? cy + textPaint.getTextSize() * 1.5f : cy, textPaint);
        }
    }

    /** 左 y 轴的范围；数据都按它换算 */
    private void computeRange() {
        // Only the left axis gives the range here. The right axis's own min and max never scale
        // data and never set its labels, which repeat the left values. In MPAndroidChart the right
        // axis keeps its own range.
        float dataMin = data.getYMin();
        float dataMax = data.getYMax();
        float min = !Float.isNaN(axisLeft.getAxisMinValue()) ? axisLeft.getAxisMinValue()
                : (axisLeft.isStartAtZeroEnabled() ? Math.min(0f, dataMin) : dataMin);
        float max = !Float.isNaN(axisLeft.getAxisMaxValue()) ? axisLeft.getAxisMaxValue()
                : dataMax + Math.abs(dataMax - min) * axisLeft.getSpaceTop() / 100f;
        if (max <= min) {
            max = min + 1f;
        }
        yMin = min;
        yMax = max;
    }

    /** 右 y 轴显式设成空范围（最大不大于最小）时不画标签 */
    private boolean axisHasLabels(YAxis axis) {
        return !(axis != axisLeft && !Float.isNaN(axis.getAxisMaxValue()) && !Float.isNaN(axis.getAxisMinValue())
                && axis.getAxisMaxValue() <= axis.getAxisMinValue());
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axisHasLabels(axis)) {
            return dp(8);
        }
        applyText(axis.getTextSize(), axis);
        float width = 0;
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float v = yMin + (yMax - yMin) * i / (Y_LABEL_COUNT - 1);
            width = Math.max(width, textPaint.measureText(formatValue(axis.getValueFormatter(), v)));
        }
        return width + dp(8);
    }

    private void applyText(float sizeDp, com.github.mikephil.charting.components.ComponentBase c) {
        textPaint.setTextSize(dp(sizeDp));
        textPaint.setTypeface(c.getTypeface());
        textPaint.setColor(c.getTextColor());
    }

    private void computeContent() {
        contentLeft = getPaddingLeft() + yLabelWidth(axisLeft);
        contentRight = getWidth() - getPaddingRight() - yLabelWidth(axisRight);
        contentTop = getPaddingTop() + valueTextPx() + dp(6);
        contentBottom = getHeight() - getPaddingBottom() - dp(4);
        if (xAxis.isEnabled()) {
            float h = dp(xAxis.getTextSize()) + dp(6);
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                contentBottom -= h;
            } else {
                contentTop += h;
            }
        }
        if (legend.isEnabled() && hasLegendEntries()) {
            contentBottom -= Math.max(dp(legend.getTextSize()), dp(legend.getFormSize())) + dp(8);
        }
        if (description != null && description.length() > 0) {
            contentBottom -= dp(10) + dp(4);
        }
        if (contentRight <= contentLeft) {
            contentRight = contentLeft + 1;
        }
        if (contentBottom <= contentTop) {
            contentBottom = contentTop + 1;
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(dp(1));
        float x = left ? contentLeft : contentRight;
        canvas.drawLine(x, contentTop, x, contentBottom, linePaint);
        if (!axisHasLabels(axis)) {
            return;
        }
        applyText(axis.getTextSize(), axis);
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float v = yMin + (yMax - yMin) * i / (Y_LABEL_COUNT - 1);
            float y = yPos(v);
            canvas.drawText(formatValue(axis.getValueFormatter(), v), left ? x - dp(4) : x + dp(4),
                    y + textPaint.getTextSize() / 3f, textPaint);
            if (axis.isDrawGridLinesEnabled() && i > 0) {
                linePaint.setColor(Color.LTGRAY);
                canvas.drawLine(contentLeft, y, contentRight, y, linePaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? contentBottom : contentTop;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(dp(1));
        canvas.drawLine(contentLeft, axisY, contentRight, axisY, linePaint);
        applyText(xAxis.getTextSize(), xAxis);
        textPaint.setTextAlign(Paint.Align.CENTER);
        List<String> labels = data.getXVals();
        float widest = 0;
        for (String label : labels) {
            widest = Math.max(widest, textPaint.measureText(label == null ? "" : label));
        }
        float needed = widest + textPaint.measureText("h") * xAxis.getSpaceBetweenLabels();
        int step = Math.max(1, (int) Math.ceil(needed / slotWidth()));
        float textY = bottom ? axisY + dp(4) + textPaint.getTextSize() : axisY - dp(4);
        for (int i = 0; i < labels.size(); i += step) {
            float x = xCenter(i);
            String label = labels.get(i);
            canvas.drawText(label == null ? "" : label, x, textY, textPaint);
            if (xAxis.isDrawGridLinesEnabled()) {
                linePaint.setColor(Color.LTGRAY);
                canvas.drawLine(x, contentTop, x, contentBottom, linePaint);
            }
        }
    }

    private boolean hasLegendEntries() {
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                return true;
            }
        }
        return false;
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled() || !hasLegendEntries()) {
            return;
        }
        applyText(legend.getTextSize(), legend);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float form = dp(legend.getFormSize());
        float space = dp(legend.getXEntrySpace());
        float total = 0;
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                total += form + dp(4) + textPaint.measureText(set.getLabel()) + space;
            }
        }
        float x;
        if (legend.getPosition() == Legend.LegendPosition.BELOW_CHART_RIGHT) {
            x = contentRight - total;
        } else if (legend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER) {
            x = (contentLeft + contentRight - total) / 2f;
        } else {
            x = contentLeft;
        }
        float lineHeight = Math.max(textPaint.getTextSize(), form);
        float top = contentBottom + (xAxis.isEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? dp(xAxis.getTextSize()) + dp(6) : 0) + dp(4);
        Paint formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().length() == 0) {
                continue;
            }
            formPaint.setColor(set.getColor());
            float fy = top + (lineHeight - form) / 2f;
            switch (legend.getForm()) {
                case CIRCLE:
                    canvas.drawCircle(x + form / 2f, fy + form / 2f, form / 2f, formPaint);
                    break;
                case LINE:
                    formPaint.setStrokeWidth(dp(2));
                    canvas.drawLine(x, fy + form / 2f, x + form, fy + form / 2f, formPaint);
                    break;
                default:
                    canvas.drawRect(x, fy, x + form, fy + form, formPaint);
                    break;
            }
            x += form + dp(4);
            canvas.drawText(set.getLabel(), x, top + lineHeight / 2f + textPaint.getTextSize() / 3f, textPaint);
            x += textPaint.measureText(set.getLabel()) + space;
        }
    }

    private void drawDescription(Canvas canvas) {
        if (description == null || description.length() == 0) {
            return;
        }
        textPaint.setTypeface(null);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(dp(10));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - getPaddingRight() - dp(4), getHeight() - getPaddingBottom() - dp(4), textPaint);
    }

    /** 画数据本身 */
    protected abstract void drawData(Canvas canvas);

    /** 触点处的数据点，没有时为 null */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    performClick();
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onTap(float x, float y) {
        if (!highlightEnabled || selectedListener == null || !hasData()) {
            return;
        }
        // A tap only reports the entry to the listener; this stub draws no highlight on the
        // selected value, unlike MPAndroidChart, which marks the highlighted entry on the chart.
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h == null) {
            selectedListener.onNothingSelected();
            return;
        }
        Entry entry = data.getDataSets().get(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
        if (entry == null) {
            selectedListener.onNothingSelected();
        } else {
            selectedListener.onValueSelected(entry, h.getDataSetIndex(), h);
        }
    }
}
