/*
 * Drives the vehicle goods-leave module against the test server. The vehicle list loads, a row
 * opens its goods detail, and the detail's action menu either lets the vehicle out or uploads a
 * photo. Each outcome is checked on screen and in the server's store, which the tests also read
 * and edit directly.
 */
package net.telvonix.mdzhaj.ui.traffic;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.MiscTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import plantserver.FileEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TrafficGoodsListActivityTest extends MiscTestCase {

    @Test
    public void aVehiclesGoodsAreShownAndItIsLetOut() throws Exception {
        ActivityController<TrafficGoodsListActivity> controller = openModule("MBSEP00107", TrafficGoodsListActivity.class);
        TrafficGoodsListActivity list = controller.get();
        ListView rows = (ListView) list.findViewById(R.id.leave_list);
        // Rows arrive from the server after the screen opens, so the count is awaited rather than
        // read at once.
        await(() -> rows(rows) == 2);
        assertEquals("晋A12345", text(rows, 0, R.id.CAR_ID));
        clickRow(rows, 0);
        TrafficGoodsInfoActivity info = next(list, TrafficGoodsInfoActivity.class);
        ListView goods = (ListView) info.findViewById(R.id.good_form_listview);
        await(() -> rows(goods) == 2);
        // The view taken at -1, held as header, carries the vendor and first-user fields, while
        // the numbered rows carry each goods item.
        View header = row(goods, -1);
        assertEquals("华能建安公司", text(header.findViewById(R.id.VEN_DSC_text)));
        assertEquals("吴小龙", text(header.findViewById(R.id.FSTUSR_ID_text)));
        assertEquals("出厂物资2", text(goods, 1, R.id.form_title_text));
        assertEquals("氧气瓶（空）", text(goods, 1, R.id.WZ_DSC_text));

        pick(info.findViewById(R.id.right_sure_text), "同意离场");
        await(info::isFinishing);
        assertEquals("操作成功", toast());
        // The let-out is checked in the store: record JT001 must now carry 张三 as LEAVE_USR.
        JSONObject record = server.getStore().find("transportwz", "JTWZ_NO", "JT001");
        assertEquals("张三", record.getString("LEAVE_USR"));
        // Returning to the list reloads it, and the vehicle let out drops off, taking the count
        // from 2 to 1.
        back(controller);
        await(() -> rows(rows) == 1);
    }

    @Test
    public void aPhotoIsKeptWithTheRecordAndAVehicleLeavesOnce() throws Exception {
        // The detail's photo grid loads its images through the app's image loader, so the loader
        // is set up before any detail opens.
        App.initImageLoader(context);
        TrafficGoodsListActivity list = openModule("MBSEP00107", TrafficGoodsListActivity.class).get();
        ListView rows = (ListView) list.findViewById(R.id.leave_list);
        await(() -> rows(rows) == 2);
        clickRow(rows, 1);
        TrafficGoodsInfoActivity info = next(list, TrafficGoodsInfoActivity.class);
        ListView goods = (ListView) info.findViewById(R.id.good_form_listview);
        await(() -> rows(goods) == 1);
        // nothing chosen: nothing sent
        pick(info.findViewById(R.id.right_sure_text), "上传附件");
        assertTrue(server.getRequests("mobileUploadFileServlet").isEmpty());
        row(goods, -1).findViewById(R.id.take_photo).performClick();
        // The take-photo click starts a request whose result is answered with JT_01.jpg; only
        // after that does 上传附件 send a file.
        answer(info, photo("JT_01.jpg"));
        pick(info.findViewById(R.id.right_sure_text), "上传附件");
        await(info::isFinishing);
        assertEquals("上传成功!", toast());
        // The uploaded file is kept against table JTWZLCMST and record JT002, and exactly one is
        // listed there.
        List<JSONObject> kept = FileEndpoints.listFor(server.getStore(), "JTWZLCMST", "JT002");
        assertEquals(1, kept.size());

        // shown with its photo; let out, then refused a second time
        clickRow(rows, 1);
        TrafficGoodsInfoActivity again = next(list, TrafficGoodsInfoActivity.class);
        ListView shown = (ListView) again.findViewById(R.id.good_form_listview);
        // Reopening waits both for the goods row and for the header's photo grid to hold the one
        // photo kept above.
        await(() -> rows(shown) == 1 && ((GridView) row(shown, -1).findViewById(R.id.grid_photo)).getAdapter().getCount() == 1);
        // Writing LEAVE_DTM into the store marks JT002 as already gone, so the let-out is refused
        // with 该车辆已离场 and the detail stays open.
        server.getStore().find("transportwz", "JTWZ_NO", "JT002").put("LEAVE_DTM", "2026-12-02 10:40:00");
        pick(again.findViewById(R.id.right_sure_text), "同意离场");
        await(() -> "该车辆已离场".equals(toast()));
        assertTrue(!again.isFinishing());
    }
}
