/*
 * Tests the handle-record module over two abnormal items of one lift check, which @Before puts
 * into the server's store with status 00. The two records have different handlerids, so the
 * default user's to-do page shows one of them while the all page shows both. The first test fills
 * the user's record, starts its flow to the checker, and has the checker accept it, ending at
 * 99|已完成 with the accepter and acceptance date set. The second shows the three required fields
 * blocking the start one after another without any save request.
 */
package net.telvonix.mdzhaj.ui.handlerecord;

import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.MiscTestCase;
import net.telvonix.mdzhaj.R;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HandleRecordHomeActivityTest extends MiscTestCase {

    /** 赵六's check of the lift found two items abnormal: their handle records, made as the check record's screen makes them. */
    @Before
    public void abnormalItems() {
        server.getStore().insert("checkrecord", new JSONObject(true).fluentPut("pkValue", "R1").fluentPut("elcno", "E01")
                .fluentPut("checkdate", "2026-11-20").fluentPut("checkerid", "zhaoliu").fluentPut("orgno", "ORG01"));
        // Each entry is mxno, project, note, handlerid and dealno, in that order.
        String[][] items = {{"M1", "限速器", "限速器校验过期", "zhangsan", "D1"}, {"M2", "安全钳", "安全钳动作卡涩", "lisi", "D2"}};
        for (String[] item : items) {
            // The minute of createtime comes from the second character of dealno: D1 gives
            // 10:01:00 and D2 gives 10:02:00, so the two records have distinct times.
            server.getStore().insert("handlerecord", new JSONObject(true).fluentPut("dealno", item[4]).fluentPut("checkno", "R1")
                    .fluentPut("mxno", item[0]).fluentPut("project", item[1]).fluentPut("note", item[2])
                    .fluentPut("handlerid", item[3]).fluentPut("userid", "zhaoliu").fluentPut("orgno", "ORG01")
                    .fluentPut("status", "00").fluentPut("createtime", "2026-11-20 10:0" + item[4].charAt(1) + ":00"));
        }
    }

    @Test
    public void aRecordIsHandledSentForAcceptanceAndAccepted() throws Exception {
        HandleRecordHomeActivity home = openModule("MBSEP00118", HandleRecordHomeActivity.class).get();
        // Page 0 of the home screen is the to-do list and page 1 lists all records.
        ListView todo = page(home, 0, R.id.listview);
        ListView all = page(home, 1, R.id.listview);
        await(() -> rows(todo) == 1 && rows(all) == 2);
        assertEquals("1号炉电梯", text(todo, 0, R.id.handle_record_item_elcname));
        assertEquals("限速器校验过期", text(todo, 0, R.id.handle_record_item_problem));
        assertEquals("待处理", text(todo, 0, R.id.handle_record_item_status));
        clickRow(todo, 0);
        HandleRecordInfoActivity record = next(home, HandleRecordInfoActivity.class);
        // The editable title appears once the record has loaded, so fields are read only after it.
        await(() -> "编辑处理记录".equals(text(record, R.id.titleView)));
        assertEquals("1号炉", text(record, R.id.location_text));
        assertEquals("赵六", text(record, R.id.checker_text));
        assertEquals("张三", text(record, R.id.handler_text));
        pickDate(record.findViewById(R.id.plandate_text));
        ((EditText) record.findViewById(R.id.problem_text)).setText("限速器校验过期三个月");
        ((EditText) record.findViewById(R.id.condition_text)).setText("已送检并取得合格报告");
        operate(record, "启动流程");
        sendTo("赵六");
        JSONObject kept = server.getStore().find("handlerecord", "dealno", "D1");
        assertEquals("限速器校验过期三个月", kept.getString("problem"));
        // The chosen plan date is expected to be today's, in ISO form.
        assertEquals(LocalDate.now().toString(), kept.getString("plandate"));
        assertEquals("02|验收", kept.getString("status"));

        // 赵六 accepts it
        signIn("zhaoliu", "赵六");
        HandleRecordHomeActivity his = openModule("MBSEP00118", HandleRecordHomeActivity.class).get();
        ListView hisTodo = page(his, 0, R.id.listview);
        // The test waits until the to-do row shows the record at its 验收 stage, not just that a row
        // exists.
        await(() -> rows(hisTodo) == 1 && "验收".equals(text(hisTodo, 0, R.id.handle_record_item_status)));
        clickRow(hisTodo, 0);
        HandleRecordInfoActivity accept = next(his, HandleRecordInfoActivity.class);
        await(() -> "处理记录详情".equals(text(accept, R.id.titleView)));
        // In the acceptance view the problem field is disabled, so the checker can only end the
        // flow.
        assertFalse(accept.findViewById(R.id.problem_text).isEnabled());
        operate(accept, "结束流程");
        await(accept::isFinishing);
        assertEquals("结束流程成功", toast());
        // kept was fetched before acceptance and is read again here, so the test expects the store
        // to update that same object in place.
        assertEquals("99|已完成", kept.getString("status"));
        assertEquals("赵六", kept.getString("accepter"));
        assertEquals(LocalDate.now().toString(), kept.getString("acceptdate"));
    }

    @Test
    public void aRecordIsNotSentWithoutItsPlanProblemAndHandling() throws Exception {
        HandleRecordHomeActivity home = openModule("MBSEP00118", HandleRecordHomeActivity.class).get();
        ListView todo = page(home, 0, R.id.listview);
        await(() -> rows(todo) == 1);
        clickRow(todo, 0);
        HandleRecordInfoActivity record = next(home, HandleRecordInfoActivity.class);
        await(() -> "编辑处理记录".equals(text(record, R.id.titleView)));
        operate(record, "启动流程");
        assertEquals("请选择计划完成时间", toast());
        // Rules are checked in order: plan date first, then problem, then handling.
        pickDate(record.findViewById(R.id.plandate_text));
        ((EditText) record.findViewById(R.id.problem_text)).setText("");
        operate(record, "启动流程");
        assertEquals("请填写存在问题", toast());
        ((EditText) record.findViewById(R.id.problem_text)).setText("限速器校验过期");
        operate(record, "启动流程");
        assertEquals("请填写处理情况", toast());
        // None of the three refusals may send saveHandleRecord, and the record keeps its status
        // 00.
        assertTrue(server.getRequests("saveHandleRecord").isEmpty());
        assertEquals("00", server.getStore().find("handlerecord", "dealno", "D1").getString("status"));
    }
}
