/*
 * Checks 预案实施: the plan lists, a plan's detail with its tabs and attachment count, and its
 * attachment list loaded page by page. The tests insert attachments for plan YA101 in the server's
 * store first, then read each list through the adapter wrapped by its HeaderViewListAdapter,
 * waiting until the first item is set because the data arrives after the screen opens.
 */
package net.telvonix.mdzhaj.ui.emergency;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.TrainingTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class EmergencyDoneTest extends TrainingTestCase {

    @Test
    public void aPlanTakenPartInOpensWithItsTabsAndFiles() throws Exception {
        // One attachment, A2, is tied to plan YA101 through tabNam and keyNo.
        server.getStore().insert("attachment", new JSONObject(true).fluentPut("fileno", "A2").fluentPut("filename", "停电预案.docx").fluentPut("fileext", "docx").fluentPut("filesize", "2048")
                .fluentPut("tabNam", "EMERGENCYPLAN").fluentPut("keyNo", "YA101").fluentPut("modifytime", "2024-05-10 14:00:00"));
        // 预案实施: 我的预案 holds the plan zhangsan takes part in, 全部预案 both
        EmergencyDoneListActivity list = openModule("MBSEP00051", EmergencyDoneListActivity.class);
        // 我的预案, tab 0, holds only the plan zhangsan takes part in.
        EmergencyDoneListAdapter mine = plans(list, 0);
        await(() -> mine.getItem(0) != null);
        assertEquals(1, mine.getCount());
        assertEquals("全厂停电事故应急预案", mine.getItem(0).getName());
        EmergencyDoneListAdapter all = plans(list, 1);
        // 全部预案 holds both plans, and the test waits for the second item as well.
        await(() -> all.getCount() == 2 && all.getItem(1) != null);

        ListView rows = (ListView) list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.emergency_list);
        // Position 1 counts the list's header row, so the first plan is opened.
        rows.performItemClick(null, 1, 1);
        EmergencyDoneInfoActivity info = started(EmergencyDoneInfoActivity.class);
        TextView tip = (TextView) info.findViewById(R.id.approval_rightcontainer_fujian_tip);
        // The tip shows 1 once the count of the plan's attachments is in, matching the one file
        // inserted above.
        await(() -> "1".equals(tip.getText().toString()));
        assertEquals("1号机组失去厂用电", ((TextView) info.findViewById(R.id.text_startname)).getText().toString());
        // Each tab's fragment is found by its type, so the counts do not depend on the order of
        // the tabs.
        assertEquals(2, list(info, MeasureListFragment.class).getCount());
        assertEquals(2, list(info, PersonListFragment.class).getCount());
        assertEquals(1, list(info, MaterialListFragment.class).getCount());

        // its files
        info.findViewById(R.id.approval_rightcontainer_fujian).performClick();
        EmergencyInfoAttachActivity files = started(EmergencyInfoAttachActivity.class);
        ListView attached = (ListView) files.findViewById(R.id.attach_list);
        EmergencyAttachAdapter adapter = (EmergencyAttachAdapter) ((HeaderViewListAdapter) attached.getAdapter()).getWrappedAdapter();
        await(() -> adapter.getItem(0) != null);
        assertEquals("停电预案.docx", adapter.getItem(0).getFilename());
    }

    @Test
    public void aPlansFilesLoadPageByPage() throws Exception {
        // The 25 attachments are numbered 1 to 25 and share plan YA101.
        for (int i = 1; i <= 25; i++) {
            server.getStore().insert("attachment", new JSONObject(true).fluentPut("fileno", "A" + i).fluentPut("filename", "预案附件" + i + ".docx").fluentPut("fileext", "docx")
                    .fluentPut("filesize", "2048").fluentPut("tabNam", "EMERGENCYPLAN").fluentPut("keyNo", "YA101").fluentPut("modifytime", "2024-05-10 14:00:00"));
        }
        // as the plan's detail opens them
        Intent intent = new Intent(context, EmergencyInfoAttachActivity.class).putExtra("tabNam", "EMERGENCYPLAN").putExtra("pkValue", "YA101");
        EmergencyInfoAttachActivity files = Robolectric.buildActivity(EmergencyInfoAttachActivity.class, intent).setup().get();
        EmergencyAttachAdapter adapter = (EmergencyAttachAdapter) ((HeaderViewListAdapter) ((ListView) files.findViewById(R.id.attach_list)).getAdapter()).getWrappedAdapter();
        await(() -> adapter.getItem(0) != null);
        // The first page holds 20 files.
        assertEquals(20, adapter.getCount());
        // onLoadMore is called directly in place of scrolling to the list's end.
        files.onLoadMore();
        await(() -> adapter.getCount() > 20);
        // The second page adds the remaining 5, with the 25th last at index 24.
        assertEquals(25, adapter.getCount());
        assertEquals("预案附件25.docx", adapter.getItem(24).getFilename());
    }

    /**
     * Returns the adapter for a list tab, looked up by its index among the fragments.
     */
    private static EmergencyDoneListAdapter plans(EmergencyDoneListActivity list, int tab) {
        Fragment page = list.getSupportFragmentManager().getFragments().get(tab);
        ListView rows = (ListView) page.getView().findViewById(R.id.emergency_list);
        return (EmergencyDoneListAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
    }

    /**
     * Returns the adapter of the first fragment of the given type, or null when the detail has no
     * such fragment.
     */
    private static android.widget.ListAdapter list(EmergencyDoneInfoActivity info, Class<? extends Fragment> type) {
        for (Fragment page : info.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return ((ListView) page.getView().findViewById(R.id.emergency_info_list)).getAdapter();
            }
        }
        return null;
    }
}
