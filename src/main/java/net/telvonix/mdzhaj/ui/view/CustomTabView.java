/*
 * Pairs a horizontally scrolling RadioGroup of tab buttons with a ViewPager and keeps the two in
 * step in both directions. setViews installs the adapter and creates one RadioButton per title,
 * using the button's index as its view id, so a checked id is also a page position. Checking a
 * button notifies the optional OnItemChecked, moves the pager and, after a short delay, scrolls
 * the strip so the checked tab is in view. A page swipe clicks the matching button, which runs
 * through that same path. setDefaultIndex and setVisibleCount only affect the tabs if they are
 * called before setViews.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.telvonix.mdzhaj.R;

/**
 * <p/>
 * 自定义标签切换选项卡
 */
public class CustomTabView extends FrameLayout implements
        RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "CustomTabView";
    private LayoutInflater inflater;
    private HorizontalScrollView scrollView;
    private RadioGroup tabGroup;
    private ViewPager contentViewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Pixel width of each tab button. caculateIndicatorWidth sets it from the screen width, and
     * onCheckedChanged reuses it for the scroll offset.
     */
    private int indicatorWidth = 0;

    public void setItemChecked(OnItemChecked itemChecked) {
        this.itemChecked = itemChecked;
    }

    private OnItemChecked itemChecked;

    public CustomTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.custom_tab_layout, null);
        scrollView = (HorizontalScrollView) view
                .findViewById(R.id.title_scrollview);
        tabGroup = (RadioGroup) view.findViewById(R.id.tab_content);
        contentViewPager = (ViewPager) view.findViewById(R.id.custom_viewpager);
        tabGroup.setOnCheckedChangeListener(this);
        // Page changes go to onPageChangeListener, which clicks the matching radio button so that
        // selection and scrolling follow swipes.
        contentViewPager.setOnPageChangeListener(onPageChangeListener);
        addView(view);
    }

    public CustomTabView(Context context) {
        this(context, null);
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置标题和对应的Fragment
     *
     * @param pagerAdapter Fragment对应的PagerAdapter
     */
    public void setViews(String[] title, FragmentPagerAdapter pagerAdapter) {
        System.out.println("set params");
        if (pagerAdapter != null) {
            contentViewPager.setAdapter(pagerAdapter);
            System.out.println("page size is " + contentViewPager.getAdapter().getCount());
        }
        contentViewPager.invalidate();
        // The limit equals the number of titles, so the pager keeps every page alive. The title
        // array must be non-null here.
        contentViewPager.setOffscreenPageLimit(title.length);
        // With an empty title array the previous buttons stay in place and nothing is checked.
        if (title.length > 0) {
            caculateIndicatorWidth(title.length);
            System.out.println("indicator width is " + indicatorWidth);
            tabGroup.removeAllViews();
            for (int i = 0; i < title.length; i++) {
                RadioButton radioButton = (RadioButton) inflater.inflate(
                        R.layout.radio_button_layout, null);
                // The index is used as the view id so that onCheckedChanged and the page listener
                // can treat ids and positions as the same number.
                radioButton.setId(i);
                radioButton.setText(title[i]);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        indicatorWidth, LayoutParams.MATCH_PARENT);
                radioButton.setLayoutParams(layoutParams);
                tabGroup.addView(radioButton);
            }
            // Clicking the default button checks it, which runs onCheckedChanged and moves the
            // pager to that page. An index with no button yields null, and then nothing is
            // checked.
            RadioButton tempButton = (RadioButton) tabGroup
                    .getChildAt(defaultIndex);
            if (tempButton != null) {
                tempButton.performClick();
            }
            tabGroup.invalidate();
        }
    }

    private int defaultIndex = 0;

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    /**
     * The number of tabs that fit across the screen. It decides both the tab width and when
     * scrolling starts.
     */
    private int visibleCount = 4;

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int checkedId) {
        // getChildAt returns null for an id that is not a valid index, such as -1 when the group's
        // check is cleared, so those changes are ignored.
        if (tabGroup.getChildAt(checkedId) != null) {
            if (itemChecked != null) {
                itemChecked.onCheckedItem(checkedId);
            }
            System.err.println("item changed " + checkedId);
            contentViewPager.setCurrentItem(checkedId);
            // Once the checked tab passes the visible window, the strip scrolls so that tab is the
            // last one shown. With visibleCount 4 and a width of 270, id 5 gives (5+1-4)*270 = 540
            // pixels, while ids 0 to 3 give 0.
            int offset = checkedId > visibleCount - 1 ? (checkedId + 1 - visibleCount)
                    * indicatorWidth
                    : 0;
            System.err.println("scroll offset " + offset);
            final int aoffset = offset;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(aoffset, 0);
                }
            }, 200);
        }
    }

    ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The click only happens when a button exists for the position. It re-enters
            // onCheckedChanged, which sets the same current item again.
            if (tabGroup != null && tabGroup.getChildCount() > position) {
                tabGroup.getChildAt(position).performClick();
            }
        }

    };

    /**
     * Splits the screen width evenly. On a 1080-pixel screen, 3 titles give 360 each, while 6
     * titles with visibleCount 4 give 270 each and the remaining tabs are reached by scrolling.
     */
    private void caculateIndicatorWidth(int size) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        if (size <= visibleCount)
            this.indicatorWidth = displayMetrics.widthPixels / size;
        else
            this.indicatorWidth = displayMetrics.widthPixels / visibleCount;
    }

    public interface OnItemChecked {
        public void onCheckedItem(int position);
    }
}
