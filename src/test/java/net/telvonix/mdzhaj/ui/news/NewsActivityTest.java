/*
 * Opens the news screen on server data. It checks the three titles newest first, the two program
 * tabs, and the second tab narrowed to one title. It then starts the detail from the clicked row's
 * intent, whose nid is N-2, and checks that the detail shows that news item's title and time.
 * titles() reads the entities straight from the adapter, skipping header and footer views.
 */
package net.telvonix.mdzhaj.ui.news;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.entity.NewsEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewsActivityTest extends ServerTestCase {

    @Test
    public void theNewsAreListedByProgramAndAnItemOpensItsText() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, new Intent(context, NewsActivity.class)).setup().get();
        final ListView list = (ListView) news.findViewById(R.id.news_list);
        await(() -> titles(list).size() == 3);
        // newest first
        assertEquals(Arrays.asList("开展安全生产月活动", "一号机组检修顺利完成", "二号机组并网发电"), titles(list));
        final TabLayout programs = (TabLayout) news.findViewById(R.id.tabLayout);
        assertEquals(2, programs.getTabCount());

        programs.getTabAt(1).select();
        await(() -> titles(list).size() == 1);
        assertEquals("开展安全生产月活动", titles(list).get(0));

        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals("N-2", open.getStringExtra("nid"));
        final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        // The detail loads asynchronously, so the wait is on the time field being filled; the
        // title is checked only after that.
        await(() -> ((TextView) detail.findViewById(R.id.news_detail_time)).getText().length() > 0);
        assertEquals("开展安全生产月活动", ((TextView) detail.findViewById(R.id.news_detail_title)).getText().toString());
        assertEquals("2024-06-01 08:30:00", ((TextView) detail.findViewById(R.id.news_detail_time)).getText().toString());
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // The adapter counts header and footer views too. For example, one header, three news and
        // one footer give a count of 5, so i runs from 1 to 3 and collects three titles.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((NewsEntity) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }
}
