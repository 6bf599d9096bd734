/*
 * Checks two rules of the self-assessment cards through the module's list screen and the test
 * server's store. A card isn't saved without its approving leader. A draft built by someone else
 * shows only among all cards and opens read-only.
 */
package net.telvonix.mdzhaj.ui.staffassess.list;

import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.IsolationTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.staffassess.add.AddSelfAssessActivity;
import net.telvonix.mdzhaj.ui.staffassess.detail.SelfAssessDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SelfAssessRulesTest extends IsolationTestCase {

    @Test
    public void aCardIsNotKeptWithoutItsApprovingLeader() throws Exception {
        SelfAssessListActivity list = openModule("MBSEP00074", SelfAssessListActivity.class).get();
        list.findViewById(R.id.right_im).performClick();
        AddSelfAssessActivity add = next(list, AddSelfAssessActivity.class);
        ((EditText) add.findViewById(R.id.summary)).setText("本月无违章");
        // Only the summary is filled in, so saving fails on the missing leader.
        add.findViewById(R.id.right_sure_text).performClick();
        await(() -> "请选择审批领导".equals(toast()));
        // Nothing reaches the store while the leader is missing.
        assertTrue(server.getStore().table("selfassess").isEmpty());
        // the sections stay locked until the card is kept
        add.findViewById(R.id.squretestLyt).performClick();
        // With no saved card, the sections stay refused.
        assertEquals("请先新建主表!", toast());
    }

    @Test
    public void anotherPersonsDraftOpensReadOnlyAmongAllCards() throws Exception {
        // The seeded draft is built by lisi rather than zhangsan.
        server.getStore().insert("selfassess", new JSONObject(true).fluentPut("pkValue", "911").fluentPut("status", "00|新建")
                .fluentPut("builder", "lisi").fluentPut("orgno", "ORG01").fluentPut("name", "李四").fluentPut("job", "巡检员")
                .fluentPut("cst", "运行部").fluentPut("group", "运行一值").fluentPut("date", "2024-06-02 09:00")
                .fluentPut("summary", "巡检到位").fluentPut("leaderno", "01").fluentPut("leader", "部门主任"));
        SelfAssessListActivity list = openModule("MBSEP00074", SelfAssessListActivity.class).get();
        ListView mine = page(list, 0, R.id.safe_vision_listview);
        ListView all = page(list, 1, R.id.safe_vision_listview);
        // Page 1 lists all cards and page 0 only the user's own, so lisi's draft shows on page 1
        // and page 0 stays empty.
        await(() -> rows(all) == 1);
        assertEquals(0, rows(mine));
        assertEquals("李四", text(all.getAdapter().getView(1, null, all).findViewById(R.id.name)));
        clickRow(all, 0);
        // Although its status is 00|新建, another person's card opens in the detail screen, not in
        // the editing one.
        SelfAssessDetailActivity detail = next(list, SelfAssessDetailActivity.class);
        await(() -> "巡检到位".equals(text(detail, R.id.summary)));
        assertEquals("运行一值", text(detail, R.id.group));
    }
}
