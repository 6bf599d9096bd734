package net.telvonix.mdzhaj.ui.staffassess.list;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.IsolationTestCase;
import net.telvonix.mdzhaj.ui.staffassess.add.AddSelfAssessActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.a.DangerProtectInfoActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.b.HseTrainInfoActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.c.AddSafeJoinActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.d.PositionSafeInfoActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.e.SqureTestInfoActivity;
import net.telvonix.mdzhaj.ui.staffassess.detail.SelfAssessDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelfAssessListActivityTest extends IsolationTestCase {

    @Test
    public void aNewCardIsSavedAndItsQuestionsAnswered() throws Exception {
        SelfAssessListActivity list = openModule("MBSEP00074", SelfAssessListActivity.class).get();
        list.findViewById(R.id.right_im).performClick();
        AddSelfAssessActivity add = next(list, AddSelfAssessActivity.class);
        assertEquals("张三", text(add, R.id.name));
        // a section waits for the card to be kept
        add.findViewById(R.id.dangerLyt).performClick();
        assertEquals("请先新建主表!", toast());
        pick(add.findViewById(R.id.leader), "部门主任");
        ((EditText) add.findViewById(R.id.summary)).setText("上月完成两次隐患排查");
        add.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(toast()));
        JSONObject card = server.getStore().table("selfassess").get(0);
        String key = card.getString("pkValue");
        assertEquals("00|新建", card.getString("status"));
        assertEquals("检修部", card.getString("cst"));
        assertEquals("部门主任", card.getString("leader"));

        // work hazards: 高处坠落 and 触电, protected
        add.findViewById(R.id.dangerLyt).performClick();
        DangerProtectInfoActivity danger = next(add, DangerProtectInfoActivity.class);
        RecyclerView questions = (RecyclerView) danger.findViewById(R.id.recyclerview);
        await(() -> row(questions, 0) != null && row(questions, 1) != null);
        assertEquals("本岗位工作中存在的危害及个人防护", text(danger, R.id.title));
        tick(row(questions, 0), R.id.mainlist, 0);
        tick(row(questions, 0), R.id.mainlist, 1);
        tick(row(questions, 0), R.id.sublist, 0);
        danger.findViewById(R.id.right_sure_text).performClick();
        await(danger::isFinishing);
        JSONObject first = server.getStore().find("selfassess", "pkValue", key).getJSONArray("danger").getJSONObject(0);
        assertEquals("A1,A2", first.getString("mainanswerno"));
        assertEquals("B1", first.getString("subanswerno"));

        // training: 厂级, authorised; a second state replaces the first
        add.findViewById(R.id.hseLyt).performClick();
        HseTrainInfoActivity hse = next(add, HseTrainInfoActivity.class);
        RecyclerView trainings = (RecyclerView) hse.findViewById(R.id.recyclerview);
        await(() -> row(trainings, 0) != null);
        tick(row(trainings, 0), R.id.mainlist, 0);
        tick(row(trainings, 0), R.id.sublist, 1);
        tick(row(trainings, 0), R.id.sublist, 0);
        hse.findViewById(R.id.right_sure_text).performClick();
        await(hse::isFinishing);
        JSONObject training = server.getStore().find("selfassess", "pkValue", key).getJSONArray("hse").getJSONObject(0);
        assertEquals("T1", training.getString("trainanswerno"));
        assertEquals("S1", training.getString("stateanswerno"));

        // the self-test
        add.findViewById(R.id.squretestLyt).performClick();
        SqureTestInfoActivity test = next(add, SqureTestInfoActivity.class);
        RecyclerView items = (RecyclerView) test.findViewById(R.id.recyclerview);
        await(() -> row(items, 0) != null && row(items, 1) != null);
        tick(row(items, 0), R.id.sublist, 0);
        tick(row(items, 1), R.id.sublist, 0);
        test.findViewById(R.id.right_sure_text).performClick();
        await(test::isFinishing);
        JSONArray answers = server.getStore().find("selfassess", "pkValue", key).getJSONArray("test");
        assertEquals("Q1A", answers.getJSONObject(0).getString("answerno"));
        assertEquals("Q2A", answers.getJSONObject(1).getString("answerno"));

        // opened again, the answers come back ticked
        add.findViewById(R.id.dangerLyt).performClick();
        DangerProtectInfoActivity again = next(add, DangerProtectInfoActivity.class);
        RecyclerView kept = (RecyclerView) again.findViewById(R.id.recyclerview);
        await(() -> row(kept, 0) != null);
        assertTrue(box(row(kept, 0), R.id.mainlist, 1).isChecked());
        assertFalse(box(row(kept, 0), R.id.mainlist, 2).isChecked());
    }

    @Test
    public void aDraftReopensFromTheListAndIsSubmittedWithItsParticipationAndPositionSafety() throws Exception {
        server.getStore().insert("selfassess", card("901", "00|新建").fluentPut("safecheckno", "0").fluentPut("safecheck", "未参与"));
        SelfAssessListActivity list = openModule("MBSEP00074", SelfAssessListActivity.class).get();
        ListView mine = page(list, 0, R.id.safe_vision_listview);
        await(() -> rows(mine) == 1);
        assertEquals("新建", text(mine.getAdapter().getView(1, null, mine).findViewById(R.id.status)));
        clickRow(mine, 0);
        AddSelfAssessActivity draft = next(list, AddSelfAssessActivity.class);
        await(() -> "分管领导".equals(text(draft, R.id.leader)));
        assertEquals("运行一值", text(draft, R.id.group));

        draft.findViewById(R.id.safejoinLyt).performClick();
        AddSafeJoinActivity join = next(draft, AddSafeJoinActivity.class);
        await(() -> "未参与".equals(text(join, R.id.safecheck)));
        pick(join.findViewById(R.id.observe), "1-2次");
        pick(join.findViewById(R.id.safetrain), "3次及以上");
        join.findViewById(R.id.right_sure_text).performClick();
        await(join::isFinishing);
        JSONObject joined = server.getStore().find("selfassess", "pkValue", "901");
        assertEquals("1-2次", joined.getString("observe"));
        assertEquals("3次及以上", joined.getString("safetrain"));
        assertEquals("未参与", joined.getString("safecheck"));

        draft.findViewById(R.id.worksafeLyt).performClick();
        PositionSafeInfoActivity position = next(draft, PositionSafeInfoActivity.class);
        ListView safes = (ListView) position.findViewById(R.id.good_form_listview);
        await(() -> server.getRequests("getPositionSafeList").size() == 1);
        position.findViewById(R.id.add_pick_form_layout).performClick();
        View safe = safes.getAdapter().getView(safes.getHeaderViewsCount(), null, safes);
        ((EditText) safe.findViewById(R.id.task)).setText("锅炉巡检");
        ((EditText) safe.findViewById(R.id.saferisk)).setText("高温烫伤");
        ((EditText) safe.findViewById(R.id.control)).setText("穿戴隔热手套");
        position.findViewById(R.id.right_sure_text).performClick();
        await(position::isFinishing);
        JSONObject kept = server.getStore().find("assessposition", "pkValue", "901");
        assertEquals("高温烫伤", kept.getString("saferisk"));

        // 提交 on a kept card starts its flow: sent to 李四 for 审核
        draft.findViewById(R.id.right_sure_text).performClick();
        sendTo("李四");
        assertEquals("02|审核", server.getStore().find("selfassess", "pkValue", "901").getString("status"));
    }

    @Test
    public void aSubmittedCardOpensReadOnlyWithItsAnswers() throws Exception {
        JSONObject card = card("902", "02|审核");
        card.put("danger", JSONArray.parseArray("[{\"mainno\":\"D02\",\"mainanswerno\":\"A5\",\"subno\":\"D02S\",\"subanswerno\":\"B4\"}]"));
        server.getStore().insert("selfassess", card);
        SelfAssessListActivity list = openModule("MBSEP00074", SelfAssessListActivity.class).get();
        ListView mine = page(list, 0, R.id.safe_vision_listview);
        await(() -> rows(mine) == 1);
        clickRow(mine, 0);
        SelfAssessDetailActivity detail = next(list, SelfAssessDetailActivity.class);
        await(() -> "上月完成巡检".equals(text(detail, R.id.summary)));
        assertEquals("分管领导", text(detail, R.id.leader));
        detail.findViewById(R.id.dangerLyt).performClick();
        DangerProtectInfoActivity danger = next(detail, DangerProtectInfoActivity.class);
        RecyclerView questions = (RecyclerView) danger.findViewById(R.id.recyclerview);
        await(() -> row(questions, 0) != null && row(questions, 1) != null);
        assertEquals(View.GONE, danger.findViewById(R.id.right_sure_text).getVisibility());
        CheckBox dust = box(row(questions, 1), R.id.mainlist, 1);
        assertTrue(dust.isChecked());
        assertFalse(dust.isClickable());
        assertTrue(box(row(questions, 1), R.id.sublist, 1).isChecked());
    }

    private static JSONObject card(String key, String status) {
        return new JSONObject(true).fluentPut("pkValue", key).fluentPut("status", status).fluentPut("builder", "zhangsan")
                .fluentPut("orgno", "ORG01").fluentPut("orgname", "一号电厂").fluentPut("name", "张三").fluentPut("job", "主任")
                .fluentPut("cst", "运行部").fluentPut("group", "运行一值").fluentPut("date", "2024-06-01 08:00")
                .fluentPut("summary", "上月完成巡检").fluentPut("leaderno", "02").fluentPut("leader", "分管领导");
    }

    /** Ticks (or unticks) the answer at index of a question's answer grid. */
    private static void tick(View question, int grid, int index) {
        box(question, grid, index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CheckBox box(View question, int grid, int index) {
        GridView answers = (GridView) question.findViewById(grid);
        return (CheckBox) answers.getAdapter().getView(index, null, answers).findViewById(R.id.select_item_ck);
    }
}
