/*
 * Checks the event search module opened with TrainingTestCase.openModule: tab 0 lists warning
 * cards, tab 1 inner events and tab 2 outer events. A search word narrows the current tab, an
 * inner event's page shows its root reason and view count, and an outer event's page lists the
 * points to learn per unit, its view count matching the server's store. All three tabs fill the
 * same list adapter, so every check reads it afresh through events() and waits for its size.
 */
package net.telvonix.mdzhaj.ui.eventsearch;

import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.TrainingTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EventSearchActivityTest extends TrainingTestCase {

    @Test
    public void eventsAreSearchedPerKindAndReadWithTheirViewsCounted() throws Exception {
        // 事件查询 opens on the warning cards
        EventSearchActivity search = openModule("MBMCG00016", EventSearchActivity.class);
        ListView list = (ListView) search.findViewById(R.id.activity_event_search_listView);
        // The first tab holds one warning card.
        await(() -> events(list).beanList.size() == 1);
        assertEquals("有限空间作业窒息", events(list).beanList.get(0).getEventname());

        // the inner events, searched by a word of their cause
        ((TabLayout) search.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 lists two inner events before any search.
        await(() -> events(list).beanList.size() == 2);
        ((EditText) search.findViewById(R.id.activity_event_report_searchEdit)).setText("工作票");
        // Searching for 工作票 leaves one of the two inner events, the one about work without a work
        // ticket.
        search.findViewById(R.id.activity_event_report_searchImage).performClick();
        await(() -> events(list).beanList.size() == 1);
        assertEquals("检修人员未办票作业", events(list).beanList.get(0).getEventname());
        // Position 1 is the first data row below the header.
        list.performItemClick(null, 1, 1);
        EventSearchInnerDetailActivity inner = started(EventSearchInnerDetailActivity.class);
        await(() -> "班前会交底不到位".equals(text(inner, R.id.tv_rootreason_event_search_detail)));
        // The view count shown is "2" once the page has loaded.
        assertEquals("2", text(inner, R.id.tv_viewcount_event_search_detail));

        // an outer event with the points each unit is to learn
        ((EditText) search.findViewById(R.id.activity_event_report_searchEdit)).setText("");
        // The search word is cleared and searched again before switching tabs, so the outer tab
        // below is not filtered by it.
        search.findViewById(R.id.activity_event_report_searchImage).performClick();
        await(() -> events(list).beanList.size() == 2);
        ((TabLayout) search.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // The wait checks both size and the event number, because the list may still hold an older
        // single row before tab 2's data arrives.
        await(() -> events(list).beanList.size() == 1 && events(list).beanList.get(0).getEventno().equals("EV201"));
        list.performItemClick(null, 1, 1);
        EventSearchOutDetailActivity outer = started(EventSearchOutDetailActivity.class);
        ListView points = (ListView) outer.findViewById(R.id.activity_event_search_out_listView);
        EventOutDetailAdapter adapter = (EventOutDetailAdapter) ((HeaderViewListAdapter) points.getAdapter()).getWrappedAdapter();
        // The outer event's page lists two learning points; the second is checked.
        await(() -> adapter.beanList.size() == 2);
        assertEquals("利用停机检查水冷壁", adapter.beanList.get(1).getPoint());
        assertEquals("6", text(outer, R.id.tv_viewcount_event_out_detail));
        // The count shown on the page and the one in the server's store are both "6", so the read
        // was recorded server-side.
        assertEquals("6", server.getStore().find("event", "eventno", "EV201").getString("viewcount"));
    }

    private static EventSearchListAdapter events(ListView list) {
        // Each call unwraps the header adapter again, so the checks always see the adapter the
        // list currently holds.
        return (EventSearchListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
