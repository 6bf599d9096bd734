/*
 * Exercises the high-risk licence list, where a long press on a licence, once confirmed, opens a
 * supervision form prefilled from that licence. Saving the form stores a riskvision record, starts
 * its flow on table SFGFXJDMST and sends it on. A later long press on the same licence reopens
 * that record rather than making another. The other cases check that the list's header and footer
 * positions raise no dialog and that a supervision without a conclusion is not sent.
 */
package net.telvonix.mdzhaj.ui.highrisk.permission;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SafetyTestCase;
import net.telvonix.mdzhaj.ui.highrisk.supervision.add.HighRiskSupervisionAddActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HighRiskPermissionActivityTest extends SafetyTestCase {

    @Test
    public void aLicenceGivesItsSupervisionRecordWhichIsSavedForItsFlow() throws Exception {
        HighRiskPermissionActivity licences = openModule("MBSEP00005", HighRiskPermissionActivity.class).get();
        ListView list = (ListView) licences.findViewById(R.id.high_risk_permission_listview);
        await(() -> rows(list) == 2);
        // Adapter position 1 is the first licence because position 0 is the list's header; the
        // second test relies on this same layout.
        assertEquals("GW-2024-001", text(list.getAdapter().getView(1, null, list)
                .findViewById(R.id.high_risk_pemission_item_id)));

        // a long press on the licence, and 确定 makes its supervision record
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirm button's posted work start the supervision activity before next picks
        // up its intent.
        shadowOf(Looper.getMainLooper()).idle();
        HighRiskSupervisionAddActivity add = next(licences, HighRiskSupervisionAddActivity.class);
        // The form loads the licence's data asynchronously, so the other fields are read only once
        // the licence number shows.
        await(() -> "GW-2024-001".equals(text(add, R.id.high_risk_supervision_add_licence)));
        assertEquals("检修部", text(add, R.id.high_risk_supervision_add_deptname));
        assertEquals("锅炉检修班", text(add, R.id.high_risk_supervision_add_group));
        assertEquals("一号炉水冷壁更换", text(add, R.id.high_risk_supervision_add_content));
        assertEquals("张三", text(add, R.id.high_risk_supervision_add_person));
        ListView projects = (ListView) add.findViewById(R.id.high_risk_supervision_add_listview);
        assertEquals(2, rows(projects));

        ((EditText) add.findViewById(R.id.high_risk_supervision_add_conclusion)).setText("措施落实，同意作业");
        // Running pending main-thread work lets the project rows be laid out, so getChildAt(0)
        // returns a row to pick in.
        shadowOf(Looper.getMainLooper()).idle();
        View first = projects.getChildAt(0);
        pick(first.findViewById(R.id.high_risk_supervision_add_item_conclusion), "符合");
        add.findViewById(R.id.right_sure_text).performClick();

        // kept as the form holds it, then its flow started and sent to 赵六
        sendTo("赵六");
        // The licence shown as GW-2024-001 is stored under licenseno L001. Its record holds the
        // form's conclusion, zhangsan as supervisor, and the project conclusion 符合 with its code
        // 1.
        JSONObject vision = server.getStore().find("riskvision", "licenseno", "L001");
        assertEquals("措施落实，同意作业", vision.getString("visionconclusion"));
        assertEquals("zhangsan", vision.getString("visionuserid"));
        assertEquals("符合", vision.getJSONArray("projects").getJSONObject(0).getString("conclusionname"));
        assertEquals("1", vision.getJSONArray("projects").getJSONObject(0).getString("conclusionno"));
        // The flow request names the new record's own visionno as pkValue, which ties the flow to
        // that record.
        assertEquals(vision.getString("visionno"), server.getRequests("getWorkFlowOperationList").get(0).param("pkValue"));
        assertEquals("SFGFXJDMST", server.getRequests("getWorkFlowOperationList").get(0).param("tblNam"));
        // After sending, the record's state has moved on to 02|审核.
        assertEquals("02|审核", vision.getString("state"));

        // the licence's record is made once: a second long press opens the same record
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HighRiskSupervisionAddActivity again = next(licences, HighRiskSupervisionAddActivity.class);
        await(() -> "措施落实，同意作业".equals(text(again, R.id.high_risk_supervision_add_conclusion)));
        // A single riskvision row after both long presses shows that the second press reused the
        // record.
        assertEquals(1, server.getStore().table("riskvision").size());
    }

    @Test
    public void aLongPressOnTheRefreshHeaderOrTheLoadMoreFooterAsksNothing() throws Exception {
        HighRiskPermissionActivity licences = openModule("MBSEP00005", HighRiskPermissionActivity.class).get();
        ListView list = (ListView) licences.findViewById(R.id.high_risk_permission_listview);
        await(() -> rows(list) == 2);
        // With the two licences at positions 1 and 2, position 0 is the refresh header and 3 the
        // load-more footer, and neither may open a confirmation AlertDialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 0);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void aSupervisionNeedsItsConclusion() throws Exception {
        HighRiskPermissionActivity licences = openModule("MBSEP00005", HighRiskPermissionActivity.class).get();
        ListView list = (ListView) licences.findViewById(R.id.high_risk_permission_listview);
        await(() -> rows(list) == 2);
        // Position 2 is the second licence, GW-2024-002.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HighRiskSupervisionAddActivity add = next(licences, HighRiskSupervisionAddActivity.class);
        await(() -> "GW-2024-002".equals(text(add, R.id.high_risk_supervision_add_licence)));
        add.findViewById(R.id.right_sure_text).performClick();
        assertEquals("请输入监督结论", toast());
        // The empty conclusion stops submission before any addRiskFieldVision request is made.
        assertTrue(server.getRequests("addRiskFieldVision").isEmpty());
    }
}
