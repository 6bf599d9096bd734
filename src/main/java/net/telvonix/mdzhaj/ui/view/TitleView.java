/*
 * Title bar that inflates a title layout into itself and exposes a left back button, a right
 * refresh button and a title text. Setting a button's click listener also makes that button
 * visible. onClick sends each button's taps to its listener by view id. The children exist only
 * after inflation outside edit mode, so every setter needs the view built at run time.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;

/**
 * 标题view
 */
public class TitleView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private Button backButton;
    private Button refreshButton;
    private TextView titleText;
    /**
     * Either listener may stay null, and taps on that button are then ignored.
     */
    private OnBackClickListener onBackClickListener;
    private OnRefreshButtonClickListener onRefreshButtonClickListener;

    public void setBackButtonText(String text) {
        backButton.setText(text);
    }

    public void setBackButtonBackGround(int resid) {
        backButton.setBackgroundResource(resid);
    }

    public void setBackButtonClickListener(OnBackClickListener listener) {
        backButton.setVisibility(View.VISIBLE);
        onBackClickListener = listener;
    }

    public void hideBackButton() {
        backButton.setVisibility(View.INVISIBLE);
    }

    public void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    public void setRefreshButtonText(String text) {
        refreshButton.setText(text);
    }

    public void setRefreshButtonTextSize(int size) {
        refreshButton.setTextSize(size);
    }

    public void setRefreshButtonDrawable(int resid) {
        Drawable drawable = getResources().getDrawable(resid);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size first. The drawable goes on the button's right side.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        refreshButton.setCompoundDrawables(null, null, drawable, null);
    }

    public void setRefreshButtonBackGround(int resid) {
        // Copies the button's current layout params into RelativeLayout params so rules can be
        // added. The three margins below are raw pixels, not dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                refreshButton.getLayoutParams());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.bottomMargin = 14;
        params.topMargin = 14;
        // 设置button的右边距 （重要）
        params.rightMargin = 14;
        refreshButton.setLayoutParams(params);
        refreshButton.setBackgroundResource(resid);
    }

    public void setRefreshButtonClickListener(
            OnRefreshButtonClickListener listener) {
        refreshButton.setVisibility(View.VISIBLE);
        onRefreshButtonClickListener = listener;
    }

    public void hideRefreshButton() {
        refreshButton.setVisibility(View.INVISIBLE);
    }

    public void showRefreshButton() {
        refreshButton.setVisibility(View.VISIBLE);
    }

    public void setTitle(String text) {
        titleText.setText(text);
        // Both setTitle overloads make the title visible as well as setting its text.
        titleText.setVisibility(View.VISIBLE);
    }

    public void setTitle(int stringId) {
        titleText.setText(stringId);
        titleText.setVisibility(View.VISIBLE);
    }

    public TitleView(Context context) {
        this(context, null);

    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Skipped in the layout editor preview, where the child fields stay null.
        if (!isInEditMode()) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Attaches the inflated layout to this FrameLayout, so the findViewById lookups below
            // search it.
            mInflater.inflate(R.layout.title_view, this, true);

            backButton = (Button) findViewById(R.id.title_left_btn);
            backButton.setOnClickListener(this);

            refreshButton = (Button) findViewById(R.id.title_right_btn);
            // The refresh button starts hidden until a listener is set or showRefreshButton is
            // called.
            refreshButton.setVisibility(View.INVISIBLE);
            refreshButton.setOnClickListener(this);

            titleText = (TextView) findViewById(R.id.title_text);

        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons fall through with no action.
        switch (v.getId()) {
            case R.id.title_left_btn:
                if (onBackClickListener != null) {
                    onBackClickListener.onClick(v);
                }
                break;
            case R.id.title_right_btn:
                if (onRefreshButtonClickListener != null) {
                    onRefreshButtonClickListener.onClick(v);
                }
                break;
        }
    }

    /**
     * Receives taps on the left button and is set through setBackButtonClickListener.
     */
    public interface OnBackClickListener {
        void onClick(View v);
    }

    public interface OnRefreshButtonClickListener {
        void onClick(View v);
    }

}
