package net.telvonix.mdzhaj.ui.hr_vaction.ui;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.selfhelp.EmployeeActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VacationListActivityTest extends ServerTestCase {

    @Test
    public void aNewRequestIsSavedListedAndOpened() throws Exception {
        VacationListActivity list = EmployeeActivityTest.open(VacationListActivity.class, 1);
        ListView leaves = (ListView) list.findViewById(R.id.leave_list);
        await(() -> !server.getRequests("getMyLeaveList").isEmpty());
        assertEquals(0, rows(leaves));

        // 新建: 年休假 of 2026, one stretch of three days
        NewVacationActivity form = newRequest(list);
        ((EditText) form.findViewById(R.id.hr_new_vac_app_name)).setText("年底休假");
        pick(form, R.id.hr_new_vac_type, 0);
        pick(form, R.id.hr_new_vac_year, 1);
        assertEquals("年休假", text(form, R.id.hr_new_vac_type));
        addLeave(form, "2026-12-21 08:00", "2026-12-23 17:00", "3");
        assertEquals(1, ((ListView) form.findViewById(R.id.hr_new_vac_leaves)).getAdapter().getCount());
        form.findViewById(R.id.right_sure_text).performClick();
        await(() -> !server.getStore().table("hrleave").isEmpty());
        JSONObject kept = server.getStore().table("hrleave").get(0);
        assertEquals("年底休假", kept.getString("app_name"));
        assertEquals("NXJ", kept.getString("vac_typ"));
        assertEquals("2026", kept.getString("vac_year"));
        assertEquals("zhangsan", kept.getString("userid"));
        assertEquals("3", kept.getJSONArray("leaves").getJSONObject(0).getString("leave_days"));

        // back on the list
        list.onRefresh();
        await(() -> rows(leaves) == 1);
        View row = leaves.getAdapter().getView(1, null, leaves);
        assertEquals("年底休假", ((TextView) row.findViewById(R.id.hr_leave_item_name)).getText().toString());
        assertEquals("2026年度", ((TextView) row.findViewById(R.id.hr_leave_item_year)).getText().toString());

        leaves.performItemClick(row, 1, 0);
        VacationDetailActivity detail = Robolectric.buildActivity(VacationDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> "年休假".equals(text(detail, R.id.hr_vac_detail_type)));
        assertEquals("2026年度", text(detail, R.id.hr_vac_detail_year));
        assertEquals("年底休假", text(detail, R.id.hr_vac_detail_app_name));
        assertEquals("张三", text(detail, R.id.hr_vac_detail_app_person));
        // zhangsan's 年休假 of 2026: 10 days, 3 taken, 7 left
        assertEquals("10", text(detail, R.id.hr_total_day));
        assertEquals("3", text(detail, R.id.hr_used_day));
        assertEquals("7", text(detail, R.id.hr_left_day));
        ListView stretches = (ListView) detail.findViewById(R.id.leave_detail_list);
        assertEquals(1, stretches.getAdapter().getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.hr_vaction_imagelayout).getVisibility());
    }

    @Test
    public void aRequestLackingAFieldOrWithAStretchEndingFirstIsNotSent() throws Exception {
        VacationListActivity list = EmployeeActivityTest.open(VacationListActivity.class, 1);
        NewVacationActivity form = newRequest(list);
        View submit = form.findViewById(R.id.right_sure_text);
        submit.performClick();
        assertEquals("请填写申请名称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.hr_new_vac_app_name)).setText("事假");
        submit.performClick();
        assertEquals("请选择休假类型", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.hr_new_vac_type, 1);
        submit.performClick();
        assertEquals("请选择考勤期间", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.hr_new_vac_year, 1);
        submit.performClick();
        assertEquals("请添加休假明细", ShadowToast.getTextOfLatestToast());

        addLeave(form, "2026-12-21 17:00", "2026-12-21 08:00", "1");
        assertEquals("结束时间应大于开始时间", ShadowToast.getTextOfLatestToast());
        addLeave(form, "2026-12-21 08:00", "2026-12-21 17:00", "");
        assertEquals("请填写休假天数", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) form.findViewById(R.id.hr_new_vac_leaves)).getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.getRequests("addNewLeave").isEmpty());
    }

    /** The list's 新建, once the form has its leave types and periods. */
    private NewVacationActivity newRequest(VacationListActivity list) throws Exception {
        list.findViewById(R.id.right_im).performClick();
        NewVacationActivity form = Robolectric.buildActivity(NewVacationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return form;
    }

    /** Taps the field and picks the option at position from its popup. */
    private static void pick(NewVacationActivity form, int field, int position) {
        form.findViewById(field).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.view_bottom_pop_listView)).performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stretch as the date-time pickers fill it in, then 添加. */
    private static void addLeave(NewVacationActivity form, String begin, String end, String days) {
        ((TextView) form.findViewById(R.id.hr_new_vac_begin)).setText(begin);
        ((TextView) form.findViewById(R.id.hr_new_vac_end)).setText(end);
        ((EditText) form.findViewById(R.id.hr_new_vac_days)).setText(days);
        form.findViewById(R.id.hr_new_vac_add).performClick();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
