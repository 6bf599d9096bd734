/*
 * Files leave requests in the training build against the test server. The first test fills the
 * new-leave form from the list, submits it and sends it to 李四, then returns to the list to find it
 * with its type, status and reason. The second holds the server's leave-type reply until the type
 * menu has been opened once, then checks the types arrive and can be picked.
 */
package net.telvonix.mdzhaj.ui.vacation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.TrainingTestCase;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.answer;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.people;
import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewVacationActivityTest extends TrainingTestCase {

    @Test
    public void aLeaveRequestIsKeptAndListed() throws Exception {
        // The department is put into the LoginUser preferences before any screen opens, so
        // whatever the screens read from there during setup already sees D20.
        context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit().putString("deptNo", "D20").putString("deptName", "检修部").commit();
        // 请假申请列表 (nothing starts it: opened by its class), then its 新建
        ActivityController<VacationListActivity> listing = Robolectric.buildActivity(VacationListActivity.class,
                new Intent(context, VacationListActivity.class)).setup();
        VacationListActivity list = listing.get();
        list.findViewById(R.id.right_im).performClick();
        NewVacationActivity form = started(NewVacationActivity.class);
        ((TextView) form.findViewById(R.id.startdtm)).setText("2027-01-04 08:00");
        ((TextView) form.findViewById(R.id.enddtm)).setText("2027-01-05 17:00");
        // 事假, once the leave types have come (the list is built at its first opening)
        await(() -> !ReflectionHelpers.<List<?>>getField(form, "vactype_select").isEmpty());
        form.findViewById(R.id.ll_vactype).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview)).performItemClick(null, 1, 1);
        // The person in charge is chosen on SelectPersonActivity and answered as wangwu, 王五.
        form.findViewById(R.id.ll_chargeid).performClick();
        answer(form, SelectPersonActivity.class, people("wangwu", "王五"));
        ((TextView) form.findViewById(R.id.detailexplain)).setText("家中有事");

        // 提交: kept, then its flow started and sent to 李四
        form.findViewById(R.id.right_sure_text).performClick();
        ApprovalActivity start = started(ApprovalActivity.class);
        // vactype stores the code SJ for the 事假 picked from the menu.
        JSONObject kept = server.getStore().table("hrvacate").get(0);
        assertEquals("SJ", kept.getString("vactype"));
        assertEquals("wangwu", kept.getString("chargeid"));
        // The form takes minutes, and the stored times gain seconds, so 08:00 becomes 08:00:00.
        assertEquals("2027-01-04 08:00:00", kept.getString("startdtm"));
        assertEquals("2027-01-05 17:00:00", kept.getString("enddtm"));
        tick(start, "李四");
        confirm(start);

        // back on the list
        listing.pause().resume();
        ListView leaves = (ListView) list.findViewById(R.id.vacation_list);
        await(() -> rows(leaves) == 1);
        // The adapter's position 0 holds a header, so the single leave is read at position 1.
        View row = leaves.getAdapter().getView(1, null, leaves);
        assertEquals("事假", ((TextView) row.findViewById(R.id.vacation_item_type)).getText().toString());
        assertEquals("审批中", ((TextView) row.findViewById(R.id.vacation_item_status)).getText().toString());
        assertEquals("家中有事", ((TextView) row.findViewById(R.id.vacation_item_explain)).getText().toString());
        // The row's date is the applydtm kept by the server, compared as stored text.
        assertEquals(kept.getString("applydtm"), ((TextView) row.findViewById(R.id.vacation_item_date)).getText().toString());
    }

    @Test
    public void leaveTypesOpenedBeforeTheyCameAreOfferedOnceTheyCome() throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        // The getFieldOption handler blocks on the latch for up to ten seconds; once released it
        // returns the single type SJ, 事假, and on timeout it returns an empty object.
        server.register("getFieldOption", request -> held.await(10, TimeUnit.SECONDS)
                ? "{\"VACATEMST\":{\"VAC_TYPE\":[{\"value\":\"SJ\",\"label\":\"事假\"}]}}" : "{}");
        NewVacationActivity form = Robolectric.buildActivity(NewVacationActivity.class,
                new Intent(context, NewVacationActivity.class)).setup().get();
        // The menu is opened while the reply is still held, so at this click no types are known.
        form.findViewById(R.id.ll_vactype).performClick();
        // Releasing the latch lets the held reply through, and vactype_select then fills.
        held.countDown();
        await(() -> !ReflectionHelpers.<List<?>>getField(form, "vactype_select").isEmpty());

        form.findViewById(R.id.ll_vactype).performClick();
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview);
        // The second opening offers exactly the one type the reply held, and picking it shows 事假
        // on the form.
        assertEquals(1, types.getCount());
        types.performItemClick(null, 0, 0);
        assertEquals("事假", ((TextView) form.findViewById(R.id.vactype)).getText().toString());
    }
}
