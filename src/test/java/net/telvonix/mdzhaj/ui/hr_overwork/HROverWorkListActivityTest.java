/*
 * Tests the overtime list and the new-request form against the test server. The list shows the
 * user's requests, and a new request must be reckoned by the server's calculation before it can be
 * sent. The form refuses to calculate or submit while a field is missing, and any change of type
 * or times after calculating asks for a new calculation. A saved request starts an approval
 * through ApprovalActivity, then appears in the refreshed list and in its detail screen. Helpers
 * open the form once it has loaded, pick popup options and fill the time fields directly.
 */
package net.telvonix.mdzhaj.ui.hr_overwork;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.TrainingTestCase;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.selfhelp.EmployeeActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HROverWorkListActivityTest extends TrainingTestCase {

    @Test
    public void showsTheUsersOwnOvertimeNewestFirst() throws Exception {
        HROverWorkListActivity screen = EmployeeActivityTest.open(HROverWorkListActivity.class, 2);
        ListView list = (ListView) screen.findViewById(R.id.hr_overwork_list);
        await(() -> rows(list) == 2);
        // getHeaderViewsCount skips the list's header, so this is the first request, which is the
        // newest.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("节假日加班", text(first, R.id.hr_overwork_item_type));
        // The amount joins the hours and the days as 8 小时 / 1 天.
        assertEquals("8 小时 / 1 天", text(first, R.id.hr_overwork_item_amount));
        assertEquals("输煤皮带更换", text(first, R.id.hr_overwork_item_reason));
        assertEquals("审批中", text(first, R.id.hr_overwork_item_wf_sta));
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("2号机组低加泄漏抢修", text(second, R.id.hr_overwork_item_reason));
    }

    @Test
    public void aNewRequestIsReckonedSavedStartedAndOpened() throws Exception {
        HROverWorkListActivity list = EmployeeActivityTest.open(HROverWorkListActivity.class, 2);
        ListView requests = (ListView) list.findViewById(R.id.hr_overwork_list);
        await(() -> rows(requests) == 2);
        NewHROverWorkActivity form = newRequest(list);
        // Option 1 of the type popup is 休息日加班, as the saved row shows below.
        pick(form, R.id.hr_new_overwork_typ, 1);
        times(form, "2026-12-19 08:00", "2026-12-19 17:30", "90");
        // 9.5 hours less 90 minutes
        form.findViewById(R.id.hr_new_overwork_calc).performClick();
        // 08:00 to 17:30 is 570 minutes, and taking off 90 leaves 480 minutes, or 8 hours; the
        // result comes from the server, so the test waits for it.
        await(() -> "8".equals(text(form.getWindow().getDecorView(), R.id.hr_new_overwork_hours)));
        assertEquals("1", text(form.getWindow().getDecorView(), R.id.hr_new_overwork_days));
        assertEquals("8", text(form.getWindow().getDecorView(), R.id.hr_new_overwork_settle_hours));
        // Option 1 of the settle rule popup is 调休.
        pick(form, R.id.hr_new_overwork_settle_rule, 1);
        ((EditText) form.findViewById(R.id.hr_new_overwork_reason)).setText("汽机揭缸");
        form.findViewById(R.id.right_sure_text).performClick();
        // Submitting saves the request and starts ApprovalActivity to send it on.
        ApprovalActivity start = started(ApprovalActivity.class);
        JSONObject kept = server.getStore().find("hroverwork", "extra_reason", "汽机揭缸");
        assertEquals("休息日加班", kept.getString("typ_nam"));
        assertEquals("调休", kept.getString("settle_rule"));
        // The belong day is the first ten characters of the begin time, 2026-12-19, as times fills
        // it in.
        assertEquals("2026-12-19", kept.getString("work_belong_dat"));
        tick(start, "李四");
        // Choosing 李四 and confirming sends the request into approval, and after the refresh its
        // state shows as 审批中.
        confirm(start);

        list.onRefresh();
        // Refreshing reloads the list from the server, which now holds three requests.
        await(() -> rows(requests) == 3);
        // Position 1, the first row after the header, is the new request.
        View row = requests.getAdapter().getView(1, null, requests);
        assertEquals("汽机揭缸", text(row, R.id.hr_overwork_item_reason));
        assertEquals("审批中", text(row, R.id.hr_overwork_item_wf_sta));
        requests.performItemClick(row, 1, 0);
        HROverWorkDetailActivity detail = Robolectric.buildActivity(HROverWorkDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        View shown = detail.getWindow().getDecorView();
        await(() -> "休息日加班".equals(text(shown, R.id.hr_overwork_detail_typ)));
        // The detail shows the applicant, and the 90 minutes taken off exactly as they were
        // entered.
        assertEquals("张三", text(shown, R.id.hr_overwork_detail_app_user));
        assertEquals("90", text(shown, R.id.hr_overwork_detail_reduce));
        assertEquals("8", text(shown, R.id.hr_overwork_detail_hours));
        assertEquals("调休", text(shown, R.id.hr_overwork_detail_settle_rule));
        assertEquals("审批中", text(shown, R.id.hr_overwork_detail_wf_sta));
    }

    /**
     * Walks through the checks in the order the form applies them and ends with a type change that
     * throws away the hours already reckoned.
     */
    @Test
    public void aRequestIsReckonedAndSentOnlyWithItsFields() throws Exception {
        NewHROverWorkActivity form = newRequest(EmployeeActivityTest.open(HROverWorkListActivity.class, 2));
        View submit = form.findViewById(R.id.right_sure_text);
        View calc = form.findViewById(R.id.hr_new_overwork_calc);
        calc.performClick();
        // Calculating needs a type first.
        assertEquals("请选择加班类型", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.hr_new_overwork_typ, 0);
        times(form, "2026-12-16 18:00", "2026-12-16 18:00", "");
        calc.performClick();
        // Equal begin and end times are refused before anything is sent.
        assertEquals("结束时间应大于开始时间", ShadowToast.getTextOfLatestToast());
        // the server refuses a span no longer than the minutes taken off
        times(form, "2026-12-16 18:00", "2026-12-16 20:00", "120");
        calc.performClick();
        // A 120-minute span with 120 minutes taken off leaves 0 hours, which the server refuses,
        // so the test waits for its toast.
        await(() -> "加班时长应大于0".equals(ShadowToast.getTextOfLatestToast()));
        submit.performClick();
        // The failed calculation leaves no hours, so submitting is blocked.
        assertEquals("请先计算加班时长", ShadowToast.getTextOfLatestToast());
        times(form, "2026-12-16 18:00", "2026-12-16 20:00", "");
        calc.performClick();
        await(() -> "2".equals(text(form.getWindow().getDecorView(), R.id.hr_new_overwork_hours)));
        submit.performClick();
        // With hours reckoned, submission then needs a settle rule and after that a reason, each
        // with its own toast.
        assertEquals("请选择结算方式", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.hr_new_overwork_settle_rule, 0);
        submit.performClick();
        assertEquals("请填写加班事由", ShadowToast.getTextOfLatestToast());
        // another type: the hours are reckoned again
        pick(form, R.id.hr_new_overwork_typ, 2);
        submit.performClick();
        assertEquals("请先计算加班时长", ShadowToast.getTextOfLatestToast());
        // Running pending main-thread work lets any queued send go out before the store is checked
        // for addWorkOver.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.getRequests("addWorkOver").isEmpty());
    }

    /**
     * Changing the end time to 22:00 after the 2-hour calculation must make that calculation void,
     * even though every other field is complete.
     */
    @Test
    public void hoursReckonedBeforeTheTimesChangedAreNotSent() throws Exception {
        NewHROverWorkActivity form = newRequest(EmployeeActivityTest.open(HROverWorkListActivity.class, 2));
        pick(form, R.id.hr_new_overwork_typ, 0);
        times(form, "2026-12-16 18:00", "2026-12-16 20:00", "");
        form.findViewById(R.id.hr_new_overwork_calc).performClick();
        await(() -> "2".equals(text(form.getWindow().getDecorView(), R.id.hr_new_overwork_hours)));
        pick(form, R.id.hr_new_overwork_settle_rule, 0);
        ((EditText) form.findViewById(R.id.hr_new_overwork_reason)).setText("设备消缺");
        ((TextView) form.findViewById(R.id.hr_new_overwork_end)).setText("2026-12-16 22:00");
        form.findViewById(R.id.right_sure_text).performClick();
        assertEquals("请先计算加班时长", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.getRequests("addWorkOver").isEmpty());
    }

    /** The list's 新建, once the form has its types and settle rules. */
    private NewHROverWorkActivity newRequest(HROverWorkListActivity list) throws Exception {
        list.findViewById(R.id.right_im).performClick();
        NewHROverWorkActivity form = Robolectric.buildActivity(NewHROverWorkActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The latest dialog is the form's loading dialog, so once it closes the type and
        // settle-rule popups have their options; getLatestDialog must not be null here.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return form;
    }

    /** Taps the field and picks the option at position from its popup. */
    private static void pick(NewHROverWorkActivity form, int field, int position) {
        form.findViewById(field).performClick();
        // Chooses the option at position from the popup the click opened, through the base class's
        // pick.
        pick(position);
    }

    /** Begin and end as the date-time pickers fill them in, the minutes taken off, the day it belongs to. */
    private static void times(NewHROverWorkActivity form, String begin, String end, String reduce) {
        ((TextView) form.findViewById(R.id.hr_new_overwork_begin)).setText(begin);
        ((TextView) form.findViewById(R.id.hr_new_overwork_end)).setText(end);
        ((EditText) form.findViewById(R.id.hr_new_overwork_reduce)).setText(reduce);
        ((TextView) form.findViewById(R.id.hr_new_overwork_belong)).setText(begin.substring(0, 10));
    }

    private static String text(View row, int id) {
        // Reads a TextView by id inside row, or inside any other view passed in, such as the
        // form's decor view.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
