/*
 * Draws a horizontally scrolling breadcrumb bar. The constructor inflates a layout that holds a
 * scroll view and a container. setTitles appends one clickable label per title, each reporting its
 * title and index to a listener, and scrolls to the right end so the newest entry is visible.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;

/**
 * 可横向滚动的路径导航条
 */


public class PathTextView extends LinearLayout {

    private HorizontalScrollView hsView;
    private ViewGroup path_ly;

    public interface OnItemClickListener {
        void onClick(String title, long id, int index);
    }

    public PathTextView(Context context) {
        this(context, null);
    }

    /**
     * This constructor inflates the layout; the one-argument constructor delegates to it.
     * setTitles needs path_ly and hsView.
     */
    public PathTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.activity_team_file_manager_simple_tv, this, true);
        path_ly = (ViewGroup) view.findViewById(R.id.path_ly);
        hsView = (HorizontalScrollView) view.findViewById(R.id.path_hs);
    }

    /**
     * Appends labels without removing existing ones, so a second call adds its titles after the
     * first set.
     */
    public void setTitles(final List<String> titles, final OnItemClickListener listener) {
        for (int i = 0; i < titles.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setTextColor(getResources().getColor(R.color.black1));
            tv.setTextSize(16);
            tv.setText(titles.get(i) + ">");
            // A per-iteration copy of the index, because the anonymous listener can capture only
            // an effectively final local.
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id argument is always 0, and the index identifies the clicked entry.
                    listener.onClick(titles.get(finalI), 0, finalI);
                }
            });
            path_ly.addView(tv);
            // The scroll is posted with a 100 ms delay so that it runs after layout has measured
            // the new child. One runnable is posted per title.
            hsView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hsView.fullScroll(FOCUS_RIGHT);
                }
            }, 100L);
        }
    }
}
