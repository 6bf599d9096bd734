/*
 * Checks the rules of stock counts, which are stored in the server's stockcheck table with status
 * "0" for a draft and "1" for submitted. A new count must name a house and then a date before it
 * is created. A draft's scanned codes must belong to its house's goods, cached on the device, and
 * must not repeat, and every line needs a stock figure. In the list, only a draft can be deleted
 * by long press. A submitted count opens without save or add controls. A count missing on the
 * server only produces a message and can be closed. Scans are delivered through the add button's
 * activity result, and scan errors are read from the latest dialog.
 */
package net.telvonix.mdzhaj.ui.check;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.check.dao.CheckMaterialDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.option;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StockCheckRulesTest extends ServerTestCase {

    /**
     * Stores a count of house H01 owned by zhangsan in ORG01. Its checkid is "PD-" plus checkno,
     * and its date is built from checkno, so each count sorts and reads distinctly. Returns the
     * stored row.
     */
    private JSONObject count(String checkno, String status) {
        return server.getStore().insert("stockcheck", new JSONObject(true).fluentPut("checkno", checkno).fluentPut("checkid", "PD-" + checkno)
                .fluentPut("checkdate", "2024-06-" + checkno).fluentPut("houseno", "H01").fluentPut("userid", "zhangsan")
                .fluentPut("orgno", "ORG01").fluentPut("status", status));
    }

    @Test
    public void aCountNeedsItsHouseDateAndEveryStockAndScansOnlyTheHousesGoods() throws Exception {
        // A screen opened without extras is a new count.
        CheckInfoActivity form = Robolectric.buildActivity(CheckInfoActivity.class).setup().get();
        form.findViewById(R.id.check_save_text).performClick();
        // The house is checked before the date, so with neither chosen only the house message
        // appears.
        assertEquals("请选择盘点仓库！", ShadowToast.getTextOfLatestToast());
        option(form.findViewById(R.id.check_info_house_text), "一号仓库");
        form.findViewById(R.id.check_save_text).performClick();
        // With a house chosen, the date is the next missing item.
        assertEquals("请选择盘点时间！", ShadowToast.getTextOfLatestToast());
        // Both failed saves stop before any create request is sent.
        assertTrue(server.getRequests("createCheck").isEmpty());

        // a draft's scanned goods: one of another house refused, one of its own added once; its stock is required
        count("11", "0");
        CheckInfoActivity draft = Robolectric.buildActivity(CheckInfoActivity.class, new Intent(context, CheckInfoActivity.class)
                .putExtra("checkno", "11").putExtra("status", "0")).setup().get();
        // the house's goods are kept on the device for the scans
        await(() -> CheckMaterialDao.getInstance().getCheckMaterialList("H01").size() == 3);
        // WZ0004_01 is not among H01's three cached goods, so it is refused.
        scan(draft, "WZ0004_01");
        assertEquals("该仓库下没有该物资！请重新扫描", message());
        scan(draft, "WZ0001_07");
        // The second scan of the same code is refused, so only one line exists.
        scan(draft, "WZ0001_07");
        assertEquals("盘点明细有相同的物资二维码！请重新扫描", message());
        ListView lines = (ListView) draft.findViewById(R.id.good_form_listview);
        // rows returns the item views of the list, here the single line added by the first valid
        // scan.
        assertEquals(1, rows(lines).size());
        assertTrue(texts(rows(lines).get(0)).contains("轴承6205"));
        ((android.widget.EditText) rows(lines).get(0).findViewById(R.id.form_good_stock_text)).setText("");
        draft.findViewById(R.id.check_update_text).performClick();
        assertEquals("请填写盘点单明细(1)的库存数量！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getRequests("saveOrUpdatecheckInfo").isEmpty());
    }

    @Test
    public void onlyADraftCountIsDeletedAndASubmittedOneStaysReadOnly() throws Exception {
        count("21", "1");
        count("22", "0");
        CheckListActivity list = Robolectric.buildActivity(CheckListActivity.class).setup().get();
        ListView counts = (ListView) list.findViewById(R.id.businesstrip_list);
        // The draft PD-22 comes first and the submitted PD-21 second, so listener position 1 is
        // PD-22 and position 2 is PD-21.
        await(() -> rows(counts).size() == 2 && texts(rows(counts).get(1)).contains("PD-21"));

        // a long press on the submitted one offers nothing; on the draft it deletes it
        counts.getOnItemLongClickListener().onItemLongClick(counts, null, 2, 0);
        // The submitted count's long press shows no dialog.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        counts.getOnItemLongClickListener().onItemLongClick(counts, null, 1, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the deletion the positive button started, before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> rows(counts).size() == 1 && texts(rows(counts).get(0)).contains("PD-21"));
        // The draft is removed from the server's store, not only from the list.
        assertEquals(null, server.getStore().find("stockcheck", "checkno", "22"));

        // opened, the submitted one offers neither saving nor adding
        CheckInfoActivity done = Robolectric.buildActivity(CheckInfoActivity.class, new Intent(context, CheckInfoActivity.class)
                .putExtra("checkno", "21").putExtra("status", "1")).setup().get();
        // A submitted count hides the save button and the add area.
        assertEquals(android.view.View.GONE, done.findViewById(R.id.check_save_text).getVisibility());
        assertEquals(android.view.View.GONE, done.findViewById(R.id.add_check_layout).getVisibility());
        // Its house cannot change, so the house list is never requested.
        assertTrue(server.getRequests("getHouseList").isEmpty());
    }

    @Test
    public void aCountWhoseDetailFailsIsLeftWithoutACrash() throws Exception {
        // deleted meanwhile: its detail fails, and the user leaves the screen
        ActivityController<CheckInfoActivity> gone = Robolectric.buildActivity(CheckInfoActivity.class,
                new Intent(context, CheckInfoActivity.class).putExtra("checkno", "23").putExtra("status", "0")).setup();
        // The detail request fails for an unknown checkno and reports it with a toast.
        await(() -> "盘点单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Taking the screen through to destroy after the failure must not throw.
        gone.pause().stop().destroy();
    }

    private void scan(CheckInfoActivity screen, String code) {
        // as the scanner answers the request the add button made (REQUEST_QR)
        screen.onActivityResult(222, android.app.Activity.RESULT_OK, new Intent().putExtra("return_result", code));
        // Runs the work the result posted, so the scan has been handled before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message() {
        // Scan errors are shown in a dialog rather than a toast, so their text is read from the
        // dialog's standard message view.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
