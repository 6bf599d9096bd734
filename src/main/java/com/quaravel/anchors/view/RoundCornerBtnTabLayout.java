/*
 * A TabLayout whose tabs each use a custom layout holding one text view. A listener added during
 * construction restyles that text view whenever selection changes: white text on the selected
 * background, gray text on the normal one. setTitles adds one such tab per title and keeps the
 * list it was given.
 */
package com.quaravel.anchors.view;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;

/**
* @Description: 圆角button效果tablayout
*/
public class RoundCornerBtnTabLayout extends TabLayout {

    private List<String> titles;

    public RoundCornerBtnTabLayout(Context context) {
        this(context, null);
    }

    public RoundCornerBtnTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerBtnTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Adds tabs after any that already exist, so a second call adds a further set rather than
     * replacing the first; the caller's list is stored by reference, not copied.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
        for (String title : titles) {
            Tab tab = newTab();
            tab.setCustomView(R.layout.layout_roundcornerbtntablayout);
            if (tab.getCustomView() != null) {
                TextView tvTabText = (TextView) tab.getCustomView().findViewById(R.id.tv_tablayout_text);
                tvTabText.setText(title);
            }
            addTab(tab);
        }
    }

    /**
     * Empties only the stored list and leaves every tab in place; because setTitles keeps the
     * caller's list, this empties that list too.
     */
    public void clearTitles() {
        titles.clear();
    }

    private void init() {
        titles = new ArrayList<>();

        // Registered once per view, so every tab's styling, including tabs added later, follows
        // selection changes.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                TextView tvTabText = (TextView) tab.getCustomView()
                        .findViewById(R.id.tv_tablayout_text);
                tvTabText.setTextColor(Color.WHITE);
                tvTabText.setBackgroundResource(R.drawable.roundcornerbtntablayout_item_selected);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                // Skips tabs that have no custom view, since those have no text view to restyle.
                if (tab != null && tab.getCustomView() != null) {
                    TextView tvTabText = (TextView) tab.getCustomView()
                            .findViewById(R.id.tv_tablayout_text);
                    tvTabText.setTextColor(Color.GRAY);
                    tvTabText.setBackgroundResource(R.drawable.roundcornerbtntablayout_item_normal);
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }
}
