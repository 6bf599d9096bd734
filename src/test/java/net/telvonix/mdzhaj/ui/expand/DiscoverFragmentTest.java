/*
 * Drives the discover fragment inside the main activity against the test server. It checks that
 * the unread-message badge fills in and opens the message screen, that a module's grid item starts
 * that module's list screen, and that the menu button swaps the grid for a list and stores the
 * choice. AppConfig.message is a static flag, so it is switched on before the activity opens and
 * reset after each test to keep it from carrying into later tests.
 */
package net.telvonix.mdzhaj.ui.expand;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.entity.ModuleItem;
import net.telvonix.mdzhaj.ui.MainActivity;
import net.telvonix.mdzhaj.ui.MainActivityTest;
import net.telvonix.mdzhaj.ui.goodscheck.list.GoodsCheckListActivity;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverFragmentTest extends ServerTestCase {

    @After
    public void messagesOff() {
        AppConfig.message = false;
    }

    @Test
    public void theModulesOpenTheUnreadMessagesShowAndTheLayoutSwitches() throws Exception {
        AppConfig.message = true;
        final MainActivity main = MainActivityTest.open(context);
        DiscoverFragment discover = new DiscoverFragment();
        // commitNow runs the transaction at once, so the fragment's view exists when getView is
        // read on the next line.
        main.getFragmentManager().beginTransaction().add(R.id.fragment_container, discover, "expand").commitNow();
        View page = discover.getView();

        // one message of the user's is unread
        final TextView unread = (TextView) page.findViewById(R.id.dynamicmessage_tip_num);
        // The badge count arrives only after the server answers, so the test waits for the badge
        // to turn visible before reading its text.
        await(() -> unread.getVisibility() == View.VISIBLE);
        assertEquals("1", unread.getText().toString());
        page.findViewById(R.id.dynamicmessage_rightcontainer_frm).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the menu's modules that the app knows, a module opening its screen
        GridView grid = (GridView) page.findViewById(R.id.expand_grid);
        // The loop records the grid position whose nodeId is MBMCG00034; if several match, it
        // keeps the last one, and it stays -1 if none match.
        int checks = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("MBMCG00034".equals(((ModuleItem) grid.getAdapter().getItem(i)).nodeId)) {
                checks = i;
            }
        }
        // The found index is passed both as the position and as the row id.
        grid.performItemClick(null, checks, checks);
        assertEquals(GoodsCheckListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // grid and list switch, and the choice is kept
        assertEquals(View.VISIBLE, grid.getVisibility());
        page.findViewById(R.id.menu).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.expand_list).getVisibility());
        // The list layout is written as "1" under the menuType key of the LoginUser preferences,
        // which is how the choice is kept.
        assertEquals("1", context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getString("menuType", null));
    }
}
