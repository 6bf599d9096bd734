/*
 * Draws a ring gauge: a full background ring and, over it, an arc covering the value as a
 * percentage, running clockwise from the top. setValue clamps the value, resolves the two color
 * resource ids and requests a redraw. onDraw recomputes the geometry from the current size every
 * time. Until setValue is called, value is 0, so only the light-gray background ring shows.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：底色整圆，进度色从 12 点方向顺时针画出百分比对应的弧
 */
public class CircleView extends View {

    private int value;
    private int progressColor = Color.BLUE;
    private int backColor = Color.LTGRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param value         进度，0-100，超出的部分按边界处理
     * @param progressColor 进度颜色资源id
     * @param backColor     底色资源id
     */
    public void setValue(int value, int progressColor, int backColor) {
        // Clamped to 0–100; for example, 130 becomes 100 and -5 becomes 0.
        this.value = Math.max(0, Math.min(100, value));
        this.progressColor = getResources().getColor(progressColor);
        this.backColor = getResources().getColor(backColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring sits in the centered square of the smaller side.
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        // The ring is a tenth of the diameter wide.
        float stroke = size / 10f;
        // The oval is inset by half the stroke because a stroke is centered on its path; for
        // example, a 200-pixel square gives a 20-pixel stroke and an oval from 10 to 190.
        float left = (getWidth() - size) / 2f + stroke / 2;
        float top = (getHeight() - size) / 2f + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(backColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        // At 0 no progress arc is drawn, only the background ring.
        if (value > 0) {
            paint.setColor(progressColor);
            // -90 degrees is twelve o'clock; a value of 25 sweeps 90 degrees, ending at three
            // o'clock.
            canvas.drawArc(oval, -90, 360f * value / 100, false, paint);
        }
    }
}
