/*
 * Shows the single-choice bottom popup and recreates the activity, as the system does on a
 * configuration change. It then checks that the fragment tagged "single" is not restored
 * afterwards, so the screen comes back without it.
 */
package net.telvonix.mdzhaj.ui.view.bottom_pop;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import net.telvonix.mdzhaj.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BottomPopupFragmentTest extends ServerTestCase {

    @Test
    public void aPopupTheSystemRecreatesClosesWithoutACrash() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        BottomPopupHelper.showSimpleSingleCheckedPopup(screen.get().getSupportFragmentManager(), Arrays.asList("是", "否"),
                "是否合格", new TextView(screen.get()));
        // Idling lets the fragment transaction commit, so the fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("single"));
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("single"));
    }
}
