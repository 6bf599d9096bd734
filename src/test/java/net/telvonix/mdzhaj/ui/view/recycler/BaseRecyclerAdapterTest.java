/*
 * Tests the row handling that NewsAdapter inherits. An empty adapter shows a single placeholder
 * row without a title. The first added item replaces the placeholder, and removing the last item
 * brings it back. A swap moves a row, and tapping the moved row reports its new position. The list
 * is never attached to a window, so lay() measures and lays it out by hand and ends animations,
 * which keeps views being animated out from lingering as children.
 */
package net.telvonix.mdzhaj.ui.view.recycler;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.entity.NewsEntity;
import net.telvonix.mdzhaj.ui.home.view.NewsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class BaseRecyclerAdapterTest extends ServerTestCase {

    @Test
    public void theFirstRowAddedTakesTheEmptyRowsPlaceAndTheLastRemovedGivesItBack() {
        NewsAdapter news = new NewsAdapter(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        RecyclerView list = showing(news);
        lay(list);
        // With no data the one row shown is a placeholder without a title view.
        assertNull(list.getChildAt(0).findViewById(R.id.newslist_title));
        news.addData(item("安全月活动通知"));
        lay(list);
        assertEquals("安全月活动通知", ((TextView) list.getChildAt(0).findViewById(R.id.newslist_title)).getText().toString());
        news.removeItem(0);
        lay(list);
        // After the last item is removed, only the placeholder row remains.
        assertEquals(1, list.getChildCount());
        assertNull(list.getChildAt(0).findViewById(R.id.newslist_title));
    }

    @Test
    public void aRowMovedBySwapReportsItsNewPositionWhenTapped() {
        NewsAdapter news = new NewsAdapter(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        RecyclerView list = showing(news);
        news.addData(item("安全月活动通知"));
        news.addData(item("检修计划"));
        lay(list);
        final int[] tapped = {-1};
        news.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                tapped[0] = position;
            }
        });
        // swap(1, 0) moves 检修计划 up to position 0.
        news.swap(1, 0);
        lay(list);
        View top = list.getLayoutManager().findViewByPosition(0);
        assertEquals("检修计划", ((TextView) top.findViewById(R.id.newslist_title)).getText().toString());
        top.performClick();
        // The click reports the row's current position, 0, not the position it was first added at
        // (1).
        assertEquals(0, tapped[0]);
    }

    /** A list showing the adapter's rows. */
    private static RecyclerView showing(NewsAdapter news) {
        // The adapter's own context is reused, so the list lives in the same activity as the
        // adapter.
        RecyclerView list = new RecyclerView(news.context);
        list.setLayoutManager(new LinearLayoutManager(news.context));
        list.setAdapter(news);
        return list;
    }

    private static NewsEntity item(String title) {
        NewsEntity item = new NewsEntity();
        item.title = title;
        item.imageId = R.drawable.module_education;
        return item;
    }

    private static void lay(RecyclerView list) {
        // Exact specs of 1000 by 2000 pixels give the detached list a size large enough for every
        // row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Ending animations removes views being animated out, so child counts and getChildAt see
        // only the settled rows.
        list.getItemAnimator().endAnimations();
    }
}
