/*
 * Drives the hazard-check module through Robolectric against the test server's store and checks
 * the rules the screens keep before anything is sent. Each test seeds rows in the server store
 * where it needs them, opens the module with openModule, then moves from the list to the add or
 * detail screen. It fills form fields found by tag and checks the toasts, the store rows and the
 * requests the server recorded. The three cases cover a new check without content, the dependent
 * unit, major and rectifier pickers at a review node, and reopening then deleting a finder's
 * draft.
 */
package net.telvonix.mdzhaj.ui.hiddendangercheck.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SafetyTestCase;
import net.telvonix.mdzhaj.ui.hiddendangercheck.add.HiddenDangerCheckAddActivity;
import net.telvonix.mdzhaj.ui.hiddendangercheck.detail.HiddenDangerCheckDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HiddenDangerCheckRulesTest extends SafetyTestCase {

    /**
     * Submits once without content to see the block, then again with content after a scanned place
     * code has replaced the picked place.
     */
    @Test
    public void aCheckWithoutItsContentIsNotSent() throws Exception {
        HiddenDangerCheckListActivity list = openModule("MBSEP00053", HiddenDangerCheckListActivity.class).get();
        HiddenDangerCheckAddActivity add = addForm(list, HiddenDangerCheckAddActivity.class);
        View form = add.findViewById(R.id.safe_vision_add_container);
        // The form fills its level asynchronously, so the test waits for 一般隐患 before it touches
        // the other fields.
        await(() -> "一般隐患".equals(text(form.findViewWithTag("levelno"))));
        form.findViewWithTag("placeno").performClick();
        choose(add, "输煤栈桥");
        pick(form.findViewWithTag("failno"), "管理隐患");
        ((TextView) form.findViewWithTag("PLAN_DTM")).setText("2030-07-01");
        add.findViewById(R.id.right_sure_text).performClick();
        assertEquals("请输入隐患内容", toast());
        // No addSafeVision request may reach the server when the content check fails, so the toast
        // alone is not enough proof.
        assertTrue(server.getRequests("addSafeVision").isEmpty());
        // the place, once scanned, must be one the plant knows
        add.findViewById(R.id.safe_vision_add_place_scan).performClick();
        // answer hands back the scan screen's result with return_result set to QR-PL02, and the
        // form shows 汽机平台 in place of the 输煤栈桥 chosen above.
        answer(add, new android.content.Intent().putExtra("return_result", "QR-PL02"));
        await(() -> "汽机平台".equals(text(form.findViewWithTag("placeno"))));
        ((EditText) form.findViewWithTag("content")).setText("栈桥照明不足");
        add.findViewById(R.id.right_sure_text).performClick();
        // Only now, with content set, does the submit reach the server; the request is sent
        // asynchronously, so the test waits for it.
        await(() -> !server.getRequests("addSafeVision").isEmpty());
    }

    @Test
    public void aNewRectifyingUnitClearsTheMajorAndTheRectifierChosenUnderTheOldOne() throws Exception {
        // at 审核 the reviewer names who rectifies it
        JSONObject review = server.getStore().select("flownode", node -> "RMBGBMST".equals(node.getString("tblNam"))
                && "02".equals(node.getString("nodeNo"))).get(0);
        // Makes CST_NO, ZGSKL_NO and ZR_USR the editable fields at node 02 of RMBGBMST, so the
        // detail form opens them for input.
        review.put("flds", JSONArray.parseArray("[{\"fldid\":\"CST_NO\"},{\"fldid\":\"ZGSKL_NO\"},{\"fldid\":\"ZR_USR\"}]"));
        server.getStore().insert("safevision", new JSONObject(true).fluentPut("visionno", "830").fluentPut("state", "02|审核")
                .fluentPut("orgno", "ORG01").fluentPut("checkuserid", "lisi").fluentPut("content", "阀门泄漏"));
        // A running flow for record 830, waiting at node 02 on zhangsan, which puts the record in
        // the to-do tab opened below.
        server.getStore().insert("flow", new JSONObject(true).fluentPut("instNo", "I830").fluentPut("tblNam", "RMBGBMST")
                .fluentPut("pkValue", "830").fluentPut("pgmId", "B1RMG70010").fluentPut("status", "running")
                .fluentPut("node", "02").fluentPut("nodeName", "审核").fluentPut("userId", "zhangsan").fluentPut("todoNo", "T830")
                .fluentPut("starter", "lisi"));
        HiddenDangerCheckListActivity list = openModule("MBSEP00053", HiddenDangerCheckListActivity.class).get();
        ListView todo = tab(list, R.id.safe_vision_list_tabview, 0, R.id.safe_vision_listview);
        HiddenDangerCheckDetailActivity detail = openOnly(list, todo, HiddenDangerCheckDetailActivity.class);
        View form = detail.findViewById(R.id.safe_vision_detail_container);
        // The fields become enabled only after the node's field list has loaded, so the clicks
        // wait for CST_NO.
        await(() -> form.findViewWithTag("CST_NO").isEnabled());
        // Picking the major before the unit is refused with a toast.
        form.findViewWithTag("ZGSKL_NO").performClick();
        assertEquals("请选择整改单位", toast());
        form.findViewWithTag("CST_NO").performClick();
        choose(detail, "运行部");
        form.findViewWithTag("ZGSKL_NO").performClick();
        choose(detail, "运行一值");
        form.findViewWithTag("ZR_USR").performClick();
        choose(detail, "李四");
        // Changing the unit from 运行部 to 检修部 must empty both the major and the rectifier picked
        // under the old unit, and the rectifier then asks for a major again.
        form.findViewWithTag("CST_NO").performClick();
        choose(detail, "检修部");
        assertTrue(text(form.findViewWithTag("ZGSKL_NO")).isEmpty());
        assertTrue(text(form.findViewWithTag("ZR_USR")).isEmpty());
        form.findViewWithTag("ZR_USR").performClick();
        assertEquals("请选择整改专业", toast());
    }

    @Test
    public void aDraftOfTheFinderReopensForEditingAndIsDeletedWithItsPhotos() throws Exception {
        // A draft in state 00|待提交, made and checked by zhangsan, with one attachment row F820
        // keyed by table RMBGBMST and record 820.
        server.getStore().insert("safevision", new JSONObject(true).fluentPut("visionno", "820").fluentPut("state", "00|待提交")
                .fluentPut("orgno", "ORG01").fluentPut("checkuserid", "zhangsan").fluentPut("createuserid", "zhangsan")
                .fluentPut("placeno", "PL03").fluentPut("placename", "输煤栈桥").fluentPut("content", "皮带跑偏")
                .fluentPut("failno", "01").fluentPut("failname", "设备隐患"));
        server.getStore().insert("attachment", new JSONObject(true).fluentPut("fileno", "F820").fluentPut("tabNam", "RMBGBMST")
                .fluentPut("keyNo", "820"));
        HiddenDangerCheckListActivity list = openModule("MBSEP00053", HiddenDangerCheckListActivity.class).get();
        ListView mine = tab(list, R.id.safe_vision_list_tabview, 1, R.id.safe_vision_listview);
        // A draft opens in the add form, not the detail screen, and its content stays editable.
        HiddenDangerCheckAddActivity draft = openOnly(list, mine, HiddenDangerCheckAddActivity.class);
        View form = draft.findViewById(R.id.safe_vision_add_container);
        await(() -> "皮带跑偏".equals(text(form.findViewWithTag("content"))));
        assertTrue(form.findViewWithTag("content").isEnabled());

        // a long press offers to delete the draft
        mine.getOnItemLongClickListener().onItemLongClick(mine, null, 1, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work posted by the dialog's button, so the delete request goes out
        // before the list is polled.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> rows(mine) == 0);
        assertEquals("删除成功!", toast());
        // Both the record and its attachment row are gone from the store, so deleting a draft also
        // removes its photos.
        assertNull(server.getStore().find("safevision", "visionno", "820"));
        assertNull(server.getStore().find("attachment", "fileno", "F820"));
    }
}
