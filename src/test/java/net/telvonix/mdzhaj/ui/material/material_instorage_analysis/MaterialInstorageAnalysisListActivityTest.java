package net.telvonix.mdzhaj.ui.material.material_instorage_analysis;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.material.material_instorage.MaterialInstorageDetailActivity;
import net.telvonix.mdzhaj.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 入库分析 from the home grid: the bills of a period with their sum, one opened and a goods scanned in it. */
public class MaterialInstorageAnalysisListActivityTest extends MaterialTestCase {

    @Test
    public void theBillsOfThePeriodAreSummedAndOneIsOpened() throws Exception {
        MaterialInstorageAnalysisListActivity list = openModule("MBMCG00024", MaterialInstorageAnalysisListActivity.class).get();
        // this month's bills (none) in before the search: a later answer would overwrite the search's sum
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((TextView) list.findViewById(R.id.storage_bill_beg_text)).setText("2024-05-01");
        ((TextView) list.findViewById(R.id.storage_bill_end_text)).setText("2024-05-31");
        list.findViewById(R.id.storage_bill_search_text).performClick();
        ListView bills = (ListView) list.findViewById(R.id.storage_bill_listview);
        await(() -> "1".equals(text(list, R.id.storage_bill_count_text)));
        assertEquals("18200元", text(list, R.id.storage_bill_amount_text));
        assertEquals(1, rows(bills));
        clickRow(bills, 0);

        MaterialInstorageDetailActivity bill = next(list, MaterialInstorageDetailActivity.class);
        ListView items = (ListView) bill.findViewById(R.id.storage_bill_item_listview);
        await(() -> rows(items) == 2);
        assertEquals("RK20240506", text(bill, R.id.bill_id_text));
        assertEquals("4200", text(row(items, 1).findViewById(R.id.item_bill_jeamt)));
        // the scanner finds the goods among the bill's rows
        bill.findViewById(R.id.right_im).performClick();
        Intent scan = shadowOf(bill).peekNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        answer(bill, new Intent().putExtra("qrcode", "1001002"));
        assertEquals(1 + items.getHeaderViewsCount(), items.getSelectedItemPosition());
    }
}
