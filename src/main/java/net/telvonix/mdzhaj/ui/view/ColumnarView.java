/*
 * Draws a horizontal percentage bar. It paints a white rounded rectangle over the whole view, then
 * a themed rounded rectangle whose right edge is scaled by percent. setData stores the value and
 * triggers a redraw.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import net.telvonix.mdzhaj.R;

/**百分比柱状条
 */

public class ColumnarView extends View {

    /**
     * A fraction where 1 fills the bar; it defaults to 0.9 until setData is called.
     */
    private float percent = 0.9f;//百分比，如0.9就是代表90%
    private int color = Color.BLUE;//颜色
    private Context mContext;
    public ColumnarView(Context context) {
        super(context);
        initView(context);

    }

    public ColumnarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public ColumnarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        // Kept so that onDraw can read dimension and color resources.
        mContext = context;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getWidth();
        int width = getHeight();
        float radious = mContext.getResources().getDimensionPixelOffset(R.dimen.view_percnet_radious);
        // The rectangle spans the full view: left and top are 0, right is the view width and
        // bottom is the view height.
        RectF mRectBlueF = new RectF(0, 0, height, width);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(mRectBlueF, radious, radious, paint);
        if(percent > 0) {
            paint.setColor(mContext.getResources().getColor(R.color.percent_theme));
            // Only the right edge scales; a 200px-wide view at 0.25 fills 50px. A zero or negative
            // percent draws only the white track.
            mRectBlueF.right = mRectBlueF.right * percent;
            canvas.drawRoundRect(mRectBlueF, radious, radious, paint);
        }
    }

    public void setData(float percent) {
        this.percent = percent;
        invalidate();//更新绘制
    }
}
