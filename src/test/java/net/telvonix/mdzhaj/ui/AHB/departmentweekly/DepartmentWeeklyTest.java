/*
 * Creates a department weekly report from the list of module MBSEP00101 by picking a week on
 * SelectWeeksActivity, then fills both of its row sections. This week's key work needs content, a
 * type and a major, and keeps them as codes. Next week's focus is stored under a section of its
 * own. The week picker's result is handed to the report screen by hand with receiveResult, since
 * the two activities are built separately.
 */
package net.telvonix.mdzhaj.ui.AHB.departmentweekly;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.AHB.CommonListActivity;
import net.telvonix.mdzhaj.ui.AHB.staffweekly.SelectWeeksActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static net.telvonix.mdzhaj.ReportScreens.back;
import static net.telvonix.mdzhaj.ReportScreens.choose;
import static net.telvonix.mdzhaj.ReportScreens.loaded;
import static net.telvonix.mdzhaj.ReportScreens.next;
import static net.telvonix.mdzhaj.ReportScreens.open;
import static net.telvonix.mdzhaj.ReportScreens.row;
import static net.telvonix.mdzhaj.ReportScreens.rows;
import static net.telvonix.mdzhaj.ReportScreens.start;
import static net.telvonix.mdzhaj.ReportScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DepartmentWeeklyTest extends ServerTestCase {

    @Test
    public void aDepartmentWeeklyReportKeepsItsKeyWorkWithTypeAndMajor() throws Exception {
        // 部门工作周报 from the home grid: a new report for the week picked
        CommonListActivity list = open("MBSEP00101", CommonListActivity.class);
        ListView reports = (ListView) list.findViewById(R.id.lv_content);
        list.findViewById(R.id.right_im).performClick();
        DepartmentWeeklyActivity weekly = next(list, DepartmentWeeklyActivity.class);
        weekly.findViewById(R.id.weeks).performClick();
        // peek leaves the intent queued for next(). receiveResult needs that same intent to match
        // the request.
        Intent toWeeks = shadowOf(weekly).peekNextStartedActivityForResult().intent;
        SelectWeeksActivity weeks = next(weekly, SelectWeeksActivity.class);
        ListView weekList = (ListView) weeks.findViewById(R.id.device_list);
        await(() -> rows(weekList) > 0);
        // Position 1 of the week list picks a week, and the picker sets its result code and
        // intent.
        weekList.performItemClick(null, 1, 0);
        shadowOf(weekly).receiveResult(toWeeks, shadowOf(weeks).getResultCode(), shadowOf(weeks).getResultIntent());
        // The week shown after the result is kept, and later used to find the report on the list
        // and on the reopened screen.
        String week = ((TextView) weekly.findViewById(R.id.weeks)).getText().toString();
        weekly.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        back(list);
        await(() -> rows(reports) == 1);
        assertEquals("周次：" + week, texts(row(reports, 0)).get(0));
        reports.performItemClick(null, 1, 0);
        DepartmentWeeklyActivity opened = next(list, DepartmentWeeklyActivity.class);
        await(() -> week.equals(((TextView) opened.findViewById(R.id.weeks)).getText().toString()));

        // 本周重点工作: content, type and major are required; the codes are kept, the names shown
        opened.findViewById(R.id.weekwork).performClick();
        DepartmentWorkContentActivity work = next(opened, DepartmentWorkContentActivity.class);
        ListView workRows = (ListView) work.findViewById(R.id.content_form_listview);
        // The test waits for the one getPartSignWeekWork request and the end of loading before
        // adding a row.
        await(() -> server.getRequests("getPartSignWeekWork").size() == 1 && loaded());
        work.findViewById(R.id.add_pick_form_layout).performClick();
        ((EditText) row(workRows, 0).findViewById(R.id.workcontent)).setText("迎峰度冬设备排查");
        choose(row(workRows, 0).findViewById(R.id.type), 0);
        work.findViewById(R.id.right_sure_text).performClick();
        // The type is chosen but the major is missing, so save stops with that message.
        assertEquals("请选择专业", ShadowToast.getTextOfLatestToast());
        choose(row(workRows, 0).findViewById(R.id.major), 3);
        work.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject kept = server.getStore().table("ahbrow").get(0);
        // The choices are stored as codes: type index 0 is kept as 01 and major index 3 as 04.
        assertEquals(Arrays.asList("01", "04"), Arrays.asList(kept.getString("typeno"), kept.getString("majorno")));

        // Reloading from the server turns the stored codes back into the names 安全生产 and 锅炉.
        DepartmentWorkContentActivity again = start(DepartmentWorkContentActivity.class, work.getIntent());
        ListView againRows = (ListView) again.findViewById(R.id.content_form_listview);
        await(() -> loaded() && rows(againRows) == 1);
        assertEquals(Arrays.asList("安全生产", "锅炉"), Arrays.asList(
                ((TextView) row(againRows, 0).findViewById(R.id.type)).getText().toString(),
                ((TextView) row(againRows, 0).findViewById(R.id.major)).getText().toString()));

        // 下周工作重点: rows of their own section
        opened.findViewById(R.id.nextweekwork).performClick();
        WorkInfoActivity next = next(opened, WorkInfoActivity.class);
        ListView nextRows = (ListView) next.findViewById(R.id.content_form_listview);
        await(() -> server.getRequests("getPartSignWorkInfo").size() == 1 && loaded());
        next.findViewById(R.id.add_pick_form_layout).performClick();
        ((EditText) row(nextRows, 0).findViewById(R.id.workcontent)).setText("安全月度例会");
        // Without the reset, the earlier 保存成功 toast would satisfy the await before this save
        // finishes.
        ShadowToast.reset();
        next.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one row is stored with section DI1: the one saved on this screen, kept apart
        // from this week's work row.
        assertEquals(1, server.getStore().findAll("ahbrow", "section", "DI1").size());
    }
}
