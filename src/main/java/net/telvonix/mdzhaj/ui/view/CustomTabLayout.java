/*
 * Builds a row of equal-width text tabs inside an inflated container and marks one of them
 * selected, either from a tab click or from a ViewPager page change. setTitleList rebuilds the
 * tabs and tags each one with its index. A click selects that tab and clears the rest, then either
 * hands the index to the registered OnTabClickListener or, when none is set, moves the stored
 * ViewPager. setupWithViewPager stores the pager and adds a listener that copies the selected page
 * back onto the tabs, so without a click listener it has to be called before any tab is clicked.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.PixelUtils;

/**
 *
 * @ClassName: CustomTabLayout
 * @Description: <pre>自定义标签布局</pre>
 *
 */
public class CustomTabLayout extends LinearLayout{

    /**
     * Holds the tab views and is filled by init from the inflated layout, which is why every
     * constructor calls init before tabs can be set.
     */
    private LinearLayout container;
    private ViewPager viewPager;
    private OnTabClickListener onTabClickListener;

    public CustomTabLayout(Context context) {
        super(context);
        init();
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_custom_tablayout, this);
        container = (LinearLayout)findViewById(R.id.view_custom_tabLayout_container);
    }

    public void setTitleList(List<String> titleList, int defaultIndex) {
        // Old tabs are removed first, so repeated calls replace the tabs rather than append to
        // them. A null list leaves the container empty.
        container.removeAllViews();
        if (titleList != null) {
            for (int i = 0; i < titleList.size(); i++) {
                TextView textView = new TextView(getContext());
                // Width 0 with weight 1 shares the row equally, so three titles each take a third.
                LinearLayout.LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                params.weight = 1;
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                // The first tab gets the left-edge background, the last gets the right-edge one
                // and the others get the middle one. With a single title the first branch wins, so
                // it gets the left background.
                if (i == 0) {
                    textView.setBackgroundResource(R.drawable.view_custom_tablayout_item_left);
                }else if (i == titleList.size() - 1){
                    textView.setBackgroundResource(R.drawable.view_custom_tablayout_item_right);
                }else {
                    textView.setBackgroundResource(R.drawable.view_custom_tablayout_item_center);
                }
                // Each tab is shifted left by its index in dp, so tab 2 moves 2 dp and each pair
                // of neighbours overlaps by 1 dp.
                textView.setTranslationX(PixelUtils.dp2px(-i));
                textView.setTextColor(getResources().getColorStateList(R.color.text_white_theme_selector));
                textView.setTextSize(14);
                textView.setText(titleList.get(i));
                // The click handler reads this index back to know which tab was hit.
                textView.setTag(i);
                textView.setOnClickListener(new OnClickListener() {  //父按钮切换事件监听
                    @Override
                    public void onClick(View v) {
                        int index = (int)v.getTag();
                        for (int i2 = 0; i2 < container.getChildCount(); i2++) {
                            container.getChildAt(i2).setSelected(index == i2);
                        }
                        // A registered listener replaces the default page switch. Without one the
                        // stored viewPager field is used, and that field is only set by
                        // setupWithViewPager.
                        if (onTabClickListener != null) {
                            onTabClickListener.onTabClick(index);
                        }else {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                container.addView(textView);
            }
            // The default is applied only inside the tab count, so -1 or an index past the end
            // leaves no tab selected.
            if (defaultIndex >= 0 && defaultIndex < container.getChildCount()) {
                container.getChildAt(defaultIndex).setSelected(true);
            }
        }
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        if (viewPager == null)return;
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions with no matching tab, for example when there are more pages than tabs,
                // are ignored and the current selection stays.
                if (position >= 0 && position < container.getChildCount()) {
                    for (int i=0;i<container.getChildCount();i++) {
                        container.getChildAt(i).setSelected(position == i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public interface OnTabClickListener{
        /**
         *
         * Description: <pre>标签点击事件</pre>
         * @param:@param index  标签索引
         */
        void onTabClick(int index);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }
}
