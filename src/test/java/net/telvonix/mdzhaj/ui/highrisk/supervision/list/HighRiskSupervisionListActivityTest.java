/*
 * Checks the high-risk supervision record list and its search against two riskvision records built
 * by vision. Tab 0 holds only the user's own draft, which opens in the add form. Tab 1 holds both
 * records and opens another person's record in its detail screen, which then loads that record's
 * flow. The search test picks a supervisor and a department, then checks the result list and the
 * department code that was sent.
 */
package net.telvonix.mdzhaj.ui.highrisk.supervision.list;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SafetyTestCase;
import net.telvonix.mdzhaj.ui.highrisk.supervision.add.HighRiskSupervisionAddActivity;
import net.telvonix.mdzhaj.ui.highrisk.supervision.detail.HighRiskSupervisionDetailActivity;
import net.telvonix.mdzhaj.ui.highrisk.supervision.search.HighRiskSupervisionSearchActivity;
import net.telvonix.mdzhaj.ui.highrisk.supervision.search.HighRiskSupervisionSearchResultActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class HighRiskSupervisionListActivityTest extends SafetyTestCase {

    @Test
    public void myDraftIsToDoAndOpensToBeFinishedAnotherRecordOpensInItsDetail() throws Exception {
        // Record 801 belongs to lisi and is in approval, while 802 is zhangsan's draft, so only
        // 802 should appear in the to-do tab.
        server.getStore().insert("riskvision", vision("801", "lisi", "李四", "01|审批中", "高处作业"));
        server.getStore().insert("riskvision", vision("802", "zhangsan", "张三", "00|待提交", "受限空间作业"));
        HighRiskSupervisionListActivity screen = openModule("MBSEP00006", HighRiskSupervisionListActivity.class).get();

        ListView todo = tab(screen, R.id.high_risk_supervision_list_customtabview, 0, R.id.base_fragment_listview);
        await(() -> rows(todo) == 1);
        clickRow(todo, 0);
        // The draft opens in the add activity so it can be finished, prefilled with its project.
        HighRiskSupervisionAddActivity draft = next(screen, HighRiskSupervisionAddActivity.class);
        await(() -> "受限空间作业".equals(text(draft, R.id.high_risk_supervision_add_project)));

        ListView all = tab(screen, R.id.high_risk_supervision_list_customtabview, 1, R.id.base_fragment_listview);
        await(() -> rows(all) == 2);
        // newest first
        assertEquals("审批中", text(all.getAdapter().getView(2, null, all).findViewById(R.id.supervision_list_item_state)));
        // Row index 1 is 801, another person's record, and it opens in the detail activity instead
        // of the add form.
        clickRow(all, 1);
        HighRiskSupervisionDetailActivity detail = next(screen, HighRiskSupervisionDetailActivity.class);
        await(() -> "高处作业".equals(text(detail, R.id.high_risk_supervision_detail_project)));
        assertEquals("李四", text(detail, R.id.high_risk_supervision_detail_person));
        // The organisation shown is the record's orgname, 一号电厂, which vision sets.
        assertEquals("一号电厂", text(detail, R.id.high_risk_supervision_detail_org));
        ListView projects = (ListView) detail.findViewById(R.id.high_risk_supervision_detail_listview);
        assertEquals(1, rows(projects));
        // The detail screen asks for the flow operations of the record it shows, keyed by visionno
        // 801.
        await(() -> !server.getRequests("getWorkFlowOperationList").isEmpty());
        assertEquals("801", server.getRequests("getWorkFlowOperationList").get(0).param("pkValue"));
    }

    @Test
    public void aSearchListsTheSupervisorsRecords() throws Exception {
        server.getStore().insert("riskvision", vision("801", "lisi", "李四", "01|审批中", "高处作业"));
        server.getStore().insert("riskvision", vision("802", "zhangsan", "张三", "00|待提交", "受限空间作业"));
        HighRiskSupervisionListActivity screen = openModule("MBSEP00006", HighRiskSupervisionListActivity.class).get();
        screen.findViewById(R.id.right_im).performClick();
        HighRiskSupervisionSearchActivity search = next(screen, HighRiskSupervisionSearchActivity.class);
        search.findViewById(R.id.supervision_search_person).performClick();
        // Returns lisi as the one chosen supervisor, in the userids and usernames lists the person
        // picker hands back.
        answer(search, new Intent().putStringArrayListExtra("userids", new ArrayList<String>(Arrays.asList("lisi")))
                .putStringArrayListExtra("usernames", new ArrayList<String>(Arrays.asList("李四"))));
        search.findViewById(R.id.supervision_search_cstname).performClick();
        choose(search, "检修部");
        search.findViewById(R.id.supervision_search_click).performClick();
        HighRiskSupervisionSearchResultActivity found = next(search, HighRiskSupervisionSearchResultActivity.class);
        ListView list = (ListView) found.findViewById(R.id.high_risk_supervision_search_listview);
        // Only lisi's record 801 matches both filters, so one row remains.
        await(() -> rows(list) == 1);
        assertEquals("李四", text(list.getAdapter().getView(1, null, list).findViewById(R.id.supervision_list_item_person)));
        // The last getRiskFieldVisionList request is the search's own, and choosing 检修部 sent its
        // code D20, the cstno the seeded records carry.
        assertEquals("D20", server.getRequests("getRiskFieldVisionList").get(server.getRequests("getRiskFieldVisionList")
                .size() - 1).param("cstno"));
    }

    /**
     * Builds a riskvision record whose licenseid is GW- followed by its number, so 801 gives
     * GW-801. The org, department and dates are fixed, and the record has one project judged 符合
     * with code 1.
     */
    private static JSONObject vision(String no, String userid, String username, String state, String project) {
        return new JSONObject(true).fluentPut("visionno", no).fluentPut("state", state).fluentPut("orgno", "ORG01")
                .fluentPut("orgname", "一号电厂").fluentPut("licenseid", "GW-" + no).fluentPut("cstno", "D20")
                .fluentPut("cstname", "检修部").fluentPut("jobproject", project).fluentPut("workcontent", "检修")
                .fluentPut("visionuserid", userid).fluentPut("visionusername", username)
                .fluentPut("starttime", "2024-05-06").fluentPut("endtime", "2024-05-08")
                .fluentPut("projects", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("projectno", "P01")
                        .fluentPut("projectname", "作业人员资质").fluentPut("conclusionno", "1").fluentPut("conclusionname", "符合")));
    }
}
