/*
 * Checks that the approval search filters lisi's to-dos by both business type and starter. Three
 * flows are started toward lisi, and only one of them matches both criteria. The type is chosen in
 * SelectForeignActivity, and its result is handed back to the search screen by hand. The test then
 * types the starter's name and runs the search. The result screen must show the single matching
 * to-do, and the server request must carry the chosen table.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.entity.SelectInfo1;

import org.junit.Test;
import org.robolectric.Robolectric;

import static net.telvonix.mdzhaj.ui.approval.ApprovalHomeActivityTest.approvalModule;
import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillListActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The search of the approval module: a business type and a starter narrow the user's to-do list. */
public class ApprovalSearchActivityTest extends ServerTestCase {

    @Test
    public void findsTheToDosOfTheTypeAndStarterAsked() throws Exception {
        // F-5 matches both filters.
        start("zhangsan", "B1FIM52001", "WOFIREAJMST", "F-5");
        // F-6 has the right type but another starter.
        start("zhaoliu", "B1FIM52001", "WOFIREAJMST", "F-6");
        // T-5 has the right starter but another type, so a single result row proves both filters
        // were applied.
        start("zhangsan", "B1WOM52020", "RMTTKAJMST", "T-5");
        signIn("lisi", "李四");

        ApprovalHomeActivity home = approvalModule();
        // The header's search button opens ApprovalSearchActivity.
        home.findViewById(R.id.eventhome_rightcontainer_seach).performClick();
        ApprovalSearchActivity search = Robolectric.buildActivity(ApprovalSearchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        search.findViewById(R.id.approvalsearch_category_layout).performClick();
        Intent choose = shadowOf(search).getNextStartedActivity();
        SelectForeignActivity types = Robolectric.buildActivity(SelectForeignActivity.class, choose).setup().get();
        ListView typeList = (ListView) types.findViewById(R.id.foreign_listview);
        // The test waits until more than one type is listed, so the wanted type has loaded before
        // the loop reads it.
        await(() -> rows(typeList) > 1);
        // Positions start at 1 and run to the row count inclusive, because adapter position 0 is
        // the list's header row.
        for (int i = 1; i <= rows(typeList); i++) {
            if ("动火工作票".equals(((SelectInfo1) typeList.getAdapter().getItem(i)).name)) {
                typeList.performItemClick(null, i, 0);
            }
        }
        // Robolectric does not return activity results by itself, so the picker's result intent is
        // fed back to the search screen with the original request intent.
        shadowOf(search).receiveResult(choose, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals("动火工作票", ((TextView) search.findViewById(R.id.approvalsearch_category)).getText().toString());
        ((EditText) search.findViewById(R.id.approvalsearch_creator)).setText("张三");
        // Searching opens ApprovalListActivity, whose title marks it as a result list.
        search.findViewById(R.id.approvalsearch_search).performClick();

        ApprovalListActivity found = Robolectric.buildActivity(ApprovalListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals("查询结果", ((TextView) found.findViewById(R.id.titleView)).getText().toString());
        ListView list = (ListView) found.findViewById(R.id.approval_list);
        await(() -> rows(list) == 1);
        // Each row describes a to-do as its type name followed by its key.
        assertEquals("动火工作票 F-5", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.approvallist_item_descript)).getText().toString());
        // The chosen type reaches the server as tblName inside the searchParams JSON of the first
        // task-list request.
        JSONObject sent = JSONObject.parseObject(server.getRequests("getWorkFlowTaskList").get(0).param("searchParams"));
        assertEquals("WOFIREAJMST", sent.getString("tblName"));
    }

    /** A record's flow started by starter and sent to 李四. */
    private void start(String starter, String pgmId, String tblNam, String key) throws Exception {
        post(server, "startWorkFlow", "userId", starter, "pgmId", pgmId, "tblNam", tblNam, "pkValue", key, "todoUser", "lisi");
    }
}
