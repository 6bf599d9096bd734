/*
 * A ViewFlipper that shows notice text and flips automatically every three seconds. Each new child
 * slides up from below while the old one slides out through the top. setData replaces all children
 * with one single-line TextView. A click reports the index of the shown child to an
 * OnItemClickListener, but only when the incoming animation is not running. None of this setup
 * runs in the layout editor preview.
 */
package net.telvonix.mdzhaj.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class AdvertView extends ViewFlipper {

    private AdvertView.OnItemClickListener onItemClickListener;
    /**
     * Only the in-animation's listener changes this flag; the out-animation does not touch it.
     */
    private boolean isAnimationIng = false;

    public AdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvertView(Context context) {
        this(context, null);
    }

    private void init() {
        if (!isInEditMode()) {
            this.setAutoStart(true);
            // Moves from one parent height below (Y fraction 1) to rest (0), with no horizontal
            // movement.
            TranslateAnimation taIn = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT, 0,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0,
                    TranslateAnimation.RELATIVE_TO_PARENT, 1,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0);
            taIn.setDuration(500);
            this.setInAnimation(taIn);
            // Moves from rest (0) to one parent height above (-1).
            TranslateAnimation taOut = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT, 0,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0,
                    TranslateAnimation.RELATIVE_TO_PARENT, -1);
            taOut.setDuration(500);
            this.setOutAnimation(taOut);
            // The listener is attached to taIn only, so a click is blocked only while the incoming
            // view is moving.
            taIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimationIng = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimationIng = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // 3000 ms between flips. With 500 ms animations, a child sits still for about 2.5 s
            // before the next slide starts.
            setFlipInterval(3000);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("123123123", "" + isAnimationIng);
                    // The click is dropped if no listener is set or if a slide is in progress.
                    if (!isAnimationIng && onItemClickListener != null) {
                        // The index of the visible child. After setData there is only one child,
                        // so this is 0.
                        onItemClickListener.onItemClick(indexOfChild(getCurrentView()));
                    }
                }
            });
        }
    }

    public void setData(String strList) {
        // A null argument leaves the current children in place.
        if (strList != null) {
            // Old children are removed first, so the flipper holds exactly this one TextView.
            removeAllViews();
                TextView textView = new TextView(getContext());
                textView.setText(strList);
                textView.setTextSize(14);
                // ARGB 0xff666666 is an opaque mid grey.
                textView.setTextColor(0xff666666);
                textView.setSingleLine();
                textView.setGravity(Gravity.CENTER_VERTICAL);
                // The text fills the whole flipper, so each slide moves the full row.
                textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                addView(textView);

        }
    }
    public void setOnItemClickListener(AdvertView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
