/*
 * Builds a title bar by inflating a header layout into this LinearLayout, then offers methods to
 * show, hide, fill and wire its parts: the title and subtitle, back button, left and right text,
 * right image, delete text, two spinning refresh images and three containers. The constructor
 * reads the headerTitle and headerShowBack attributes before init, because init checks
 * showBackAction to decide whether to show the back button, and it sets the title only after init
 * has found titleView. Whenever no listener is supplied, the back button finishes the hosting
 * Activity. The refreshing state is not stored; it is read from refreshImg's visibility.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;

public class HeaderLayout extends LinearLayout {

    /**
     * Modes for showLeftBackButtonWithControl: 0 shows only the back drawable, 1 only the text, 2
     * both.
     */
    public static final int ONLY_ARRAY = 0;
    public static final int ONLY_CHAR = 1;
    public static final int ARRAY_CHAR = 2;

    /**
     * Kept for resource lookups in showLeftBackButtonWithControl.
     */
    private Context context;
    TextView subtitleView;
    TextView titleView;
    LinearLayout leftContainer, rightContainer, centerContainer;
    LayoutInflater mInflater;
    RelativeLayout header;
    Button backBtn;
    TextView rightText;
    TextView leftText;
    TextView deleteText;
    TextView cpTitleText;
    ImageView image, refreshImg;
    ImageView rightImage;


    /**
     * Filled from XML attributes in the constructor; showBackAction defaults to false.
     */
    private String headerText;
    private boolean showBackAction;

    /**
     * The constructors chain down to the three-argument form, passing null attributes and a
     * defStyle of 0.
     */
    public HeaderLayout(Context context) {
        this(context, null);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeaderLayout, defStyle, 0);
        headerText = ta.getString(R.styleable.HeaderLayout_headerTitle);
        showBackAction = ta.getBoolean(R.styleable.HeaderLayout_headerShowBack, false);
        // The TypedArray is recycled once both values have been copied out, so it must not be read
        // after this line.
        ta.recycle();
        // Order matters: init reads showBackAction, and showTitle needs the titleView that init
        // assigns.
        init();
        showTitle(headerText);
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the root's layout_ attributes are not applied before
        // addView attaches it.
        header = (RelativeLayout) mInflater.inflate(R.layout.chat_common_base_header,
                null, false);
        titleView = (TextView) header.findViewById(R.id.titleView);
        subtitleView = (TextView) header.findViewById(R.id.subtitleView);
        leftContainer = (LinearLayout) header.findViewById(R.id.leftContainer);
        rightContainer = (LinearLayout) header.findViewById(R.id.rightContainer);
        centerContainer = (LinearLayout) header.findViewById(R.id.centerContainer);
        backBtn = (Button) header.findViewById(R.id.backBtn);
        rightText = (TextView) header.findViewById(R.id.right_sure_text);
        image = (ImageView) header.findViewById(R.id.fresh_image);
        refreshImg = (ImageView) header.findViewById(R.id.refresh_image);
        rightImage = (ImageView) header.findViewById(R.id.right_im);
        leftText = (TextView) header.findViewById(R.id.left_text);
        deleteText = (TextView) header.findViewById(R.id.right_delete_text);
        cpTitleText = (TextView) header.findViewById(R.id.copy_title);
        addView(header);
        // 如果是显示返回按钮 同时设置默认按钮
        if (showBackAction) {
            showLeftBackButton();
        }
    }


    /**
     * Takes a string resource id; the overload below takes text.
     */
    public void showTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void showTitle(String title) {
        titleView.setText(title);
    }


    /**
     * Showing the subtitle also makes it visible; hideSubtitle uses GONE, so it takes no space.
     */
    public void showSubtitle(String subtitle) {
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(subtitle);
    }

    public void hideSubtitle() {
        subtitleView.setVisibility(View.GONE);
    }

    /**
     * Chains to an empty-string label from R.string.chat_common_emptyStr and the default finish
     * listener.
     */
    public void showLeftBackButton() {
        showLeftBackButton(null);
    }

    public void showLeftBackButton(OnClickListener listener) {
        showLeftBackButton(R.string.chat_common_emptyStr, listener);
    }

    public void showLeftBackButton(int backTextId, OnClickListener listener) {
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setText(backTextId);
        // The default listener casts the view's context to Activity, so that context must be an
        // Activity.
        if (null == listener) {
            listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) getContext()).finish();
                }
            };
        }
        backBtn.setOnClickListener(listener);
    }

    public void showLeftBackButtonWithControl(String backText, int control, OnClickListener listener) {
        // Clears the drawables and text first so an earlier mode leaves nothing behind; any
        // control value other than 0 to 2 leaves the button visible but blank.
        backBtn.setCompoundDrawables(null, null, null, null);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setText("");
        if (control == ONLY_ARRAY) {
            Drawable left_back_drawable = context.getResources().getDrawable(R.drawable.chat_common_base_header_back_btn);
            backBtn.setCompoundDrawablesWithIntrinsicBounds(left_back_drawable, null, null, null);
        } else if (control == ONLY_CHAR) {
            backBtn.setText(backText);
        } else if (control == ARRAY_CHAR) {
            backBtn.setText(backText);
            Drawable left_back_drawable = context.getResources().getDrawable(R.drawable.chat_common_base_header_back_btn);
            backBtn.setCompoundDrawablesWithIntrinsicBounds(left_back_drawable, null, null, null);
        }
        // Same default as in showLeftBackButton: finish the Activity.
        if (null == listener) {
            listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) getContext()).finish();
                }
            };
        }
        backBtn.setOnClickListener(listener);
    }

    /**
     * Uses the fixed right image view; repeated calls replace its image and listener.
     */
    public void showRightImageButton(int rightResId, OnClickListener listener) {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(rightResId);
        rightImage.setOnClickListener(listener);
    }

    /**
     * Each call inflates and appends another button, so calling it twice leaves two buttons in
     * rightContainer.
     */
    public void showRightTextButton(int rightResId, OnClickListener listener) {
        View imageViewLayout = mInflater
                .inflate(R.layout.chat_common_base_header_right_btn, null, false);
        Button rightButton = (Button) imageViewLayout.findViewById(R.id.textBtn);
        rightButton.setText(rightResId);
        rightButton.setOnClickListener(listener);
        rightContainer.addView(imageViewLayout);
    }

    public void isShowRightImage(boolean is) {
        if (is) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }
    }

    /**
     *显示rightText
     * */
    public void isShowRightText(boolean is) {
        if (is) {
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }
    }

    /**
     * Same effect as isShowRightImage.
     */
    public void isShowRightImageButton(boolean show) {
        if (show)
            rightImage.setVisibility(VISIBLE);
        else
            rightImage.setVisibility(GONE);
    }

    /**
     * 设置右侧文字是否可用
     */
    public void setRightButtonEnable(boolean is) {
        // When disabled the text is also recoloured, so users can see it is inactive.
        rightText.setTextColor(getResources().getColor(
                is ? R.color.chat_base_color_text_white
                        : R.color.chat_msg_emote_divider)
        );
        rightText.setEnabled(is);
    }

    /**
     * 获取右侧文本内容
     */
    public String getRightText() {
        // Returns "" when the layout has no right_sure_text view.
        return null == rightText ? "" : rightText.getText().toString();
    }

    /**
     * 设置右侧文本内容
     */
    public void setRightText(String text) {
        // Setting the text also makes it visible.
        isShowRightText(true);
        rightText.setText(text);
    }

    /**
     * 获取右侧文本实例
     */
    public TextView getRightTxtVew() {
        return rightText;
    }

    /**
     * 设置右侧文本大小
     */
    public void setRightTextSize(float size) {
        rightText.setTextSize(size);
    }

    /**
     * 设置右侧文本点击事件
     */
    public void setRightTextListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /**
     * 设置左侧文本是否可见
     */
    public void isShowLeftText(boolean is) {
        leftText.setVisibility(is ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置左侧文本
     */
    public void setLeftText(String text) {
        leftText.setText(text);
    }

    /**
     * 设置左侧文本事件
     */
    public void setLeftTextListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    /**
     * 设置 删除文本
     */
    public void setDeleteText(String text) {
        deleteText.setText(text);
    }

    /**
     * 设置删除文本是否可见
     */
    public void isShowDeleteText(boolean is) {
        deleteText.setVisibility(is ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置 删除文本大小
     */
    public void setDeleteTextSize(float size) {
        deleteText.setTextSize(size);
    }

    /**
     * 显示复制标题
     */
    public void showCopyTitle() {
        cpTitleText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置 删除事件
     */
    public void setDeleteTextListener(OnClickListener listener) {
        deleteText.setOnClickListener(listener);
    }

    /**
     * 返回按钮事件
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        // Replaces whatever listener showLeftBackButton set; isShowBackButton(true) would later
        // restore the default finish listener.
        backBtn.setOnClickListener(listener);
    }

    /**
     * 设置返回按钮是否可见
     */
    public void isShowBackButton(boolean is) {
        // Showing goes through showLeftBackButton, which resets the label and listener to their
        // defaults.
        if (is)
            showLeftBackButton();
        else
            backBtn.setVisibility(View.GONE);
    }

    /**
     * 设置是否是刷新控件
     */
    public void isShowRefresh(Context mContext, boolean is) {
        // Animates fresh_image, not refreshImg, so it does not change isRefreshing; each call
        // loads a new animation.
        if (is) {
            Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.progress);
            LinearInterpolator lin = new LinearInterpolator();
            image.setVisibility(View.VISIBLE);
            operatingAnim.setInterpolator(lin);
            image.startAnimation(operatingAnim);
        } else {
            // The animation is stopped before hiding so it does not keep running on a gone view.
            image.clearAnimation();
            image.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否是刷新控件
     */
    public void isRefresh(Context mContext, boolean is) {
        if (is) {
            Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.progress);
            LinearInterpolator lin = new LinearInterpolator();
            refreshImg.setVisibility(View.VISIBLE);
            operatingAnim.setInterpolator(lin);
            refreshImg.startAnimation(operatingAnim);
        } else {
            refreshImg.clearAnimation();
            refreshImg.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新控件是否刷新
     */
    public boolean isRefreshing() {
        // Reflects only isRefresh, because isRefreshing reads refreshImg's visibility.
        return refreshImg.getVisibility() == View.VISIBLE;
    }

    public LinearLayout getLeftContainer() {
        return leftContainer;
    }

    public LinearLayout getRightContainer() {
        return rightContainer;
    }

    /**
     * Hides the title as a side effect so the caller's center content takes its place; showTitle
     * sets text but does not make the title visible again.
     */
    public LinearLayout getCenterContainer() {
        titleView.setVisibility(View.GONE);
        return centerContainer;
    }

}
