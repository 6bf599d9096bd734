/*
 * Tests the department supervision screens against the test server: creating a supervision from
 * the list of module MBSEP00104, filling its work rows, where a state and three people are
 * required, starting its flow, and how the screens behave once the flow runs or is forced to an
 * end. Screens are opened and followed with the ReportScreens helpers, and await waits on
 * asynchronous server answers. draftReport seeds a stored draft for the tests that do not create
 * one through the screens. Results are read from the screens and from the server store's ahbrow
 * and flow tables.
 */
package net.telvonix.mdzhaj.ui.AHB.departmentitems;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ReportScreens;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.AHB.CommonListActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static net.telvonix.mdzhaj.ReportScreens.back;
import static net.telvonix.mdzhaj.ReportScreens.choose;
import static net.telvonix.mdzhaj.ReportScreens.loaded;
import static net.telvonix.mdzhaj.ReportScreens.next;
import static net.telvonix.mdzhaj.ReportScreens.open;
import static net.telvonix.mdzhaj.ReportScreens.pickPerson;
import static net.telvonix.mdzhaj.ReportScreens.row;
import static net.telvonix.mdzhaj.ReportScreens.rows;
import static net.telvonix.mdzhaj.ReportScreens.sendOn;
import static net.telvonix.mdzhaj.ReportScreens.start;
import static net.telvonix.mdzhaj.ReportScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class DepartItemsTest extends ServerTestCase {

    @Test
    public void aSupervisionsItemsNeedTheirPeopleAndStayOpenWhileItRuns() throws Exception {
        // 部门督办事项 from the home grid: a new supervision for this month, submitted
        CommonListActivity list = open("MBSEP00104", CommonListActivity.class);
        ListView supervisions = (ListView) list.findViewById(R.id.lv_content);
        // right_im on the list opens a blank supervision screen.
        list.findViewById(R.id.right_im).performClick();
        DepartItemsActivity items = next(list, DepartItemsActivity.class);
        items.findViewById(R.id.mouths).performClick();
        // The month dialog is confirmed without change, so its preset month is kept.
        ShadowDialog.getLatestDialog().findViewById(R.id.date_choose_ok).performClick();
        items.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving starts an ApprovalActivity. Finishing it unused leaves the flow unstarted, so the
        // supervision stays in draft.
        ReportScreens.started(ApprovalActivity.class).finish();

        // Returning to the list reloads it, and the test waits until the single new supervision is
        // shown.
        back(list);
        await(() -> rows(supervisions) == 1);
        // Index 2 of a row's texts is its state line.
        assertEquals("状态：编制中", texts(row(supervisions, 0)).get(2));
        supervisions.performItemClick(null, 1, 0);
        DepartItemsActivity opened = next(list, DepartItemsActivity.class);
        await(() -> "编制中".equals(((TextView) opened.findViewById(R.id.state)).getText().toString()));

        // 督办工作: a state and the three people are required
        opened.findViewById(R.id.supervisionwork).performClick();
        DepartSupervisionItemActivity work = next(opened, DepartSupervisionItemActivity.class);
        ListView workRows = (ListView) work.findViewById(R.id.content_form_listview);
        // The test waits until the screen has asked once for the existing items and finished
        // loading before a row is added.
        await(() -> server.getRequests("getPartHandleMatter").size() == 1 && loaded());
        work.findViewById(R.id.add_pick_form_layout).performClick();
        ((EditText) row(workRows, 0).findViewById(R.id.handleinfo)).setText("冬季防寒防冻检查");
        // Save checks one field at a time. With the state missing, only the state message shows.
        work.findViewById(R.id.right_sure_text).performClick();
        assertEquals("请选择状态", ShadowToast.getTextOfLatestToast());
        choose(row(workRows, 0).findViewById(R.id.state), 1);
        work.findViewById(R.id.right_sure_text).performClick();
        // With the state chosen but no person in charge, that is the next message.
        assertEquals("请选择负责人", ShadowToast.getTextOfLatestToast());
        row(workRows, 0).findViewById(R.id.chargername).performClick();
        pickPerson(work, "wangwu", "王五");
        row(workRows, 0).findViewById(R.id.director).performClick();
        pickPerson(work, "zhaoliu", "赵六");
        work.findViewById(R.id.right_sure_text).performClick();
        // The person in charge and the director are now set, so the person responsible is the one
        // still missing.
        assertEquals("请选择责任人", ShadowToast.getTextOfLatestToast());
        row(workRows, 0).findViewById(R.id.dutypersionname).performClick();
        pickPerson(work, "lisi", "李四");
        work.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The store keeps ids, not names: chargername maps to chargerno, director to leaderno, and
        // dutypersionname to dutypersonno.
        JSONObject kept = server.getStore().table("ahbrow").get(0);
        assertEquals(Arrays.asList("wangwu", "zhaoliu", "lisi"), Arrays.asList(kept.getString("chargerno"),
                kept.getString("leaderno"), kept.getString("dutypersonno")));

        // A new screen built from the same intent loads from the server, which proves the row was
        // saved and not only shown. State index 1 comes back as 进行中.
        DepartSupervisionItemActivity again = start(DepartSupervisionItemActivity.class, work.getIntent());
        ListView againRows = (ListView) again.findViewById(R.id.content_form_listview);
        await(() -> loaded() && rows(againRows) == 1);
        assertEquals(Arrays.asList("王五", "赵六", "李四", "进行中"), Arrays.asList(
                ((TextView) row(againRows, 0).findViewById(R.id.chargername)).getText().toString(),
                ((TextView) row(againRows, 0).findViewById(R.id.director)).getText().toString(),
                ((TextView) row(againRows, 0).findViewById(R.id.dutypersionname)).getText().toString(),
                ((TextView) row(againRows, 0).findViewById(R.id.state)).getText().toString()));

        // 操作 → 启动流程: sent on to 赵六, it is 督办中 and its items are still kept up to date
        TextView operate = (TextView) opened.findViewById(R.id.right_sure_text);
        // The earlier screen's button turns to 操作 once its flow commands are loaded, so the test
        // waits for that label before clicking.
        await(() -> "操作".equals(operate.getText().toString()));
        operate.performClick();
        // pick(0) chooses the first entry of the operations pop-up, which starts the flow.
        ReportScreens.pick(0);
        // sendOn picks the recipient by name on the approval screen and sends the supervision on.
        sendOn(ReportScreens.started(ApprovalActivity.class), "赵六");
        back(list);
        await(() -> "状态：督办中".equals(texts(row(supervisions, 0)).get(2)));
        supervisions.performItemClick(null, 1, 0);
        DepartItemsActivity running = next(list, DepartItemsActivity.class);
        await(() -> "督办中".equals(((TextView) running.findViewById(R.id.state)).getText().toString()));
        running.findViewById(R.id.supervisionwork).performClick();
        DepartSupervisionItemActivity stillOpen = next(running, DepartSupervisionItemActivity.class);
        // While the supervision is 督办中, the items screen still offers 保存, so its rows stay
        // editable.
        assertEquals("保存", ((TextView) stillOpen.findViewById(R.id.right_sure_text)).getText().toString());
    }

    @Test
    public void aSupervisionForcedToAnEndIsReadOnly() throws Exception {
        // The seeded draft lets this test go straight to the flow.
        draftReport();
        // 张三 starts its flow and sends it on to 赵六
        DepartItemsActivity items = opened("编制中", true);
        items.findViewById(R.id.right_sure_text).performClick();
        ReportScreens.pick(0);
        sendOn(ReportScreens.started(ApprovalActivity.class), "赵六");

        // 赵六 forces it to an end: 已终止, and read only
        signIn("zhaoliu", "赵六");
        DepartItemsActivity waiting = opened("督办中", true);
        waiting.findViewById(R.id.right_sure_text).performClick();
        // The operations pop-up's list is read directly, to check that entry 3 is 强制结束 before
        // picking it.
        ListView operations = (ListView) shadowOf(getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.view_bottom_pop_listView);
        assertEquals("强制结束", texts(operations.getAdapter().getView(3, null, operations)).get(0));
        ReportScreens.pick(3);
        await(() -> "强制结束成功".equals(ShadowToast.getTextOfLatestToast()));
        // Forcing the end marks the stored flow as stopped.
        assertEquals("stopped", server.getStore().table("flow").get(0).getString("status"));
        // operate is false because no 操作 button is expected once the flow is stopped.
        DepartItemsActivity stopped = opened("已终止", false);
        stopped.findViewById(R.id.supervisionwork).performClick();
        DepartSupervisionItemActivity work = next(stopped, DepartSupervisionItemActivity.class);
        // The save button is GONE, so the item rows can no longer be changed.
        assertEquals(View.GONE, work.findViewById(R.id.right_sure_text).getVisibility());
    }

    @Test
    public void anItemSavedTwiceIsKeptOnce() throws Exception {
        draftReport();
        DepartItemsActivity items = opened("编制中", true);
        items.findViewById(R.id.supervisionwork).performClick();
        DepartSupervisionItemActivity work = next(items, DepartSupervisionItemActivity.class);
        ListView workRows = (ListView) work.findViewById(R.id.content_form_listview);
        await(() -> server.getRequests("getPartHandleMatter").size() == 1 && loaded());
        work.findViewById(R.id.add_pick_form_layout).performClick();
        ((EditText) row(workRows, 0).findViewById(R.id.handleinfo)).setText("冬季防寒防冻检查");
        choose(row(workRows, 0).findViewById(R.id.state), 1);
        row(workRows, 0).findViewById(R.id.chargername).performClick();
        pickPerson(work, "wangwu", "王五");
        row(workRows, 0).findViewById(R.id.director).performClick();
        pickPerson(work, "zhaoliu", "赵六");
        row(workRows, 0).findViewById(R.id.dutypersionname).performClick();
        pickPerson(work, "lisi", "李四");
        work.findViewById(R.id.right_sure_text).performClick();
        // Loading must also finish after the first save, so the second save starts from the
        // reloaded rows.
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && loaded());

        // Without the reset, the first save's toast would satisfy the next await at once.
        ShadowToast.reset();
        work.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second save updates the stored row instead of adding a new one.
        assertEquals(1, server.getStore().table("ahbrow").size());
    }

    /** The supervision of the list, opened from it, once it shows its state (and the
     * commands of its flow that the user may take). */
    private DepartItemsActivity opened(String state, boolean operate) throws Exception {
        // Each call opens a new list screen, so the supervision's state is read fresh from the
        // server.
        CommonListActivity list = open("MBSEP00104", CommonListActivity.class);
        ListView supervisions = (ListView) list.findViewById(R.id.lv_content);
        // Exactly one supervision is expected; opened relies on that in order to click the first
        // row.
        await(() -> loaded() && rows(supervisions) == 1);
        supervisions.performItemClick(null, 1, 0);
        DepartItemsActivity items = next(list, DepartItemsActivity.class);
        TextView right = (TextView) items.findViewById(R.id.right_sure_text);
        // When operate is true, the test also waits for the 操作 label, which shows that the flow
        // commands have loaded.
        await(() -> state.equals(((TextView) items.findViewById(R.id.state)).getText().toString())
                && (!operate || "操作".equals(right.getText().toString())));
        return items;
    }

    /** 张三's department supervision items of 2026-11, still being drawn up (编制中). */
    private void draftReport() {
        // A type 5 report of ORG01 with state code 01 and name 编制中. These are the values the list
        // of module MBSEP00104 shows, as the other tests' opened calls show.
        server.getStore().insert("ahbreport", "pkvalue", new JSONObject(true).fluentPut("type", "5").fluentPut("orgno", "ORG01")
                .fluentPut("createrid", "zhangsan").fluentPut("creatername", "张三").fluentPut("monthday", "2026-11")
                .fluentPut("stateno", "01").fluentPut("statename", "编制中").fluentPut("pgmId", "B1SFG11302")
                .fluentPut("tblNam", "SFDBSXMST"));
    }
}
