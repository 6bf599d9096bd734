package net.telvonix.mdzhaj;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.ui.demand.DemandHomeActivity;
import net.telvonix.mdzhaj.ui.demand.DemandInfoActivity;
import net.telvonix.mdzhaj.ui.demand.MaterialSelectActivity;
import net.telvonix.mdzhaj.ui.demand.ProjectTaskActivity;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the material screens share in their tests, beside SafetyTestCase's: a dialog's
 * button and a list's rows as their adapter builds them.
 */
public abstract class MaterialTestCase extends SafetyTestCase {

    /** The intent each picker was opened with, to hand its answer back by. */
    private final Map<Activity, Intent> asking = new HashMap<Activity, Intent>();

    /** Clicks a button (DialogInterface.BUTTON_...) of the dialog shown last. */
    protected void button(int which) throws Exception {
        await(MaterialTestCase::alertShowing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the dialog shown last is an alert, showing (not a loading dialog, which may show before it). */
    private static boolean alertShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog instanceof android.support.v7.app.AlertDialog || dialog instanceof android.app.AlertDialog) && dialog.isShowing();
    }

    /** The text of the last toast Utils.showCustomToast showed (its own view, not a plain text). */
    protected static String customToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.custom_toast_text)).getText().toString();
    }

    /** The picker the screen opened last for a result, built. */
    protected <T extends Activity> T picker(Activity screen, Class<T> type) {
        Intent intent = asked(screen).intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T picker = Robolectric.buildActivity(type, intent).setup().get();
        asking.put(picker, intent);
        return picker;
    }

    /** Hands the picker's answer back to the screen that opened it. */
    protected void handBack(Activity screen, Activity picker) {
        shadowOf(screen).receiveResult(asking.get(picker), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The record's flow, as if it had been sent on to userId at the node (the default nodes: 01 申请, 02 审核, 03 批准). */
    protected void waiting(String tblNam, String pkValue, String node, String nodeName, String userId) {
        server.getStore().insert("flow", new JSONObject(true).fluentPut("instNo", "I" + pkValue).fluentPut("tblNam", tblNam)
                .fluentPut("pkValue", pkValue).fluentPut("pgmId", "").fluentPut("typeName", tblNam).fluentPut("status", "running")
                .fluentPut("node", node).fluentPut("nodeName", nodeName).fluentPut("userId", userId).fluentPut("todoNo", "T" + pkValue)
                .fluentPut("sign", "").fluentPut("starter", "zhaoliu").fluentPut("startDtm", "2024-05-08 10:00:00")
                .fluentPut("arrivedDtm", "2024-05-09 10:00:00"));
    }

    /** The list of the pager's page (0 is the first), as its fragment shows it. */
    protected static ListView pageList(FragmentActivity screen, int pager, int index, int list) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + index);
        return (ListView) page.getView().findViewById(list);
    }

    /** Clicks an item (0 is the first) of the list the dialog shown last offers. */
    protected void item(int position) throws Exception {
        await(MaterialTestCase::alertShowing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view the list's adapter builds for its row (0 is the first below the header). */
    protected static View row(ListView list, int row) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    /** 需求计划's form for a new demand, opened by the module's +, once 张三's department has come. */
    protected DemandInfoActivity newDemand() throws Exception {
        DemandHomeActivity home = openModule("MBMCG00022", DemandHomeActivity.class).get();
        home.findViewById(R.id.menu_add_image).performClick();
        DemandInfoActivity form = next(home, DemandInfoActivity.class);
        await(() -> "检修部".equals(text(form, R.id.demand_info_dept_text)));
        return form;
    }

    /** The demand's project task: the second of the company's, picked in the project task picker. */
    protected void pickProjectTask(DemandInfoActivity form) throws Exception {
        form.findViewById(R.id.demand_info_proid_text).performClick();
        ProjectTaskActivity projects = picker(form, ProjectTaskActivity.class);
        ListView projectList = (ListView) projects.findViewById(R.id.project_task_xlistview);
        await(() -> rows(projectList) == 2);
        row(projectList, 1).performClick();
        handBack(form, projects);
    }

    /** A goods added to the demand, chosen from the list (not scanned): the second. */
    protected void addGoods(DemandInfoActivity form) throws Exception {
        form.findViewById(R.id.add_demand_plan_layout).performClick();
        button(DialogInterface.BUTTON_NEGATIVE);
        MaterialSelectActivity goods = picker(form, MaterialSelectActivity.class);
        ListView goodsList = (ListView) goods.findViewById(R.id.goods_listview);
        await(() -> rows(goodsList) == 4);
        clickRow(goodsList, 1);
        handBack(form, goods);
    }
}
