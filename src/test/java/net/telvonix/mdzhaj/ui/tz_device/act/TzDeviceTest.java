/*
 * Registers a special device through the module opened by id MBSEP00078, then finds it again in
 * the own list and by a scanned code. The new form saves name, kind, department and team; the
 * detail later adds the registration number and authority; the scanned view has no save action.
 * The server's specdevice table is read to check each save.
 */
package net.telvonix.mdzhaj.ui.tz_device.act;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.form.KVWidget;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.team_meeting.Screens;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.option;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.tap;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TzDeviceTest extends ServerTestCase {

    @Before
    public void letIn() {
        // Modules keeps its id-to-module map, so it is filled before any test looks up a module.
        Modules.init(context);
    }

    @Test
    public void aNewDeviceIsRegisteredAfterItsInspectionAndFoundByItsCode() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A bare FragmentActivity serves as home for the module launch, and next picks up the list
        // it starts.
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBSEP00078"));
        TzDeviceListActivity list = next(home, TzDeviceListActivity.class);

        // 新建: name, kind, department and team of the caller's company
        list.findViewById(R.id.dynamichome_rightcontainer_add).performClick();
        TzDeviceInfoActivity form = next(list, TzDeviceInfoActivity.class);
        kv(form, R.id.kvw_TZ_NAM).getValueView().setText("1号机除氧器");
        // The kind is chosen by its label; it is stored as code 02, as checked after the save.
        option(kv(form, R.id.kvw_TZ_TYP).getValueView(), "压力容器");
        // The department comes before the team, the team picker being offered within the chosen
        // department.
        Screens.pick(form, kv(form, R.id.kvw_PLA_NO).getValueView(), "运行部");
        Screens.pick(form, kv(form, R.id.kvw_CRW_NO).getValueView(), "运行一值");
        form.findViewById(R.id.right_sure_text).performClick();
        await(form::isFinishing);
        JSONObject device = server.getStore().table("specdevice").get(0);
        assertEquals("02", device.getString("TZ_TYP"));
        assertEquals("D10", device.getString("PLA_NO"));
        // FZUSR_ID is filled with zhangsan although the form never asked for a person.
        assertEquals("zhangsan", device.getString("FZUSR_ID"));

        // 我新建的 lists it; its detail takes the registration after the inspection
        ListView mine = (ListView) list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_content);
        await(() -> rows(mine).size() == 1);
        List<String> row = texts(rows(mine).get(0));
        // A row shows code and name together, split by a line break, with the code taken from the
        // saved TZ_ID.
        assertTrue(row.toString(), row.contains("编码：" + device.getString("TZ_ID") + "\n名称：1号机除氧器"));
        tap(mine, 0);
        TzDeviceInfoActivity detail = next(list, TzDeviceInfoActivity.class);
        // The detail loads asynchronously; the kind showing its label means the record has come.
        await(() -> "压力容器".equals(kv(detail, R.id.kvw_TZ_TYP).getValue()));
        kv(detail, R.id.kvw_DJ_ID).getValueView().setText("容3TG-2024-0016");
        kv(detail, R.id.kvw_DJJG_DSC).getValueView().setText("市场监督管理局");
        detail.findViewById(R.id.right_sure_text).performClick();
        await(detail::isFinishing);
        assertEquals("容3TG-2024-0016", server.getStore().table("specdevice").get(0).getString("DJ_ID"));
        // Saving the registration keeps the team chosen earlier on the detail.
        assertEquals("运行一值", kv(detail, R.id.kvw_CRW_NO).getValue());

        // its code scanned: the device, read only
        Modules.scanDispatch(list, "SBTZSB=" + device.getString("TZ_ID"));
        TzDeviceInfoActivity scanned = next(list, TzDeviceInfoActivity.class);
        await(() -> "容3TG-2024-0016".equals(kv(scanned, R.id.kvw_DJ_ID).getValue()));
        // The scanned detail hides its save action, so the device is only shown.
        assertEquals(View.GONE, scanned.findViewById(R.id.right_sure_text).getVisibility());
    }

    /**
     * Finds a form field by id as a KVWidget, the key-value view each field of these screens uses.
     */
    static KVWidget kv(android.app.Activity screen, int id) {
        return (KVWidget) screen.findViewById(id);
    }
}
