/*
 * Tests the module-editing flow on Robolectric. The home fragment's module row opens the full list
 * through its last tile, the user's modules are edited there, and the result is checked in shared
 * preferences, in MenuUtil and back on the home row. A second test checks that asking MenuUtil for
 * the discover modules of one entry leaves the groups built by init whole. Helpers collect tile
 * names from a row and find the first view of a type by a depth-first walk of the view tree.
 */
package com.quaravel.anchors;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaravel.anchors.view.ItemModel;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.home.HomeFragment;
import net.telvonix.mdzhaj.ui.home.view.ModulesView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecyMainBaseActivityTest extends ServerTestCase {

    @Test
    public void editedModulesAreSavedAndShownOnTheHomeGrid() throws Exception {
        // the discover tab: the home page with its module grid
        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).setup();
        main.get().getFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        // This advances the main looper clock by 200 ms and runs what is due, so work the fragment
        // posted is done before the row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ModulesView home = find(main.get().getWindow().getDecorView(), ModulesView.class);
        assertEquals(Arrays.asList("我的学习", "我的考试", "通用扫码", "更多"), tiles(home.findViewById(R.id.my_modules_container)));

        // 更多 opens all the modules, in the groups of the server's menu once the home page has it
        await(() -> !MenuUtil.getAllModules().isEmpty());
        LinearLayout row = (LinearLayout) home.findViewById(R.id.my_modules_container);
        // Index 3 is the trailing 更多 tile, and its click starts an activity whose intent is
        // captured next.
        row.getChildAt(3).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        // The captured intent is used to build the list screen the same way the real start would.
        RecyMainBaseActivity all = Robolectric.buildActivity(RecyMainBaseActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // 编辑: add 流程审批 from the list, take 我的考试 off, 完成
        all.findViewById(R.id.right_sure_text).performClick();
        RecyclerView sections = (RecyclerView) all.findViewById(R.id.recy_main_recyclerview);
        GridView modules = (GridView) sections.getChildAt(0).findViewById(R.id.recy_section_grid);
        assertEquals("流程审批", ((TextView) modules.getChildAt(0).findViewById(R.id.my_tools_name)).getText().toString());
        // In edit mode a grid click adds the module to the user's row. The next click on the row's
        // second tile (我的考试) takes it off.
        modules.performItemClick(modules.getChildAt(0), 0, 0);
        ((LinearLayout) all.findViewById(R.id.recy_main_my_row1)).getChildAt(1).performClick();
        assertEquals(Arrays.asList("我的学习", "通用扫码", "流程审批"), tiles(all.findViewById(R.id.recy_main_my_row1)));
        // A second click on the same header text ends editing, which is what saves the list.
        all.findViewById(R.id.right_sure_text).performClick();

        // The saved value is a JSON array of module ids in row order.
        String saved = context.getSharedPreferences("zhangsanModules", Context.MODE_PRIVATE).getString("MyModules", null);
        assertEquals(Arrays.asList("MBSEP00056", "MBSEP00120", "MBSEP00001"), JSON.parseArray(saved, String.class));
        List<String> ids = new ArrayList<>();
        for (ItemModel item : MenuUtil.getMyModules()) {
            ids.add(item.id);
        }
        assertEquals(Arrays.asList("MBSEP00056", "MBSEP00120", "MBSEP00001"), ids);

        // back on the home page
        all.finish();
        // The pause and resume give the home fragment its resume callbacks before the row is read
        // again.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("我的学习", "通用扫码", "流程审批", "更多"), tiles(home.findViewById(R.id.my_modules_container)));
    }

    @Test
    public void modulesFilteredOutOfAListingStayInTheMenu() {
        // The group is built from one mutable list of two modules, so anything that removed
        // entries from it would show in the size checked below.
        MenuUtil.init(new ArrayList<>(Arrays.asList(MenuUtil.createMenuModuleItem("安全管理", new ArrayList<>(Arrays.asList(
                Modules.map_id_modules.get("MBSEP00056"), Modules.map_id_modules.get("MBSEP00120")))))));
        // The returned listing is ignored, and only the call's effect on the menu groups is
        // checked.
        MenuUtil.getDiscoverModules("我的学习");
        assertEquals(2, MenuUtil.getAllModules().get(0).modelList.size());
    }

    /** The names of the tiles in a row (empty cells padding a short row have none). */
    private static List<String> tiles(View row) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            // Padding cells have no tag_item_name view, so findViewById returns null and those
            // cells are skipped.
            TextView name = (TextView) ((ViewGroup) row).getChildAt(i).findViewById(R.id.tag_item_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * The search is pre-order and depth-first. It returns the view itself if it matches, otherwise
     * the first match among its children in order, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
