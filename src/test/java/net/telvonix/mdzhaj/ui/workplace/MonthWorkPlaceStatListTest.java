/*
 * Seeds the test server with three people's arrival records for the current month and walks the
 * monthly arrival statistics screen. It checks the unfiltered list, then a search by a department
 * picked in the org list, then a search narrowed to one person. Each search opens a fresh
 * statistics screen from the search screen's started intent. The person search keeps the
 * department already chosen, so the steps must run in this order. The person helper stores one row
 * per person, with one place entry for each place name passed.
 */
package net.telvonix.mdzhaj.ui.workplace;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.view.OrgSelectList;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static net.telvonix.mdzhaj.ReportScreens.loaded;
import static net.telvonix.mdzhaj.ReportScreens.next;
import static net.telvonix.mdzhaj.ReportScreens.open;
import static net.telvonix.mdzhaj.ReportScreens.pickPerson;
import static net.telvonix.mdzhaj.ReportScreens.row;
import static net.telvonix.mdzhaj.ReportScreens.rows;
import static net.telvonix.mdzhaj.ReportScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MonthWorkPlaceStatListTest extends ServerTestCase {

    @Test
    public void thisMonthsPeopleAreSearchedByDepartmentAndPerson() throws Exception {
        // The month comes from today's date in the same yyyy-MM form that the search screen shows
        // by default, so the seeded rows fall in the month the screen asks for.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        person(month, "D20", "检修部", "zhangsan", "张三", "汽机房", "脱硫区域");
        person(month, "D10", "运行部", "zhaoliu", "赵六", "集控室");
        person(month, "D11", "运行一值", "wangwu", "王五", "集控室");

        // 当月上岗到位统计 from the home grid: this month's people with their places
        MonthWorkPlaceStatListActivity stat = open("MBMCG00036", MonthWorkPlaceStatListActivity.class);
        ListView people = (ListView) stat.findViewById(R.id.month_work_place_listview);
        // The list fills from a server reply; three rows means all three seeded people of ORG01
        // came back.
        await(() -> loaded() && rows(people) == 3);
        assertEquals(Arrays.asList("张三", "检修部"), texts(row(people, 0)).subList(0, 2));
        // Each person's grid has one cell per place: 张三 was seeded with 汽机房 and 脱硫区域, so the grid
        // has two.
        assertEquals(2, ((GridView) row(people, 0).findViewById(R.id.expand_grid)).getAdapter().getCount());

        // 查询: the operations department, which holds its shifts
        stat.findViewById(R.id.right_im).performClick();
        MonthWorkPlaceSearchActivity search = next(stat, MonthWorkPlaceSearchActivity.class);
        assertEquals(month, ((TextView) search.findViewById(R.id.date)).getText().toString());
        search.findViewById(R.id.dept).performClick();
        // The picker's request is peeked before next takes the org list, so it stays at hand to be
        // answered with receiveResult.
        Intent toDepts = shadowOf(search).peekNextStartedActivityForResult().intent;
        OrgSelectList depts = next(search, OrgSelectList.class);
        ListView deptList = (ListView) depts.findViewById(R.id.dept_list);
        await(() -> rows(deptList) == 2);
        // The first department in the list is 运行部, as the label check after the result shows.
        deptList.performItemClick(null, 0, 0);
        depts.findViewById(R.id.right_sure_text).performClick();
        shadowOf(search).receiveResult(toDepts, shadowOf(depts).getResultCode(), shadowOf(depts).getResultIntent());
        assertEquals("运行部", ((TextView) search.findViewById(R.id.dept)).getText().toString());
        search.findViewById(R.id.search).performClick();
        MonthWorkPlaceStatListActivity found = next(search, MonthWorkPlaceStatListActivity.class);
        ListView foundPeople = (ListView) found.findViewById(R.id.month_work_place_listview);
        // 运行部 covers its shift 运行一值, so both 赵六 and 王五 come back, and 检修部's 张三 does not.
        await(() -> loaded() && rows(foundPeople) == 2);
        assertEquals("赵六", texts(row(foundPeople, 0)).get(0));

        // and one person of it
        search.findViewById(R.id.person).performClick();
        pickPerson(search, "wangwu", "王五");
        search.findViewById(R.id.search).performClick();
        MonthWorkPlaceStatListActivity one = next(search, MonthWorkPlaceStatListActivity.class);
        ListView onePerson = (ListView) one.findViewById(R.id.month_work_place_listview);
        // The test waits for the third getWorkPlaceStatListByDept request, so the single row it
        // counts is the answer to the person search, not an empty list read before that reply
        // arrives.
        await(() -> loaded() && server.getRequests("getWorkPlaceStatListByDept").size() == 3);
        assertEquals(1, rows(onePerson));
        assertEquals("王五", texts(row(onePerson, 0)).get(0));
    }

    /**
     * JSONObject(true) keeps keys in insertion order; every seeded row belongs to ORG01, and each
     * place is recorded with 5 arrivals and a 100% rate.
     */
    private void person(String month, String deptno, String deptname, String personid, String personname, String... places) {
        JSONArray arrived = new JSONArray();
        for (String place : places) {
            arrived.add(new JSONObject(true).fluentPut("placename", place).fluentPut("arrivenum", "5"));
        }
        server.getStore().insert("workplacemonth", new JSONObject(true).fluentPut("orgno", "ORG01").fluentPut("month", month)
                .fluentPut("deptno", deptno).fluentPut("deptname", deptname).fluentPut("personid", personid)
                .fluentPut("personname", personname).fluentPut("arriverate", "100%").fluentPut("checkmoney", "0")
                .fluentPut("places", arrived));
    }
}
