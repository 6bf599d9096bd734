/*
 * Draws a horizontal bar filled from the left by percent, with the rounded value as text to its
 * right. Both setData overloads end by clamping percent to 0-1 and requesting a redraw, and onDraw
 * reads only that field.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import net.telvonix.mdzhaj.R;

/**
 * 百分比进度条：圆角底条上按百分比画出进度，右侧显示百分数文字
 */
public class PercentView extends View {

    /**
     * 0-1，0.9 即 90%
     */
    private float percent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public PercentView(Context context) {
        super(context);
    }

    public PercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param percent 0-1 的比例，超出的部分按边界处理
     */
    public void setData(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    /**
     * Takes the server's percent text: "35%" or "35" both mean 35%, and a bare value not above 1
     * such as "0.35" is read as the ratio itself. Text that is not a number shows 0%.
     */
    public void setData(String percent) {
        float value = 0f;
        if (!TextUtils.isEmpty(percent)) {
            String text = percent.trim();
            boolean withSign = text.endsWith("%");
            if (withSign) text = text.substring(0, text.length() - 1).trim();
            try {
                value = Float.parseFloat(text);
                // Example: "35%" and "35" both give 0.35, and "0.35" stays 0.35. "1" without a
                // sign stays 1, which means 100%.
                if (withSign || value > 1f) value = value / 100f;
            } catch (NumberFormatException e) {
                value = 0f;
            }
        }
        setData(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn until layout has given the view a size.
        if (width <= 0 || height <= 0) return;
        String label = Math.round(percent * 100) + "%";
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // Room is kept for the widest label plus half the height, so the bar's length does not
        // shift as the label changes. Example: a height of 40 and a 30 px wide "100%" reserve 50
        // px, leaving a 250 px bar in a 300 px view.
        float labelWidth = paint.measureText("100%") + height / 2f;
        float barWidth = Math.max(0, width - labelWidth);
        float radius = getResources().getDimensionPixelOffset(R.dimen.view_percnet_radious);

        // The bar fills the middle half of the height, from 10 to 30 in a 40 px view.
        rect.set(0, height / 4f, barWidth, height * 3 / 4f);
        paint.setColor(Color.parseColor("#eeeeee"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (percent > 0) {
            // The same rect is shortened for the fill: 0.35 of a 250 px bar ends at 87.5.
            rect.right = barWidth * percent;
            paint.setColor(getResources().getColor(R.color.percent_theme));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        paint.setColor(Color.parseColor("#666666"));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifts the baseline so the text's vertical centre lies on the view's centre line.
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(label, barWidth + height / 4f, baseline, paint);
    }
}
