/*
 * Drives the stock count module end to end against the test server. A count is created for a house
 * and a date. Two goods are picked into it without scanning, one line's quantity is typed, and the
 * lines are saved. The count is then reopened from its list and submitted. Each step reads the
 * server's store to check what the screens sent. The same check_save_text button first creates the
 * count and later submits it, so the steps must run in this order.
 */
package net.telvonix.mdzhaj.ui.check;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.pick.GoodSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.option;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.tap;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StockCheckTest extends ServerTestCase {

    @Before
    public void letIn() {
        // Runs before each test, ahead of the module lookups by id that open the screens.
        Modules.init(context);
    }

    @Test
    public void aNewCountOfPickedGoodsIsSavedListedAndSubmitted() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBMCG00023"));
        CheckListActivity list = next(home, CheckListActivity.class);

        // 新建: house and date, 下一步 creates the count
        list.findViewById(R.id.menu_add_image).performClick();
        CheckInfoActivity form = next(list, CheckInfoActivity.class);
        option(form.findViewById(R.id.check_info_house_text), "一号仓库");
        ((TextView) form.findViewById(R.id.check_info_date_text)).setText("2024-06-30");
        form.findViewById(R.id.check_save_text).performClick();
        // The first click on check_save_text creates the count on the server. The wait ends when
        // the stockcheck table holds exactly one row, the one read back as count.
        await(() -> server.getStore().table("stockcheck").size() == 1);
        JSONObject count = server.getStore().table("stockcheck").get(0);
        // The house was chosen by its name on screen, but the server keeps it by its number, H01.
        assertEquals("H01", count.getString("houseno"));

        // 添加明细 without scanning: two goods picked from the house's
        TextView add = (TextView) form.findViewById(R.id.check_save_text);
        // The button's label turning to 提交 is the sign that the count exists, and only then are
        // lines added. The same button later submits the reopened count.
        await(() -> "提交".equals(add.getText().toString()));
        form.findViewById(R.id.add_check_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's negative button is the choice that skips scanning. Idling the main looper
        // runs what the click posted, so the goods picker has been started before next looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        GoodSelectActivity goods = next(form, GoodSelectActivity.class);
        ListView goodList = (ListView) goods.findViewById(R.id.goods_listview);
        // The picker lists three goods of the house. Rows 0 and 2 are added, so the form must end
        // with exactly two lines.
        await(() -> rows(goodList).size() == 3);
        rows(goodList).get(0).findViewById(R.id.image_add).performClick();
        rows(goodList).get(2).findViewById(R.id.image_add).performClick();
        goods.findViewById(R.id.next_btn).performClick();
        ListView lines = (ListView) form.findViewById(R.id.good_form_listview);
        await(() -> rows(lines).size() == 2);
        // a serial-numbered good counts one; the other's count is written
        assertEquals("1", stock(line(lines, "电动执行器")).getText().toString());
        stock(line(lines, "轴承6205")).setText("23");

        // 保存: the lines are kept and the list shows the count being edited
        form.findViewById(R.id.check_update_text).performClick();
        await(form::isFinishing);
        // Saved lines are found by the count's checkno, which ties them to the row created
        // earlier. Two lines means neither picked good was lost or doubled.
        List<JSONObject> kept = server.getStore().findAll("stockcheckline", "checkno", count.getString("checkno"));
        assertEquals(2, kept.size());
        assertEquals("23", server.getStore().find("stockcheckline", "goodsnam", "轴承6205").getString("stock"));
        // onResume is called by hand so the list reloads after the form closed. The wait then
        // needs exactly one row, and that row must name the house.
        list.onResume();
        ListView counts = (ListView) list.findViewById(R.id.businesstrip_list);
        await(() -> rows(counts).size() == 1 && texts(rows(counts).get(0)).contains("一号仓库"));

        // opened again it is submitted
        tap(counts, 0);
        CheckInfoActivity again = next(list, CheckInfoActivity.class);
        ListView againLines = (ListView) again.findViewById(R.id.good_form_listview);
        await(() -> rows(againLines).size() == 2);
        // On the reopened form the same button submits. Its confirm dialog is the support-library
        // AlertDialog, unlike the platform one used for adding lines, so the cast differs.
        again.findViewById(R.id.check_save_text).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(again::isFinishing);
        // Status 1 on the count row marks it submitted, and the toast confirms the save.
        assertEquals("1", count.getString("status"));
        assertTrue(ShadowToast.showedToast("保存成功"));
    }

    /**
     * Finds a line by the good's name among the row's shown texts, so lookups do not depend on row
     * order. A missing good fails the test with the good's name in the message.
     */
    private static android.view.View line(ListView lines, String goods) {
        for (android.view.View row : rows(lines)) {
            if (texts(row).contains(goods)) {
                return row;
            }
        }
        throw new AssertionError(goods + " not among the lines");
    }

    /**
     * Returns the quantity field of a line row. It is read for the serial-numbered good's fixed
     * count and written for the typed one.
     */
    private static EditText stock(android.view.View line) {
        return (EditText) line.findViewById(R.id.form_good_stock_text);
    }
}
