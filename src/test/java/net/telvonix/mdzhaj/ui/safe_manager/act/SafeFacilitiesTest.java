/*
 * Creates a safety facility through the form with one check row and checks that the picked names
 * are stored as codes. It then confirms that 我新建的 lists the facility and reopens it with the names
 * and the check, and that scanning its code opens it read only. The two kv helpers cast a found
 * view to KVWidget, from a screen or from a row.
 */
package net.telvonix.mdzhaj.ui.safe_manager.act;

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

public class SafeFacilitiesTest extends ServerTestCase {

    @Before
    public void letIn() {
        // Modules are registered first so that the module map and the scan dispatch can find the
        // screens.
        Modules.init(context);
    }

    @Test
    public void aNewFacilityWithItsCheckIsListedAndFoundByItsCode() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBSEP00076"));
        SafeFacilitiesListActivity list = next(home, SafeFacilitiesListActivity.class);

        // 新建: name, category, state and department picked, one check record
        list.findViewById(R.id.dynamichome_rightcontainer_add).performClick();
        SafeFacilitiesInfoActivity form = next(list, SafeFacilitiesInfoActivity.class);
        // The test waits for the category request so that the category picker has options to
        // choose from.
        await(() -> !server.getRequests("getSafeFacilitiesDlxl").isEmpty());
        kv(form, R.id.kvw_SS_NAM).getValueView().setText("1号炉零米灭火器组");
        // The category is picked before the subcategory, which depends on it.
        Screens.pick(form, kv(form, R.id.kvw_DL_NO).getValueView(), "消防设施");
        Screens.pick(form, kv(form, R.id.kvw_XL_NO).getValueView(), "灭火器");
        option(kv(form, R.id.kvw_SS_STA).getValueView(), "在用");
        Screens.pick(form, kv(form, R.id.kvw_ORG_NO).getValueView(), "一号电厂");
        Screens.pick(form, kv(form, R.id.kvw_CST_NO).getValueView(), "检修部");
        // action_add adds one empty check row, filled in below as row 0.
        form.findViewById(R.id.action_add).performClick();
        View check = rows((ListView) form.findViewById(R.id.lv_subContent)).get(0);
        option(kv(check, R.id.kvw_JC_DSC).getValueView(), "合格");
        kv(check, R.id.kvw_QUE_DSC).getValueView().setText("压力正常");
        form.findViewById(R.id.right_sure_text).performClick();
        // The form finishes only after the save has gone through, so the store is read after this.
        await(form::isFinishing);

        JSONObject kept = server.getStore().table("safefacility").get(0);
        // The picked names are stored as codes: 灭火器 as XL0201, 在用 as 01 and 检修部 as D20. The person
        // in charge is zhangsan without being picked.
        assertEquals("XL0201", kept.getString("XL_NO"));
        assertEquals("01", kept.getString("SS_STA"));
        assertEquals("D20", kept.getString("CST_NO"));
        assertEquals("zhangsan", kept.getString("FZUSR_ID"));
        // The check rows are kept inside the facility under "rows".
        assertEquals("压力正常", kept.getJSONArray("rows").getJSONObject(0).getString("QUE_DSC"));

        // 我新建的 lists it; its row opens it with the names of its codes and its check
        ListView mine = (ListView) list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_content);
        await(() -> rows(mine).size() == 1);
        List<String> row = texts(rows(mine).get(0));
        // The row shows names in place of the stored codes: D20 as 检修部 and zhangsan as 张三.
        assertTrue(row.toString(), row.contains("责任部门:检修部") && row.contains("责任人:张三"));
        tap(mine, 0);
        SafeFacilitiesInfoActivity detail = next(list, SafeFacilitiesInfoActivity.class);
        await(() -> "灭火器".equals(kv(detail, R.id.kvw_XL_NO).getValue()));
        assertEquals("合格", kv(detail, R.id.kvw_JC_STA).getValue());
        assertEquals(1, rows((ListView) detail.findViewById(R.id.lv_subContent)).size());

        // its code scanned: the facility, read only
        Modules.scanDispatch(list, "SBAQSS=" + kept.getString("SS_ID"));
        SafeFacilitiesInfoActivity scanned = next(list, SafeFacilitiesInfoActivity.class);
        await(() -> "1号炉零米灭火器组".equals(kv(scanned, R.id.kvw_SS_NAM).getValue()));
        // A facility opened by scan hides its save button, so it is read only.
        assertEquals(View.GONE, scanned.findViewById(R.id.right_sure_text).getVisibility());
    }

    static KVWidget kv(android.app.Activity screen, int id) {
        return (KVWidget) screen.findViewById(id);
    }

    static KVWidget kv(View row, int id) {
        return (KVWidget) row.findViewById(id);
    }
}
