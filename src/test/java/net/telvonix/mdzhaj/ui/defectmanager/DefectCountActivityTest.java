/*
 * Seeds three defects found today and checks the 缺陷分析 screen's counts per specialty, then opens
 * the list behind one count. Two defects are in RJ and one in DQ. Only the first has state 99 and
 * an end time before its 18:00 deadline.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** 缺陷分析 from the home grid: today's defects counted by specialty, a specialty's list opened. */
public class DefectCountActivityTest extends MaterialTestCase {

    @Test
    public void todaysDefectsAreCountedBySpecialtyAndListed() throws Exception {
        // Using today's date keeps the seeded defects within what the screen counts when it opens.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        found("106", "RJ", today, "99", today + " 12:00:00");
        found("107", "RJ", today, "02", "");
        found("108", "DQ", today, "02", "");
        DefectCountActivity count = openModule("MBMCG00029", DefectCountActivity.class).get();
        ListView specialties = (ListView) count.findViewById(R.id.defect_analysis_listview);
        await(() -> specialties.getCount() == 3);
        // 电气, 热机, 热控: 热机 has two, one of them fixed by its deadline
        android.view.View rj = specialties.getAdapter().getView(1, null, specialties);
        assertEquals("2", text(rj.findViewById(R.id.defect_analysis_total)));
        assertEquals("1", text(rj.findViewById(R.id.defect_analysis_todo)));
        // One of RJ's two defects is done and finished before its deadline, so 1 of 2 gives 50%
        // for both rates, and the other is the 1 left to do.
        assertEquals("50%", text(rj.findViewById(R.id.defect_analysis_done)));
        assertEquals("50%", text(rj.findViewById(R.id.defect_analysis_ontime)));

        rj.findViewById(R.id.defect_analysis_todo).performClick();
        DefectResultActivity result = next(count, DefectResultActivity.class);
        ListView found = (ListView) result.findViewById(R.id.defect_list_listview);
        await(() -> rows(found) == 2);
    }

    private void found(String limNo, String skl, String day, String state, String end) {
        // Each defect gets the same org, device and finder, a deadline ten hours after it was
        // found, and a LIM_ID made of QX followed by its number.
        server.getStore().insert("defect", new JSONObject(true).fluentPut("LIM_NO", limNo).fluentPut("LIM_ID", "QX" + limNo)
                .fluentPut("ORG_NO", "ORG01").fluentPut("ELC_NO", "E101").fluentPut("SKL_NO", skl).fluentPut("LIM_SHT", "缺陷" + limNo)
                .fluentPut("FUN_PER", "lisi").fluentPut("FUM_DTM", day + " 08:00:00").fluentPut("CLEND_DTM", day + " 18:00:00")
                .fluentPut("LIM_STA", state).fluentPut("END_DTM", end));
    }
}
