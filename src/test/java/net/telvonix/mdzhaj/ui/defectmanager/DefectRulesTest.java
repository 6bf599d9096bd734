/*
 * Checks the rules a defect's screens keep. A form without its device refuses the fault picker and
 * the save, and the finder picked is the one saved. Photos taken at the fix stage are stored
 * before the flow goes on, a named search is saved and rerun, and a confirmer's edited description
 * is saved. Most pickers are skipped: a field is clicked and handed the Intent its picker would
 * return, built with answer and ref. Each test reads the server's store to check what the screens
 * sent.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a defect's form, its fix stage and the saved searches rest on. */
public class DefectRulesTest extends MaterialTestCase {

    @Test
    public void aDefectWithoutItsDeviceIsNotSentAndItsFaultWaitsForTheDevice() throws Exception {
        DefectListActivity home = openModule("MBMCG00027", DefectListActivity.class).get();
        home.findViewById(R.id.right_im).performClick();
        DefectCreateActivity form = next(home, DefectCreateActivity.class);
        await(() -> "检修部".equals(text(form, R.id.fun_dept)));
        form.findViewById(R.id.flt_nam).performClick();
        // The fault needs a device first, and the duty crew needs its department first.
        assertEquals("请先选择逻辑设备！", toast());
        form.findViewById(R.id.dut_crw_nam).performClick();
        assertEquals("请先选择检修部门", toast());
        // a scanned place is looked up by its code
        form.findViewById(R.id.place_scan).performClick();
        // The scan result comes back under return_result and the place is then looked up from that
        // code, which is why it is awaited.
        answer(form, new Intent().putExtra("return_result", "QR-PL03"));
        await(() -> "输煤栈桥".equals(text(form, R.id.place)));

        form.findViewById(R.id.right_sure_text).performClick();
        assertEquals("您有必填项未填写", toast());
        // Required fields are still empty, so no saveOrUpdateDefect request is sent.
        assertTrue(server.getRequests("saveOrUpdateDefect").isEmpty());
    }

    @Test
    public void theFinderPickedIsTheOneTheDefectIsSavedWith() throws Exception {
        DefectListActivity home = openModule("MBMCG00027", DefectListActivity.class).get();
        home.findViewById(R.id.right_im).performClick();
        DefectCreateActivity form = next(home, DefectCreateActivity.class);
        await(() -> "检修部".equals(text(form, R.id.fun_dept)));
        // The finder picker's result carries ids and names as parallel lists, here only lisi.
        answer(form, R.id.fun_per, new Intent().putStringArrayListExtra("userids", new ArrayList<>(Arrays.asList("lisi")))
                .putStringArrayListExtra("usernames", new ArrayList<>(Arrays.asList("李四"))));
        // The device result uses elc_no and elc_nam, while every other reference comes back
        // through ref as value and name.
        answer(form, R.id.elc_nam, new Intent().putExtra("elc_no", "E101").putExtra("elc_nam", "1号机组A给水泵"));
        answer(form, R.id.fun_crw, ref("D21", "锅炉检修班"));
        answer(form, R.id.flt_nam, ref("F01", "机械密封泄漏"));
        answer(form, R.id.sym_nam, ref("S01", "漏水"));
        answer(form, R.id.rmfurna_nam, ref("1", "1号机组"));
        answer(form, R.id.skl_nam, ref("RJ", "热机"));
        answer(form, R.id.lim_typ, ref("2", "二类缺陷"));
        answer(form, R.id.dutpla_nam, ref("D10", "运行部"));
        answer(form, R.id.dut_crw_nam, ref("D11", "运行一值"));
        form.findViewById(R.id.right_sure_text).performClick();
        // The store starts this test with one defect, so a second row marks the save and get(1) is
        // the new one.
        await(() -> server.getStore().table("defect").size() == 2);
        assertEquals("lisi", server.getStore().table("defect").get(1).getString("FUN_PER"));
    }

    /** Clicks the form's field and hands back the answer of the picker it opened. */
    private static void answer(Activity form, int field, Intent result) {
        // The click opens the field's picker, and the result is then handed back to it.
        form.findViewById(field).performClick();
        answer(form, result);
    }

    private static Intent ref(String value, String name) {
        return new Intent().putExtra("value", value).putExtra("name", name);
    }

    @Test
    public void atItsFixTheFixPhotosAreKeptBeforeTheFlowGoesOn() throws Exception {
        App.initImageLoader(context);
        // Defect 101 is moved to state 04 in the store and put on zhangsan's to-do with the same
        // state, so it opens at its fix stage.
        JSONObject defect = server.getStore().find("defect", "LIM_NO", "101").fluentPut("LIM_STA", "04").fluentPut("LIM_STANAM", "消缺处理");
        waiting("RMLIMMST", "101", "04", "消缺处理", "zhangsan");
        DefectListActivity home = openModule("MBMCG00027", DefectListActivity.class).get();
        ListView todo = pageList(home, R.id.defect_viewpager, 0, R.id.defect_list_listview);
        await(() -> rows(todo) == 1);
        clickRow(todo, 0);
        DefectDetailActivity detail = next(home, DefectDetailActivity.class);
        await(() -> detail.findViewById(R.id.right_sure_text).isShown());
        detail.findViewById(R.id.defect_detail_modify_imagelayout).findViewById(R.id.take_photo).performClick();
        answer(detail, photo("XQ_01.jpg"));
        pick(detail.findViewById(R.id.right_sure_text), "同意");
        sendTo("李四");
        // The fix photo is filed under the defect's FJ_NO rather than its LIM_NO.
        assertEquals(1, server.getStore().findAll("attachment", "keyNo", defect.getString("FJ_NO")).size());
        assertEquals("消缺验收", server.getStore().find("defect", "LIM_NO", "101").getString("LIM_STANAM"));
    }

    @Test
    public void aSearchIsSavedUnderItsNameAndRunFromTheQuickList() throws Exception {
        DefectQueryActivity query = openModule("MBMCG00028", DefectQueryActivity.class).get();
        // the references are in once their loading dialog closes (till then 保存 does nothing, and that dialog is the one showing)
        await(() -> server.getRequests("getDefectInitValues").size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        ((android.widget.TextView) query.findViewById(R.id.fun_start_dtm)).setText("2024-05-01");
        // The save click is repeated until its dialog shows, since it does nothing before the
        // references arrive.
        await(() -> {
            query.findViewById(R.id.info_save_text).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // Confirming with an empty name is refused with a toast.
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("快捷查询名称不能为空", customToast());

        query.findViewById(R.id.info_save_text).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name_text)).setText("五月以来");
        button(DialogInterface.BUTTON_POSITIVE);
        ListView quick = (ListView) query.findViewById(R.id.search_listview);
        // The saved search shows at once as the only entry in the quick list.
        assertEquals(1, quick.getCount());
        quick.performItemClick(null, 0, 0);
        DefectResultActivity result = next(query, DefectResultActivity.class);
        ListView found = (ListView) result.findViewById(R.id.defect_list_listview);
        await(() -> rows(found) == 1);
    }

    @Test
    public void theConfirmerSavesAChangedDescriptionFromTheDetail() throws Exception {
        App.initImageLoader(context);
        waiting("RMLIMMST", "101", "02", "缺陷确认", "zhangsan");
        DefectListActivity home = openModule("MBMCG00027", DefectListActivity.class).get();
        ListView todo = pageList(home, R.id.defect_viewpager, 0, R.id.defect_list_listview);
        await(() -> rows(todo) == 1);
        clickRow(todo, 0);
        DefectDetailActivity detail = next(home, DefectDetailActivity.class);
        // The button and the finder's name are both awaited, so the detail has loaded before the
        // description is edited.
        await(() -> detail.findViewById(R.id.right_sure_text).isShown() && "李四".equals(text(detail, R.id.fun_per)));
        ((EditText) detail.findViewById(R.id.lim_sht)).setText("机械密封漏水，需停泵处理");
        // 保存 keeps the edited description, and FUN_PER stays lisi, the finder the detail showed.
        pick(detail.findViewById(R.id.right_sure_text), "保存");
        await(() -> "操作成功".equals(customToast()));
        JSONObject defect = server.getStore().find("defect", "LIM_NO", "101");
        assertEquals("机械密封漏水，需停泵处理", defect.getString("LIM_SHT"));
        assertEquals("lisi", defect.getString("FUN_PER"));
    }
}
