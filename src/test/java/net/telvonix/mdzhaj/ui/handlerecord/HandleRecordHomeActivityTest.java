package net.telvonix.mdzhaj.ui.handlerecord;

import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.MiscTestCase;
import net.telvonix.mdzhaj.R;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HandleRecordHomeActivityTest extends MiscTestCase {

    @Test
    public void aRecordIsHandledSentForAcceptanceAndAccepted() throws Exception {
        HandleRecordHomeActivity home = openModule("MBSEP00118", HandleRecordHomeActivity.class).get();
        ListView todo = page(home, 0, R.id.listview);
        ListView all = page(home, 1, R.id.listview);
        await(() -> rows(todo) == 1 && rows(all) == 2);
        assertEquals("1号磨煤机", text(todo, 0, R.id.handle_record_item_elcname));
        assertEquals("待处理", text(todo, 0, R.id.handle_record_item_status));
        clickRow(todo, 0);
        HandleRecordInfoActivity record = next(home, HandleRecordInfoActivity.class);
        await(() -> "编辑处理记录".equals(text(record, R.id.titleView)));
        assertEquals("锅炉房零米", text(record, R.id.location_text));
        pickDate(record.findViewById(R.id.plandate_text));
        ((EditText) record.findViewById(R.id.problem_text)).setText("磨煤机出口挡板卡涩");
        ((EditText) record.findViewById(R.id.condition_text)).setText("已清理并加注润滑脂");
        operate(record, "启动流程");
        sendTo("赵六");
        JSONObject kept = server.getStore().find("handlerecord", "pkValue", "HR001");
        assertEquals("磨煤机出口挡板卡涩", kept.getString("problem"));
        assertEquals(LocalDate.now().toString(), kept.getString("plandate"));
        assertEquals("02|验收", kept.getString("status"));

        // 赵六 accepts it
        signIn("zhaoliu", "赵六");
        HandleRecordHomeActivity his = openModule("MBSEP00118", HandleRecordHomeActivity.class).get();
        ListView hisTodo = page(his, 0, R.id.listview);
        await(() -> rows(hisTodo) == 1 && "验收".equals(text(hisTodo, 0, R.id.handle_record_item_status)));
        clickRow(hisTodo, 0);
        HandleRecordInfoActivity accept = next(his, HandleRecordInfoActivity.class);
        await(() -> "处理记录详情".equals(text(accept, R.id.titleView)));
        assertFalse(accept.findViewById(R.id.problem_text).isEnabled());
        operate(accept, "结束流程");
        await(accept::isFinishing);
        assertEquals("结束流程成功", toast());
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
        pickDate(record.findViewById(R.id.plandate_text));
        operate(record, "启动流程");
        assertEquals("请填写存在问题", toast());
        ((EditText) record.findViewById(R.id.problem_text)).setText("挡板卡涩");
        operate(record, "启动流程");
        assertEquals("请填写处理情况", toast());
        assertTrue(server.getRequests("saveHandleRecord").isEmpty());
        assertEquals("00|待处理", server.getStore().find("handlerecord", "pkValue", "HR001").getString("status"));
    }
}
