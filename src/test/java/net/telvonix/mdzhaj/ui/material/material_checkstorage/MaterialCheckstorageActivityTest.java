/*
 * Drives the stock-count screens end to end against the test server's store. The count list is
 * built directly and waits for its one bill, and the bill opens in a detail screen. One item's
 * quantity is typed and the other's is entered through the dialog that a scan answer opens. The
 * save closes the detail, and the bill is then read back from the store. The same bill is then
 * reopened with a quantity of "五", which must bring up an error message and leave both the screen
 * and the stored value unchanged.
 */
package net.telvonix.mdzhaj.ui.material.material_checkstorage;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * 物资盘点 (nothing in the app opens its list: CaptureActivity names it as a caller): a count's
 * quantities typed and scanned, kept; a quantity that is no number refused.
 */
public class MaterialCheckstorageActivityTest extends MaterialTestCase {

    @Test
    public void aCountsQuantitiesAreTypedScannedAndKept() throws Exception {
        MaterialCheckstorageActivity list = Robolectric.buildActivity(MaterialCheckstorageActivity.class).setup().get();
        ListView bills = (ListView) list.findViewById(R.id.checkstorage_listview);
        // The bills arrive asynchronously from the server, so the row is clicked only once it has
        // been drawn; clicking an empty list would open nothing.
        await(() -> rows(bills) == 1);
        clickRow(bills, 0);
        MaterialCheckstorageDetailActivity count = next(list, MaterialCheckstorageDetailActivity.class);
        ListView items = (ListView) count.findViewById(R.id.checkstorage_item_listview);
        await(() -> rows(items) == 2);
        ((EditText) row(items, 0).findViewById(R.id.item_check_pdqty)).setText("5");
        // the oil is scanned: its quantity asked at once
        count.findViewById(R.id.right_im).performClick();
        // The scan result comes back as the activity result with the code under "qrcode". The
        // quantity typed next ends up on the second stored item, so this code picks that row.
        answer(count, new Intent().putExtra("qrcode", "3003001"));
        // The quantity dialog is not looked up by an id: its decor view is walked with editText
        // and the first field found is used.
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("498");
        button(DialogInterface.BUTTON_POSITIVE);

        count.findViewById(R.id.checkstorage_save_text).performClick();
        // The detail finishes only after the save has been answered, so waiting for isFinishing
        // ensures the store holds the new quantities before they are read.
        await(count::isFinishing);
        JSONArray kept = server.getStore().find("storagebill", "billno", "304").getJSONArray("item");
        assertEquals("5", kept.getJSONObject(0).getString("pdqty"));
        assertEquals("498", kept.getJSONObject(1).getString("pdqty"));

        // a quantity that is no number is refused, the count stays open
        clickRow(bills, 0);
        // The list screen is still alive under the closed detail, so clicking its row again starts
        // a fresh detail screen.
        MaterialCheckstorageDetailActivity again = next(list, MaterialCheckstorageDetailActivity.class);
        ListView rows = (ListView) again.findViewById(R.id.checkstorage_item_listview);
        await(() -> rows(rows) == 2);
        ((EditText) row(rows, 0).findViewById(R.id.item_check_pdqty)).setText("五");
        again.findViewById(R.id.checkstorage_save_text).performClick();
        // getMessage returns a CharSequence, so it goes through String.valueOf before it is
        // compared with the expected text.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "盘点数量不正确：五".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(again.isFinishing());
        // The first item still holds "5" from the earlier save, so the refused save wrote nothing.
        assertEquals("5", server.getStore().find("storagebill", "billno", "304").getJSONArray("item").getJSONObject(0).getString("pdqty"));
    }

    /** The first text field in the view's tree. */
    private static EditText editText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The search is depth first in child order, and the first match ends it. A leaf that is
        // neither an EditText nor a group falls through to null, and so does a group with no
        // match.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
