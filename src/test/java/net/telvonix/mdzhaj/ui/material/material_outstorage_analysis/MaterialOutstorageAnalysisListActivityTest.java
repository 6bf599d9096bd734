package net.telvonix.mdzhaj.ui.material.material_outstorage_analysis;

import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.material.material_outstorage.MaterialOutstorageDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** 出库分析 from the home grid: the bills going out in a period, one opened. */
public class MaterialOutstorageAnalysisListActivityTest extends MaterialTestCase {

    @Test
    public void theBillsGoingOutInThePeriodAreListedAndOneIsOpened() throws Exception {
        MaterialOutstorageAnalysisListActivity list = openModule("MBMCG00025", MaterialOutstorageAnalysisListActivity.class).get();
        // this month's bills (none) in before the search: a later answer would overwrite the search's sum
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((TextView) list.findViewById(R.id.storage_bill_beg_text)).setText("2024-01-01");
        list.findViewById(R.id.storage_bill_search_text).performClick();
        ListView bills = (ListView) list.findViewById(R.id.storage_bill_listview);
        await(() -> rows(bills) == 1);
        assertEquals("7000元", text(list, R.id.storage_bill_amount_text));
        clickRow(bills, 0);
        MaterialOutstorageDetailActivity bill = next(list, MaterialOutstorageDetailActivity.class);
        await(() -> "CK20240512".equals(text(bill, R.id.bill_id_text)));
        assertEquals("张三", text(bill, R.id.bill_usernam_text));
    }
}
