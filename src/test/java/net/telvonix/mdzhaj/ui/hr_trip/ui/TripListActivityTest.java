package net.telvonix.mdzhaj.ui.hr_trip.ui;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.selfhelp.EmployeeActivityTest;

import org.junit.Test;

import plantserver.Request;

import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static org.junit.Assert.assertEquals;

public class TripListActivityTest extends ServerTestCase {

    @Test
    public void showsTheUsersOwnTripsNewestFirst() throws Exception {
        TripListActivity screen = EmployeeActivityTest.open(TripListActivity.class, 0);
        ListView list = (ListView) screen.findViewById(R.id.hr_trip_list);
        // zhangsan's two trips of the seed, not lisi's
        await(() -> rows(list) == 2);
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("上海", text(first, R.id.hr_trip_item_address));
        assertEquals("审批中", text(first, R.id.hr_trip_item_wf_sta));
        assertEquals("设备监造", text(first, R.id.hr_trip_item_type));
        assertEquals("主变压器出厂监造", text(first, R.id.hr_trip_item_reason));
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("济南", text(second, R.id.hr_trip_item_address));
    }

    @Test
    public void moreThanAPageLoadsTheRestFromTheFooter() throws Exception {
        for (int i = 1; i <= 16; i++) {
            server.getStore().insert("hrtrip", new JSONObject(true).fluentPut("trip_no", "T9" + i)
                    .fluentPut("userid", "zhangsan").fluentPut("trip_typ", "培训")
                    .fluentPut("plan_begin_dtm", String.format("2025-01-%02d 08:00", i)).fluentPut("trip_address", "地点" + i));
        }
        TripListActivity screen = EmployeeActivityTest.open(TripListActivity.class, 0);
        ListView list = (ListView) screen.findViewById(R.id.hr_trip_list);
        await(() -> rows(list) == 15);
        // the footer (查看更多) asks for page 2
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        await(() -> rows(list) == 18);
        Request second = server.getRequests("getOutWorkList").get(1);
        assertEquals("2", second.param("page"));
        assertEquals("15", second.param("limit"));
        // the oldest trip comes last
        assertEquals("地点1", text(list.getAdapter().getView(list.getHeaderViewsCount() + 17, null, list),
                R.id.hr_trip_item_address));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
