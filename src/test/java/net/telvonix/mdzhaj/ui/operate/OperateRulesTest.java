/*
 * Checks that operation tickets are refused at each point where a rule is broken, using the local
 * test server and its store. A new ticket cannot reach the server without being kept or without a
 * unit. A danger point cannot be saved without its control measure. An approved ticket's detail
 * screen will not start execution out of order, or when the ticket never loaded. Each refusal is
 * shown both by a toast and by the server's recorded requests or stored rows staying unchanged.
 * The approved-ticket fixture and the text helper come from the sibling tests, and post sends raw
 * form posts to show the server holds the same order by itself.
 */
package net.telvonix.mdzhaj.ui.operate;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.operate.add.AddDangerListActivity;
import net.telvonix.mdzhaj.ui.operate.add.AddOperateActivity;
import net.telvonix.mdzhaj.ui.operate.detail.OperateDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static net.telvonix.mdzhaj.ui.operate.OperateExecuteTest.approvedTicket;
import static net.telvonix.mdzhaj.ui.operate.OperateTicketTest.text;
import static net.telvonix.mdzhaj.ui.operate.Steps.popup;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OperateRulesTest extends ServerTestCase {

    @Test
    public void aTicketNeedsItsUnitAndTaskAndItsDangerPointsTheirControls() throws Exception {
        // An empty pkValue opens the form for a ticket not yet saved; ttkType 01 must give the
        // thermal-machinery title checked next.
        AddOperateActivity form = Robolectric.buildActivity(AddOperateActivity.class, new Intent(context, AddOperateActivity.class)
                .putExtra("pkValue", "").putExtra("ttkType", "01").putExtra("type", "1")).setup().get();
        assertEquals("热力机械操作票", text(form, R.id.text_operateType));

        // nothing reaches the server before the ticket is kept, nor while its unit or task is missing
        form.findViewById(R.id.button_check).performClick();
        // The danger-point button needs a saved ticket, so tapping it on a new form only gives
        // this toast.
        assertEquals("请先新建操作票", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.text_operateDesc)).setText("1号给水泵停运隔离");
        form.findViewById(R.id.right_sure_text).performClick();
        // A description alone is not enough: submitting without a unit is stopped in the app, and
        // the empty addOperate request list proves nothing was sent.
        popup("提交");
        assertEquals("请选择机组！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getRequests("addOperate").isEmpty());

        // a danger point without its control measure is not saved
        approvedTicket(server.getStore()).put("statesNo", "01");
        AddDangerListActivity dangers = Robolectric.buildActivity(AddDangerListActivity.class,
                new Intent(context, AddDangerListActivity.class).putExtra("pkValue", "T9").putExtra("ttkType", "00")).setup().get();
        ListView list = (ListView) dangers.findViewById(R.id.listView);
        // Rows arrive from the server asynchronously, so both must be shown before the second
        // row's control field is cleared.
        await(() -> rows(list).size() == 2);
        ((EditText) rows(list).get(1).findViewById(R.id.text_handlerOperate)).setText("");
        dangers.findViewById(R.id.right_sure_text).performClick();
        // The number in the message is one-based: clearing row index 1 names danger point (2).
        assertEquals("请填写危险点明细(2)的控制措施！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getRequests("saveDangerAnalyze").isEmpty());

        // the first one deleted, the other is numbered first
        rows(list).get(0).findViewById(R.id.text_detele).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete waits behind a confirmation dialog; idling the main looper runs what the
        // positive button posted, including the delete request.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        await(() -> server.getStore().findAll("operatedanger", "operateNo", "T9").size() == 1);
        // One row is left for T9, and D2, formerly second, now carries id 1, so the remaining rows
        // are renumbered from one after a delete.
        assertEquals("1", server.getStore().find("operatedanger", "dangerNo", "D2").getString("id"));
    }

    @Test
    public void anApprovedTicketIsOperatedOnlyAfterItsDangerPointsAndNoLongerEdited() throws Exception {
        approvedTicket(server.getStore());
        // Loads the approved fixture ticket T9 as an electrical ticket (ttkType 00).
        OperateDetailActivity detail = Robolectric.buildActivity(OperateDetailActivity.class,
                new Intent(context, OperateDetailActivity.class).putExtra("pkValue", "T9").putExtra("ttkType", "00")).setup().get();
        // The status comes from the server fetch, so the test waits for the executing status
        // before pressing anything.
        await(() -> "执行中".equals(text(detail, R.id.text_status)));

        // 执行操作 before the danger points are confirmed: refused, in order
        detail.findViewById(R.id.button_operate).performClick();
        await(() -> "请按顺序执行！".equals(ShadowToast.getTextOfLatestToast()));
        // Refused in order means no execution screen is started.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        // the server keeps the order and the ticket's lines as approved
        assertTrue(post("changeCheckStatus", "dangerNo=D2&execStatus=1").contains("请按顺序执行"));
        assertTrue(post("changeOperateStatus", "safeNo=P1&execStatus=1").contains("请先执行检查"));
        assertTrue(post("saveDangerAnalyze", "pkValue=T9&formData=%7B%22columns%22%3A%5B%5D%7D").contains("已提交"));
        assertEquals(2, server.getStore().findAll("operatedanger", "operateNo", "T9").size());
    }

    @Test
    public void aTicketThatCouldNotBeFetchedIsNotOperated() throws Exception {
        // With the server stopped the detail fetch fails; any toast is taken as the sign that the
        // failure was reported.
        server.stop();
        OperateDetailActivity detail = Robolectric.buildActivity(OperateDetailActivity.class,
                new Intent(context, OperateDetailActivity.class).putExtra("pkValue", "T9").putExtra("ttkType", "00")).setup().get();
        await(() -> ShadowToast.shownToastCount() > 0);
        detail.findViewById(R.id.button_operate).performClick();
        // With no ticket loaded, the operate button must start nothing.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    /** The server's answer to a plain form post. */
    private String post(String endpoint, String form) throws Exception {
        // The address is built from the test server's port under /Liems/; fixed user and
        // organisation fields are put in front of each form.
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.getPort()
                + "/Liems/" + endpoint).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(("userid=zhangsan&orgno=ORG01&" + form).getBytes("UTF-8"));
        // The \A delimiter makes Scanner return the whole response body as one token.
        return new java.util.Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
