/*
 * Hosts a bottom sheet dialog whose content and behaviour come from an AbsWrapper passed to show.
 * onCreateDialog inflates the wrapper's layout once, lets the wrapper initialise it, and makes the
 * sheet hideable with no collapsed stop. On screens whose height-to-width ratio is at most 1.78,
 * onStart sets the sheet's peek height to the content's full height and anchors it top-centre. The
 * context from onAttach and the ratio from onCreate must be ready before those steps run.
 */
package net.telvonix.mdzhaj.ui.view.bottom_pop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

/**
 * 底部弹出框功能交互处理
 */
public class BottomPopupFragment extends BottomSheetDialogFragment {

    /**
     * This is set only through show(manager, tag, wrapper), not through the arguments Bundle.
     * A dialog created without it closes.
     */
    private AbsWrapper mWrapper;

    private BottomSheetDialog mDialog;
    private BottomSheetBehavior mBehavior;
    private Context mContext;
    private View mRootView;
    /**
     * Screen height over width. A 1920 by 1080 screen gives about 1.778, which passes the 1.78
     * test in onStart; 2160 by 1080 gives 2.0 and skips it.
     */
    private float dpiRatio;

    /**
     * Attaches an empty arguments Bundle, and nothing is read back from it.
     */
    public static BottomPopupFragment newInstance() {

        Bundle args = new Bundle();

        BottomPopupFragment fragment = new BottomPopupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        dpiRatio = (float) dm.heightPixels / dm.widthPixels;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mRootView != null && dpiRatio <= 1.78) {
            // The sheet's container is the root's parent, which exists only after onCreateDialog
            // has set the content.
            View parentView = (View) (mRootView.getParent());
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(parentView);
            // peek height is the full measured height of the content
            mRootView.measure(0, 0);
            behavior.setPeekHeight(mRootView.getMeasuredHeight());

            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((parentView).getLayoutParams());
            // Places the sheet at the top centre of the CoordinatorLayout.
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            parentView.setLayoutParams(params);
        }
    }


    private void initView(View view) {
        requireNonNull(mWrapper).initView(view);
    }

    /**
     * show your pop_fragment
     *
     * @param manager
     * @param tag
     * @param wrapper
     */
    public void show(FragmentManager manager, String tag, AbsWrapper wrapper) {
        // The wrapper has to be stored before super.show, because the dialog and its content are
        // built from it afterwards.
        mWrapper = wrapper;
        super.show(manager, tag);
    }

    private AbsWrapper requireNonNull(AbsWrapper wrapper) {
        if (wrapper == null) {
            throw new NullPointerException("AbsWrapper can not Null");
        }
        return wrapper;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // A popup the system recreates has lost its wrapper, so it closes.
        if (mWrapper == null) {
            dismissAllowingStateLoss();
            return mDialog;
        }
        // Content is inflated and initialised only once per fragment instance.
        if (mRootView == null) {
            mRootView = View.inflate(mContext, mWrapper.getLayoutId(), null);
            initView(mRootView);
            mDialog.setContentView(mRootView);
            // The behaviour is read from the root's parent, which exists only after
            // setContentView.
            mBehavior = BottomSheetBehavior.from((View) (mRootView.getParent()));
            // With the collapsed state skipped, a downward drag from expanded goes straight to
            // hidden.
            mBehavior.setSkipCollapsed(true);
            mBehavior.setHideable(true);
            ((View) (mRootView.getParent())).setBackgroundColor(Color.TRANSPARENT);
        }
        return mDialog;
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };
}
