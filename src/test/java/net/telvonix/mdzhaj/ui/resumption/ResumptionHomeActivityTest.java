package net.telvonix.mdzhaj.ui.resumption;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.MiscTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ResumptionHomeActivityTest extends MiscTestCase {

    @Test
    public void aDutyRecordIsWrittenSentAndApproved() throws Exception {
        ActivityController<ResumptionHomeActivity> controller = openModule("MBSEP00115", ResumptionHomeActivity.class);
        ResumptionHomeActivity home = controller.get();
        ResumptionInfoActivity record = write(home);
        record.findViewById(R.id.right_sure_text).performClick();
        sendTo("王五");
        JSONObject kept = server.getStore().table("resumption").get(0);
        assertEquals("02|审核", kept.getString("status"));
        assertEquals("参加班组安全活动", kept.getString("safe"));
        assertEquals("每月至少参加一次", kept.getString("standard"));
        assertEquals("张三", kept.getString("builder"));

        back(controller);
        ListView mine = page(home, 1, R.id.listview);
        await(() -> rows(mine) == 1 && "审核".equals(text(mine, 0, R.id.resumption_item_status)));
        assertEquals("参加运行一值安全日活动", text(mine, 0, R.id.resumption_item_title));
        assertEquals(0, rows(page(home, 0, R.id.listview)));

        // 王五 approves it
        signIn("wangwu", "王五");
        ResumptionHomeActivity his = openModule("MBSEP00115", ResumptionHomeActivity.class).get();
        ListView todo = page(his, 0, R.id.listview);
        await(() -> rows(todo) == 1);
        clickRow(todo, 0);
        ResumptionInfoActivity shown = next(his, ResumptionInfoActivity.class);
        await(() -> "参加运行一值安全日活动".equals(text(shown, R.id.title_text)));
        assertEquals("通用履职详情", text(shown, R.id.titleView));
        assertFalse(shown.findViewById(R.id.content_text).isEnabled());
        operate(shown, "同意");
        ApprovalActivity approve = started(ApprovalActivity.class);
        approve.findViewById(R.id.right_sure_text).performClick();
        await(approve::isFinishing);
        assertEquals("99|已完成", kept.getString("status"));
    }

    @Test
    public void aRecordSentBackIsChangedAndSentAgain() throws Exception {
        ResumptionHomeActivity home = openModule("MBSEP00115", ResumptionHomeActivity.class).get();
        write(home).findViewById(R.id.right_sure_text).performClick();
        sendTo("王五");
        JSONObject kept = server.getStore().table("resumption").get(0);

        signIn("wangwu", "王五");
        ResumptionHomeActivity his = openModule("MBSEP00115", ResumptionHomeActivity.class).get();
        ListView todo = page(his, 0, R.id.listview);
        await(() -> rows(todo) == 1);
        clickRow(todo, 0);
        ResumptionInfoActivity shown = next(his, ResumptionInfoActivity.class);
        operate(shown, "退回");
        ApprovalActivity back = started(ApprovalActivity.class);
        ListView nodes = (ListView) back.findViewById(R.id.approval_backnode_listview);
        await(() -> nodes.getCount() == 1);
        nodes.performItemClick(null, 0, 0);
        ((EditText) back.findViewById(R.id.approval_comm)).setText("请写明活动内容");
        back.findViewById(R.id.right_sure_text).performClick();
        await(back::isFinishing);
        assertEquals("00|待提交", kept.getString("status"));

        // back with 张三, to change and send again
        signIn("zhangsan", "张三");
        ResumptionHomeActivity mine = openModule("MBSEP00115", ResumptionHomeActivity.class).get();
        ListView again = page(mine, 0, R.id.listview);
        await(() -> rows(again) == 1 && "待提交".equals(text(again, 0, R.id.resumption_item_status)));
        clickRow(again, 0);
        ResumptionInfoActivity change = next(mine, ResumptionInfoActivity.class);
        await(() -> "参加运行一值安全日活动".equals(text(change, R.id.title_text)));
        assertTrue(change.findViewById(R.id.content_text).isEnabled());
        ((EditText) change.findViewById(R.id.content_text)).setText("学习两票制度，分析上月违章");
        operate(change, "启动流程");
        sendTo("王五");
        assertEquals("学习两票制度，分析上月违章", kept.getString("content"));
        // the duty and standard it had, as none were picked again
        assertEquals("每月至少参加一次", kept.getString("standard"));
        assertEquals("02|审核", kept.getString("status"));
    }

    @Test
    public void aRecordNeedsItsFieldsAndAStandardOfItsDuty() throws Exception {
        ResumptionHomeActivity home = openModule("MBSEP00115", ResumptionHomeActivity.class).get();
        home.findViewById(R.id.right_im).performClick();
        ResumptionInfoActivity record = next(home, ResumptionInfoActivity.class);
        View submit = record.findViewById(R.id.right_sure_text);
        submit.performClick();
        assertEquals("请填写主题", toast());
        ((EditText) record.findViewById(R.id.title_text)).setText("现场检查");
        submit.performClick();
        assertEquals("请填写履职内容", toast());
        ((EditText) record.findViewById(R.id.content_text)).setText("检查锅炉房动火作业");
        submit.performClick();
        assertEquals("请选择安全职责", toast());
        record.findViewById(R.id.location_text).performClick();
        assertEquals("请先选择安全职责", toast());

        pick(record.findViewById(R.id.safe_text), "参加班组安全活动");
        pick(record.findViewById(R.id.location_text), "每季度至少参加两次");
        // another duty: its standard is chosen again
        pick(record.findViewById(R.id.safe_text), "检查现场作业");
        assertEquals("", text(record, R.id.location_text));
        submit.performClick();
        assertEquals("请选择到位标准", toast());
        assertTrue(server.getRequests("safeAndUpdateResumption").isEmpty());
        pick(record.findViewById(R.id.location_text), "每周检查高风险作业一次");
        submit.performClick();
        await(() -> server.getStore().table("resumption").size() == 1);
        assertEquals("检查现场作业", server.getStore().table("resumption").get(0).getString("safe"));
    }

    /** A new record written from the list's add button, not yet sent. */
    private ResumptionInfoActivity write(ResumptionHomeActivity home) throws Exception {
        home.findViewById(R.id.right_im).performClick();
        ResumptionInfoActivity record = next(home, ResumptionInfoActivity.class);
        assertEquals("新建通用履职", text(record, R.id.titleView));
        assertEquals("张三", text(record, R.id.builder_text));
        ((EditText) record.findViewById(R.id.title_text)).setText("参加运行一值安全日活动");
        ((EditText) record.findViewById(R.id.content_text)).setText("学习两票制度");
        pick(record.findViewById(R.id.safe_text), "参加班组安全活动");
        pick(record.findViewById(R.id.location_text), "每月至少参加一次");
        return record;
    }
}
