package net.telvonix.mdzhaj.ui.view.bottom_pop;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import net.telvonix.mdzhaj.R;

/**
 * A page-style dialog fragment driven by an AbsWrapper, with slide-in and slide-out animations
 * from the right.
 */
public class NewPageFragment extends AppCompatDialogFragment {

    private Context mContext;
    private View mRootView;
    private AbsWrapper mWrapper;
    private float dpiRatio;

    public static NewPageFragment newInstance() {

        Bundle args = new Bundle();

        NewPageFragment fragment = new NewPageFragment();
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
        dpiRatio = dm.heightPixels / dm.widthPixels;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mRootView != null && dpiRatio > 1.78) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with no parent means the root's layout_ attributes from XML are not applied.
        // mContext comes from onAttach, which runs before this. A page the system recreates has
        // lost its wrapper, so it closes.
        if (mWrapper == null) {
            dismissAllowingStateLoss();
            return null;
        }
        return View.inflate(mContext, mWrapper.getLayoutId(), null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        // The wrapper's views are set up only once the fragment's view exists.
        initView(mRootView);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering slides in from the right and leaving slides out to the right.
        return enter == true ? AnimationUtils.loadAnimation(getContext(), R.anim.anim_fragment_slide_right_in) :
                AnimationUtils.loadAnimation(getContext(), R.anim.anim_fragment_slide_right_out);
    }

    /**
     * show your pop_fragment
     *
     * @param manager
     * @param tag
     * @param wrapper
     */
    public void show(FragmentManager manager, String tag, AbsWrapper wrapper) {

        // The wrapper and style must both be set before super.show, because setStyle has to come
        // before the dialog is created. Without a wrapper, the page closes.
        mWrapper = wrapper;
        setStyle(STYLE_NO_TITLE, R.style.AppTheme);
        super.show(manager, tag);
    }

    private void initView(View view) {
        requireNonNull(mWrapper).initView(view);
    }

    private AbsWrapper requireNonNull(AbsWrapper wrapper) {
        if (wrapper == null) {
            throw new NullPointerException("AbsWrapper can not Null");
        }
        return wrapper;
    }

}
