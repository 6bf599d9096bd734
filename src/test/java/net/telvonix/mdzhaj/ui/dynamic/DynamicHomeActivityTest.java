/*
 * Checks the 日程 list on DynamicHomeActivity: zhangsan sees the schedules he is responsible for or
 * takes part in, opens one, and can finish only his own. Robolectric records the activities the
 * list starts without opening them, so each one is built from the next started intent and driven
 * by hand. Rows are found through their schedule numbers rather than fixed positions, and the
 * finished schedule is checked in the server's store.
 */
package net.telvonix.mdzhaj.ui.dynamic;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.entity.DynamicInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Arrays;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DynamicHomeActivityTest extends ServerTestCase {

    @Test
    public void theUsersSchedulesAreListedOpenedAndFinishedByWhoIsResponsible() throws Exception {
        // The home screen is built with an explicit intent for itself.
        DynamicHomeActivity home = Robolectric.buildActivity(DynamicHomeActivity.class, new Intent(context, DynamicHomeActivity.class)).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.dynamichome_list);
        // Waits until both schedules are in the adapter, however it orders them.
        await(() -> nos(list).size() == 2);
        // the one zhangsan is responsible for and the one he takes part in, not 王五's
        assertEquals(new HashSet<>(Arrays.asList("SCH-101", "SCH-102")), nos(list));

        // The row is looked up by its number, since the list's order is not fixed.
        int mine = position(list, "SCH-101");
        list.performItemClick(null, mine, mine);
        Intent open = shadowOf(home).getNextStartedActivity();
        // The detail is built from the intent the click started and waits for its content text.
        final DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, open).setup().get();
        await(() -> ((TextView) detail.findViewById(R.id.dynamic_detail_content)).getText().length() > 0);
        assertEquals("检修部周例会", ((TextView) detail.findViewById(R.id.dynamic_detail_content)).getText().toString());

        // only the person responsible finishes a schedule
        int theirs = position(list, "SCH-102");
        // Long press on SCH-102, where zhangsan only takes part, opens the finishing screen too,
        // but that screen must refuse.
        list.getOnItemLongClickListener().onItemLongClick(list, null, theirs, theirs);
        SetDynamicStaActivity notMine = Robolectric.buildActivity(SetDynamicStaActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        notMine.findViewById(R.id.right_sure_text).performClick();
        await(() -> "只有负责人可以完成日程".equals(ShadowToast.getTextOfLatestToast()));
        // A refused finish leaves the screen open.
        assertFalse(notMine.isFinishing());

        list.getOnItemLongClickListener().onItemLongClick(list, null, mine, mine);
        final SetDynamicStaActivity finish = Robolectric.buildActivity(SetDynamicStaActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) finish.findViewById(R.id.setdynamicsta_content)).setText("例会已开完");
        finish.findViewById(R.id.right_sure_text).performClick();
        await(finish::isFinishing);
        JSONObject kept = server.getStore().find("schedule", "no", "SCH-101");
        // Status "2" is what a finished schedule is stored with, along with the text entered.
        assertEquals("2", kept.getString("status"));
        assertEquals("例会已开完", kept.getString("finishContent"));
    }

    /**
     * Collects the number of every schedule bean in the adapter and skips any other item the
     * adapter holds.
     */
    private static Set<String> nos(ListView list) {
        Set<String> nos = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DynamicInfoBean) {
                nos.add(((DynamicInfoBean) item).no);
            }
        }
        return nos;
    }

    /**
     * Returns the adapter position of the schedule with that number; if none is found, the
     * AssertionError naming the number fails the test.
     */
    private static int position(ListView list, String no) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DynamicInfoBean && no.equals(((DynamicInfoBean) item).no)) {
                return i;
            }
        }
        throw new AssertionError(no);
    }
}
