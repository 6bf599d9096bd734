/*
 * Runs the tool module "MBSEP00077" against the test server. The first test creates a tool through
 * its form, finds it in the list and opens its mechanical checks from the detail. It saves one
 * check with a result, a finding and a photo, then finds the tool again by scanning its code. The
 * second test opens the checks screen directly, drops one of two new rows before saving, and
 * expects one record. Only the image loader and the module table are set up before each test.
 */
package net.telvonix.mdzhaj.ui.tools.act;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.form.KVWidget;
import com.photoselector.ui.PhotoSelectorActivity;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.team_meeting.Screens;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.Modules;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import plantserver.FileEndpoints;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.answer;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.option;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.tap;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ToolsTest extends ServerTestCase {

    @Before
    public void letIn() {
        // Modules.init fills map_id_modules, which the first test needs to look up the module by
        // id.
        App.initImageLoader(context);
        Modules.init(context);
    }

    @Test
    public void aNewToolGetsAMechanicalCheckWithAPhotoAndIsFoundByItsCode() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The module is launched from a plain FragmentActivity; next picks up the ToolListActivity
        // that it started.
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBSEP00077"));
        ToolListActivity list = next(home, ToolListActivity.class);

        // 新建: name, kind, company, department and team
        list.findViewById(R.id.dynamichome_rightcontainer_add).performClick();
        ToolInfoActivity form = next(list, ToolInfoActivity.class);
        kv(form, R.id.kvw_GQJ_NAM).getValueView().setText("10kV验电器");
        // The kind is picked by label but stored as code "01".
        option(kv(form, R.id.kvw_GQJ_LB).getValueView(), "绝缘安全工器具");
        Screens.pick(form, kv(form, R.id.kvw_ORG).getValueView(), "一号电厂");
        Screens.pick(form, kv(form, R.id.kvw_PLA).getValueView(), "运行部");
        Screens.pick(form, kv(form, R.id.kvw_CRW).getValueView(), "运行一值");
        form.findViewById(R.id.right_sure_text).performClick();
        await(form::isFinishing);
        JSONObject tool = server.getStore().table("tool").get(0);
        assertEquals("01", tool.getString("GQJ_LB"));
        // Picking the team "运行一值" stores its number "D11" as CRW_NO.
        assertEquals("D11", tool.getString("CRW_NO"));

        // 我新建的 lists it; its detail opens the mechanical checks
        ListView mine = (ListView) list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_content);
        await(() -> rows(mine).size() == 1);
        List<String> row = texts(rows(mine).get(0));
        // The list row shows the responsible person 张三 even though the form never set one.
        assertTrue(row.toString(), row.contains("责任班组:运行一值") && row.contains("责任人:张三"));
        tap(mine, 0);
        ToolInfoActivity detail = next(list, ToolInfoActivity.class);
        // The detail is ready once the check count reads "0"; tapping that count opens the checks
        // screen.
        await(() -> "0".equals(kv(detail, R.id.kvw_JX_NUM).getValue()));
        kv(detail, R.id.kvw_JX_NUM).getValueView().performClick();
        ToolMechElecInfoActivity checks = next(detail, ToolMechElecInfoActivity.class);
        // Waiting for this request ensures the existing checks have loaded before a row is added.
        await(() -> !server.getRequests("getCheckToolMechSubInfo").isEmpty());

        // a check: its result, a finding and a photo
        checks.findViewById(R.id.action_add).performClick();
        ListView checkList = (ListView) checks.findViewById(R.id.lv_content);
        View check = rows(checkList).get(0);
        kv(check, R.id.kvw_JX_WT).getValueView().setText("绝缘杆表面无裂纹");
        option(kv(check, R.id.kvw_JX_JG).getValueView(), "合格");
        // The photo button sits inside each row's image_layout; answer returns the selected camera
        // photo as the photo picker's result.
        check.findViewById(R.id.image_layout).findViewById(R.id.take_photo).performClick();
        answer(checks, PhotoSelectorActivity.class, selected(cameraPhoto("IMG_GQJ.jpg")));
        checks.findViewById(R.id.right_sure_text).performClick();
        await(checks::isFinishing);

        JSONObject kept = server.getStore().table("toolmech").get(0);
        // The result "合格" is stored as "01".
        assertEquals("01", kept.getString("JX_JG"));
        assertEquals("绝缘杆表面无裂纹", kept.getString("JX_WT"));
        // Exactly one file is linked to the saved check, under "GQJJXLIN" and the check's subNo,
        // so the photo was uploaded with it.
        assertEquals(1, FileEndpoints.listFor(server.getStore(), "GQJJXLIN", kept.getString("subNo")).size());
        // After the checks screen closes, the detail's count goes up to "1".
        assertEquals("1", kv(detail, R.id.kvw_JX_NUM).getValue());

        // its code scanned: the tool, read only
        Modules.scanDispatch(list, "SBGQJ=" + tool.getString("EWM_ID"));
        ToolInfoActivity scanned = next(list, ToolInfoActivity.class);
        await(() -> "10kV验电器".equals(kv(scanned, R.id.kvw_GQJ_NAM).getValue()));
        assertEquals("1", kv(scanned, R.id.kvw_JX_NUM).getValue());
        assertEquals(View.GONE, scanned.findViewById(R.id.right_sure_text).getVisibility());
    }

    @Test
    public void aCheckDroppedBeforeSavingLetsTheScreenCloseOnceThePhotosAreUp() throws Exception {
        server.getStore().insert("tool", new JSONObject(true).fluentPut("pkValue", "T-1"));
        // The checks screen is built directly for the stored tool "T-1", with type 0.
        ToolMechElecInfoActivity checks = Robolectric.buildActivity(ToolMechElecInfoActivity.class,
                new Intent(context, ToolMechElecInfoActivity.class).putExtra("pkvalue", "T-1").putExtra("type", 0)).setup().get();
        await(() -> !server.getRequests("getCheckToolMechSubInfo").isEmpty());

        // two checks, the second dropped again; the first with a photo
        checks.findViewById(R.id.action_add).performClick();
        checks.findViewById(R.id.action_add).performClick();
        ListView checkList = (ListView) checks.findViewById(R.id.lv_content);
        // Deleting the second new row leaves the first at index 0.
        rows(checkList).get(1).findViewById(R.id.action_delete).performClick();
        View check = rows(checkList).get(0);
        kv(check, R.id.kvw_JX_WT).getValueView().setText("绝缘杆表面无裂纹");
        check.findViewById(R.id.image_layout).findViewById(R.id.take_photo).performClick();
        answer(checks, PhotoSelectorActivity.class, selected(cameraPhoto("IMG_GQJ.jpg")));
        checks.findViewById(R.id.right_sure_text).performClick();
        // The screen still has to close after one row was dropped, and only one toolmech record
        // may be saved.
        await(checks::isFinishing);
        assertEquals(1, server.getStore().table("toolmech").size());
    }

    /**
     * Casts whatever view has the id to KVWidget: a missing id gives null, and another kind of
     * view throws ClassCastException.
     */
    static KVWidget kv(android.app.Activity screen, int id) {
        return (KVWidget) screen.findViewById(id);
    }

    static KVWidget kv(View row, int id) {
        return (KVWidget) row.findViewById(id);
    }
}
