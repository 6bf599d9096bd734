/*
 * Draws the 27 index labels in equal vertical slots and maps touches to the slot under the finger.
 * A touch on a new slot updates choose, tells the listener and sets the hint TextView. The same
 * choose field then highlights that label in onDraw. Lifting the finger clears choose and hides
 * the hint. The hint view and listener are set from outside and may stay null.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条：A-Z 加 #，手指按住或滑动时把所在字母告诉监听器，并在中间提示框显示该字母
 */
public class EnLetterView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index into LETTERS of the highlighted slot; -1 while no finger is down.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;

    public EnLetterView(Context context) {
        super(context);
    }

    public EnLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnLetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 中间显示当前字母的提示框，按下时显示，抬起时隐藏
     */
    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float singleHeight = (float) height / LETTERS.length;
        // Text never exceeds 80% of a slot, so a short bar shrinks the letters while a tall one
        // stops at 12sp.
        paint.setTextSize(Math.min(singleHeight * 0.8f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits at the bottom of slot i. For example, a 540 px bar gives 20 px
            // slots, so "D" (i = 3) is drawn at y = 80.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    /**
     * The letter is found from the touch's y as a share of the height. A move inside the same
     * letter reports nothing new.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Example: y = 100 on a 540 px bar gives 100 / 540 * 27 = 5, which is "F".
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Resetting to -1 makes the next press report its letter again, even if it is the
            // letter just left.
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            setBackgroundDrawable(new ColorDrawable(0x22000000));
        }
        // A finger dragged past the top or bottom gives an index outside LETTERS; nothing changes
        // then, and the last letter stays highlighted.
        if (c != choose && c >= 0 && c < LETTERS.length) {
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        // Every event is consumed, including those outside any slot, so the bar keeps the whole
        // gesture.
        return true;
    }
}
