/*
 * Draws a scan-box overlay: a translucent mask around a square frame, an L-shaped mark at each
 * corner, and a line that sweeps from the top of the frame to the bottom. The constructor sets
 * density-scaled defaults, initCustomAttrs may override some of them from XML, onSizeChanged
 * places the square, and onDraw paints it. The line's position comes from the uptime clock, and
 * each draw schedules a redraw of the box area, so the animation keeps running while the view is
 * shown.
 */
package net.telvonix.qrcode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import net.telvonix.qrcode.R;
import net.telvonix.qrcode.util.Constants;

/**
 * 扫描框：框外遮罩、四角标记和上下移动的扫描线
 */
public class ScanBoxView extends View {

    /**
     * This gives about 33 redraws a second, which only sets how smooth the line looks, because its
     * position comes from the clock rather than a frame count.
     */
    private static final long FRAME_DELAY_MS = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFramingRect = new Rect();
    private int mMaskColor = 0x60000000;
    private int mCornerColor = 0xFF00C853;
    private int mScanLineColor = 0xFF00C853;
    private int mRectWidth;
    private int mTopOffset;
    private int mCornerLength;
    private int mCornerSize;
    private int mScanLineSize;
    private int mAnimTime = Constants.DEFAULT_AUTO_FOCUS_INTERVAL_MS;

    public ScanBoxView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults are dp converted to px, for example at density 3 the box is 600 px wide and
        // sits 270 px below the top.
        mRectWidth = (int) (200 * density);
        mTopOffset = (int) (90 * density);
        mCornerLength = (int) (20 * density);
        mCornerSize = (int) (3 * density);
        mScanLineSize = (int) (1 * density);
    }

    /**
     * 读取xml中的qrcv_*属性，未设置的保持默认值
     */
    public void initCustomAttrs(Context context, AttributeSet attrs) {
        // Only these seven values come from XML, so corner thickness and line height keep their
        // density-based values. Because onSizeChanged reads the width and offset, this must run
        // before layout for them to take effect.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QRCodeView);
        mMaskColor = typedArray.getColor(R.styleable.QRCodeView_qrcv_maskColor, mMaskColor);
        mCornerColor = typedArray.getColor(R.styleable.QRCodeView_qrcv_cornerColor, mCornerColor);
        mScanLineColor = typedArray.getColor(R.styleable.QRCodeView_qrcv_scanLineColor, mScanLineColor);
        mRectWidth = typedArray.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_rectWidth, mRectWidth);
        mTopOffset = typedArray.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_topOffset, mTopOffset);
        mCornerLength = typedArray.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_cornerLength, mCornerLength);
        mAnimTime = typedArray.getInt(R.styleable.QRCodeView_qrcv_animTime, mAnimTime);
        typedArray.recycle();
    }

    /**
     * 扫描线从顶到底一次的时长（毫秒）
     */
    public void setAnimTime(int animTime) {
        mAnimTime = animTime;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The configured width is clamped to the view's smaller side, for example 600 in a 480x800
        // view gives size 480 and left 0.
        int size = Math.min(mRectWidth, Math.min(w, h));
        int left = (w - size) / 2;
        // The box keeps its top offset when it fits, and is centred otherwise.
        int top = mTopOffset + size <= h ? mTopOffset : (h - size) / 2;
        // With h 800, offset 270 and size 480, 750 <= 800 keeps top at 270, while with h 700 the
        // box is centred at (700 - 480) / 2 = 110.
        mFramingRect.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect stays empty until onSizeChanged has given it a non-zero size, and until then
        // nothing is drawn.
        if (mFramingRect.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        Rect frame = mFramingRect;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mMaskColor);
        // These four bands cover everything outside the frame without overlap: full-width strips
        // above and below it, and side strips as tall as the frame.
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);

        mPaint.setColor(mCornerColor);
        // Each call passes one frame corner and the inward directions, for example top-right uses
        // (-1, 1), so its arms run left and down.
        drawCorner(canvas, frame.left, frame.top, 1, 1);
        drawCorner(canvas, frame.right, frame.top, -1, 1);
        drawCorner(canvas, frame.left, frame.bottom, 1, -1);
        drawCorner(canvas, frame.right, frame.bottom, -1, -1);

        // A non-positive animTime hides the line and stops the self-scheduled redraws, and the
        // check also keeps the modulo below from dividing by zero.
        if (mAnimTime > 0) {
            // Progress runs from 0 to just under 1 and then jumps back to the top, for example
            // animTime 2000 at uptime 4500 gives 500 / 2000 = 0.25.
            float progress = (SystemClock.uptimeMillis() % mAnimTime) / (float) mAnimTime;
            // The line stays inside the corner marks: at progress 0 its top is at frame.top +
            // cornerSize, and near 1 its bottom reaches frame.bottom - cornerSize.
            float lineTop = frame.top + mCornerSize + progress * (frame.height() - 2 * mCornerSize - mScanLineSize);
            mPaint.setColor(mScanLineColor);
            canvas.drawRect(frame.left + mCornerSize, lineTop, frame.right - mCornerSize, lineTop + mScanLineSize, mPaint);
            // Only the box is redrawn, and only while the view is shown.
            if (isShown()) {
                postInvalidateDelayed(FRAME_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
            }
        }
    }

    /**
     * dx and dy give the directions the two arms of the corner point, into the box.
     */
    private void drawCorner(Canvas canvas, int x, int y, int dx, int dy) {
        // The first rect is the horizontal arm, cornerLength long and cornerSize thick, and the
        // second is the vertical arm. min and max order the edges because dx or dy may be
        // negative.
        canvas.drawRect(Math.min(x, x + dx * mCornerLength), Math.min(y, y + dy * mCornerSize),
                Math.max(x, x + dx * mCornerLength), Math.max(y, y + dy * mCornerSize), mPaint);
        canvas.drawRect(Math.min(x, x + dx * mCornerSize), Math.min(y, y + dy * mCornerLength),
                Math.max(x, x + dx * mCornerSize), Math.max(y, y + dy * mCornerLength), mPaint);
    }
}
