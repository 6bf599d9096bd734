/*
 * Opens the inspection plan list through its home-grid module and checks that plans from the
 * server are listed and filtered. Pressing Enter in the search box narrows the list by keyword.
 */
package net.telvonix.mdzhaj.ui.Inspection;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.Inspection.list.InspectPlanListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertTrue;

public class InspectPlanListTest extends ServerTestCase {

    @Test
    public void listsTheCompanysPlansAndSearchesThem() throws Exception {
        // `Modules.init` fills `map_id_modules`, which the lookup on the next line reads.
        Modules.init(context);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBSEP00063"));
        InspectPlanListActivity plans = next(home, InspectPlanListActivity.class);
        ListView list = (ListView) plans.findViewById(R.id.listview);
        // The helper `rows` from `team_meeting.Screens` returns a list of row views, so its size
        // is compared here.
        await(() -> rows(list).size() == 3);
        List<String> row = texts(rows(list).get(1));
        // The second listed plan must show its title, its state and its date range joined by ` ~
        // `.
        assertTrue(row.toString(), row.contains("迎峰度夏专项督查") && row.contains("进行中") && row.contains("2024-06-01 ~ 2024-07-31"));

        // the keyword, entered, narrows them
        EditText keyword = (EditText) plans.findViewById(R.id.search_content);
        keyword.setText("防汛");
        // Only an Enter key-up is dispatched. It triggers the keyword search without a separate
        // button.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> rows(list).size() == 1 && texts(rows(list).get(0)).contains("防汛工作督查"));
    }
}
