/*
 * Helpers shared by the operate tests for the two screens they cross. popup picks an entry by its
 * label in the bottom popup shown last. sendTo waits for the approval screen's list of next
 * handlers, ticks the named person and confirms through confirm. Wait lets these static helpers
 * poll with the calling test's await without holding the test itself.
 */
package net.telvonix.mdzhaj.ui.operate;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.SelectInfo;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the operate tests share: the popups and the approval screen. */
public final class Steps {

    private Steps() {
    }

    /** Taps the entry titled label in the bottom popup shown last. */
    public static void popup(String label) {
        // Only the latest popup window is searched, so popup must be called right after the tap
        // that opens it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.view_bottom_pop_listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view so its texts can be
            // read even when it is not laid out.
            if (texts(list.getAdapter().getView(i, null, list)).contains(label)) {
                list.performItemClick(null, i, i);
                // Idles the main looper so whatever the item click posts has run before the caller
                // continues.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail(label + " not in the popup");
    }

    /** Ticks the person named among those offered for the next node and confirms; the screen closes. */
    public static void sendTo(ApprovalActivity screen, String name, Wait wait) throws Exception {
        // A one-element array lets the polling lambda hand out the list it found, since a local
        // captured by a lambda must stay effectively final.
        ListView[] people = new ListView[1];
        wait.until(() -> {
            View nodes = screen.findViewById(R.id.approval_multinexthandler_lnr);
            // The handler container may not be inflated yet, so a missing view counts as not ready
            // instead of failing.
            people[0] = nodes == null ? null : (ListView) nodes.findViewById(R.id.approval_multinext_listview);
            return people[0] != null && people[0].getCount() > 0;
        });
        boolean ticked = false;
        // The loop does not stop at a match, so every entry with that name is ticked; the
        // assertion only requires one.
        for (int i = 0; i < people[0].getCount(); i++) {
            if (name.equals(((SelectInfo) people[0].getItemAtPosition(i)).name)) {
                people[0].performItemClick(null, i, i);
                ticked = true;
            }
        }
        assertTrue(name + " not offered", ticked);
        confirm(screen, wait);
    }

    public static void confirm(ApprovalActivity screen, Wait wait) throws Exception {
        screen.findViewById(R.id.right_sure_text).performClick();
        // Confirming is done once the approval screen finishes, which is how sendTo reports
        // success.
        wait.until(screen::isFinishing);
    }

    /** ServerTestCase.await, handed to the steps. */
    public interface Wait {
        void until(Callable<Boolean> condition) throws Exception;
    }
}
