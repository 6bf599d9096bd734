package net.telvonix.mdzhaj.ui.hr_overwork;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.selfhelp.EmployeeActivityTest;

import org.junit.Test;

import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static org.junit.Assert.assertEquals;

public class HROverWorkListActivityTest extends ServerTestCase {

    @Test
    public void showsTheUsersOwnOvertimeNewestFirst() throws Exception {
        HROverWorkListActivity screen = EmployeeActivityTest.open(HROverWorkListActivity.class, 2);
        ListView list = (ListView) screen.findViewById(R.id.hr_overwork_list);
        await(() -> rows(list) == 2);
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("节假日加班", text(first, R.id.hr_overwork_item_type));
        assertEquals("8 小时 / 1 天", text(first, R.id.hr_overwork_item_amount));
        assertEquals("输煤皮带更换", text(first, R.id.hr_overwork_item_reason));
        assertEquals("审批中", text(first, R.id.hr_overwork_item_wf_sta));
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("2号机组低加泄漏抢修", text(second, R.id.hr_overwork_item_reason));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
