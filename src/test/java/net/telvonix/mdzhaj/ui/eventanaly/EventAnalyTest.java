/*
 * Checks the two event-statistics screens, opened with TrainingTestCase.openModule by their module
 * codes against seeded server data. The view-count screen lists every event kind with one title
 * per kind and opens a card's page, which raises its stored view count. The study screen lists
 * events per tab, then opens per-department counts and, from one department, per-unit counts,
 * where a unit row opens nothing further. Lists are read through their wrapped adapters and
 * screens are picked up with started() as each click opens them.
 */
package net.telvonix.mdzhaj.ui.eventanaly;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.TrainingTestCase;
import net.telvonix.mdzhaj.ui.eventsearch.EventSearchListAdapter;
import net.telvonix.mdzhaj.ui.eventsearch.EventSearchSafeDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EventAnalyTest extends TrainingTestCase {

    @Test
    public void theViewCountsListEveryKindAndOpenTheEvent() throws Exception {
        // 事件浏览统计: cards, then inner, then outer events, each kind titled once
        EventViewActivity views = openModule("MBMCG00017", EventViewActivity.class);
        // The list has a header view, so its adapter is a HeaderViewListAdapter and the real
        // adapter with beanList sits inside it.
        ListView list = (ListView) views.findViewById(R.id.activity_event_view_listView);
        EventViewListAdapter adapter = (EventViewListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Four rows arrive asynchronously; the wait ends once all are loaded.
        await(() -> adapter.beanList.size() == 4);
        // Type "0" comes first and "2" last, which is the order cards, inner, outer.
        assertEquals("0", adapter.beanList.get(0).getType());
        assertEquals("2", adapter.beanList.get(3).getType());
        // getMax must return 5 for the seeded rows.
        assertEquals(5f, adapter.getMax(), 0);
        View second = adapter.getView(2, null, list);
        // The row at index 2 shares its kind with the row before it, so its kind title is hidden.
        assertEquals(View.GONE, second.findViewById(R.id.event_view_name_title).getVisibility());

        // the card opens its own page, and its read is counted
        list.performItemClick(null, 1, 1);
        // Position 1 is the first data row, just below the header at 0, here the card.
        EventSearchSafeDetailActivity card = started(EventSearchSafeDetailActivity.class);
        TextView experience = (TextView) card.findViewById(R.id.tv_experience_event_safe_detail);
        await(() -> "有限空间作业必须专人监护".equals(experience.getText().toString()));
        // Opening the card raised EV301's stored view count, now read back as "3" from the
        // server's store.
        assertEquals("3", server.getStore().find("event", "eventno", "EV301").getString("viewcount"));
    }

    @Test
    public void theStudyIsCountedPerDepartmentAndWithinOne() throws Exception {
        // 学习统计: the inner events given out for study (the outer one and the card too, under their tabs)
        EventStudyAnalyListActivity events = openModule("MBMCG00018", EventStudyAnalyListActivity.class);
        // The study list's first tab shows only EV301 until another tab is selected.
        ListView list = (ListView) events.findViewById(R.id.activity_event_search_listView);
        EventSearchListAdapter found = (EventSearchListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(() -> found.beanList.size() == 1 && "EV301".equals(found.beanList.get(0).getEventno()));
        ((TabLayout) events.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 reloads the same adapter with two rows, EV101 first.
        await(() -> found.beanList.size() == 2 && "EV101".equals(found.beanList.get(0).getEventno()));
        // Position 1 opens the first of the two, EV101's per-department counts.
        list.performItemClick(null, 1, 1);

        // per top department: 运行部 has one of three studied, 检修部 none of one
        EventStudyAnalyInfoActivity top = started(EventStudyAnalyInfoActivity.class);
        ListView depts = (ListView) top.findViewById(R.id.activity_event_study_analy_listView);
        EventStudyAnalyAdapter counts = (EventStudyAnalyAdapter) ((HeaderViewListAdapter) depts.getAdapter()).getWrappedAdapter();
        // Two top departments are listed; counts are strings, so 1 of 3 is compared as "1" and
        // "3".
        await(() -> counts.firstBeanList.size() == 2);
        assertEquals("运行部", counts.firstBeanList.get(0).getDeptname());
        assertEquals("1", counts.firstBeanList.get(0).getDonecount());
        assertEquals("3", counts.firstBeanList.get(0).getTotalcount());
        // SecondBeanList holds the people not yet done; 张三 is its third entry.
        assertEquals("张三", counts.SecondBeanList.get(2).getUndoname());

        // within 运行部: its own people, then 运行一值 where 王五 has yet to study
        depts.performItemClick(null, 1, 1);
        EventStudyAnalyInfoActivity within = started(EventStudyAnalyInfoActivity.class);
        ListView units = (ListView) within.findViewById(R.id.activity_event_study_analy_listView);
        EventStudyAnalyAdapter unitCounts = (EventStudyAnalyAdapter) ((HeaderViewListAdapter) units.getAdapter()).getWrappedAdapter();
        await(() -> unitCounts.firstBeanList.size() == 2);
        assertEquals("运行一值", unitCounts.firstBeanList.get(1).getUnitname());
        // The second row is the unit 运行一值, with one of two done and 王五 still undone.
        assertEquals("1/2", unitCounts.firstBeanList.get(1).getDonecount() + "/" + unitCounts.firstBeanList.get(1).getTotalcount());
        assertEquals("王五", unitCounts.firstBeanList.get(1).getUndoname());
        // a unit has nothing below it to open
        units.performItemClick(null, 2, 2);
        // Neither a unit row nor the department's own row starts an activity, so the queue stays
        // empty after both clicks.
        units.performItemClick(null, 1, 1);
        assertEquals(null, shadowNext());
    }

    private Object shadowNext() {
        // The queue is the application's, so it sees starts from any activity; reading it also
        // removes the entry it returns.
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
