/*
 * Exercises the meeting list screen under four module codes, each selecting a kind of meeting with
 * its own title. It also covers the detail, attachment and search screens reached from that list.
 * Each test opens the list through openModule and waits for the server load before acting. The
 * search test keeps one search screen open and launches two result screens from it in turn.
 */
package net.telvonix.mdzhaj.ui.safemeeting;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.MiscTestCase;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailFJActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SafeMeetingListActivityTest extends MiscTestCase {

    @Test
    public void listsTheCompanysSafetyCommitteeMeetingsAndShowsOneWithItsMinutes() throws Exception {
        SafeMeetingListActivity list = openModule("MBMCG00069", SafeMeetingListActivity.class).get();
        assertEquals("安委会会议", text(list, R.id.titleView));
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // Two committee meetings are expected for this module; the wait covers the asynchronous
        // load.
        await(() -> rows(rows) == 2);
        // Adapter position 1 is the first meeting, one past the index clickRow uses.
        assertEquals("2026年第四季度安委会", text(rows.getAdapter().getView(1, null, rows).findViewById(R.id.safe_meeting_item_name)));
        assertEquals("一号电厂", text(rows.getAdapter().getView(1, null, rows).findViewById(R.id.safe_meeting_item_org)));
        clickRow(rows, 0);
        SafeMeetingDetailActivity detail = next(list, SafeMeetingDetailActivity.class);
        assertEquals("安委会会议详情", text(detail, R.id.titleView));
        // Waiting for the meeting id marks that the detail load has finished before its other
        // fields are checked.
        await(() -> "AWH-2026-04".equals(text(detail, R.id.meetingid)));
        assertEquals("一号电厂", text(detail, R.id.orgname));
        // Attendees are joined with the Chinese enumeration comma.
        assertEquals("赵六、张三、王五、李四", text(detail, R.id.joiner));
        assertEquals("通报三季度安全生产情况，部署冬季安全工作。", text(detail, R.id.meetingrecord));

        // The right icon opens the meeting's attachments in the approval file screen, which must
        // list one file.
        detail.findViewById(R.id.right_im).performClick();
        ApprovalDetailFJActivity files = next(detail, ApprovalDetailFJActivity.class);
        ListView fileList = (ListView) files.findViewById(R.id.documentfrgment_listview);
        await(() -> fileList.getAdapter() != null && fileList.getAdapter().getCount() == 1);
    }

    @Test
    public void theOtherMeetingModulesListTheirOwnKind() throws Exception {
        // Each entry holds a module code, its expected title and the one meeting name listed for
        // it.
        String[][] modules = {{"MBMCG00070", "安全网例会", "11月安全网例会"}, {"MBMCG00071", "安全月度例会", "11月安全月度例会"},
                {"MBMCG00072", "工作会议", "第48周生产工作会"}};
        for (String[] module : modules) {
            SafeMeetingListActivity list = openModule(module[0], SafeMeetingListActivity.class).get();
            assertEquals(module[1], text(list, R.id.titleView));
            ListView rows = (ListView) list.findViewById(R.id.listview);
            // rows is declared inside the loop, so each lambda captures that iteration's list.
            await(() -> rows(rows) == 1);
            assertEquals(module[2], text(rows.getAdapter().getView(1, null, rows).findViewById(R.id.safe_meeting_item_name)));
        }
    }

    @Test
    public void meetingsAreFoundByKeywordAndByPlateAndUnit() throws Exception {
        SafeMeetingListActivity list = openModule("MBMCG00069", SafeMeetingListActivity.class).get();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        await(() -> rows(rows) == 2);
        EditText keyword = (EditText) list.findViewById(R.id.search_content);
        keyword.setText("第三季度");
        // The keyword search runs on an ENTER key-up event, and 第三季度 leaves one of the two
        // meetings.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> rows(rows) == 1);

        list.findViewById(R.id.right_im).performClick();
        SafeMeetingSearchActivity search = next(list, SafeMeetingSearchActivity.class);
        // a unit is chosen within a plate
        search.findViewById(R.id.unit).performClick();
        // The unit picker refuses to open before a plate is chosen, showing a toast and no popup.
        assertEquals("请先选择板块!", toast());
        assertNull(popup());
        pick(search.findViewById(R.id.plate), "火电板块");
        search.findViewById(R.id.safe_meeting_search).performClick();
        SafeMeetingSearchResultActivity plate = next(search, SafeMeetingSearchResultActivity.class);
        ListView found = (ListView) plate.findViewById(R.id.listview);
        // both plants' committee meetings
        await(() -> rows(found) == 3);

        // The search screen is still open, so the unit is picked on it and a second result screen
        // is launched.
        pick(search.findViewById(R.id.unit), "二号电厂");
        search.findViewById(R.id.safe_meeting_search).performClick();
        SafeMeetingSearchResultActivity unit = next(search, SafeMeetingSearchResultActivity.class);
        ListView second = (ListView) unit.findViewById(R.id.listview);
        await(() -> rows(second) == 1);
        // Only the second plant's meeting is left.
        assertEquals("二厂第四季度安委会", text(second.getAdapter().getView(1, null, second).findViewById(R.id.safe_meeting_item_name)));
    }
}
