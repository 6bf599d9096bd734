package net.telvonix.mdzhaj.ui.defectmanager;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 缺陷查询 from the home grid: the defects of a state found in a period, and opened. */
public class DefectQueryActivityTest extends MaterialTestCase {

    @Test
    public void theDefectsOfTheStateChosenAreFoundAndOpened() throws Exception {
        // a defect still being registered, found the same month as the one fixed
        server.getStore().insert("defect", JSON.parseObject("{\"LIM_NO\":\"105\",\"LIM_ID\":\"QX105\",\"ORG_NO\":\"ORG01\","
                + "\"ELC_NO\":\"E201\",\"SKL_NO\":\"DQ\",\"LIM_SHT\":\"主变渗油\",\"FUN_PER\":\"zhangsan\","
                + "\"FUM_DTM\":\"2024-05-12 10:00:00\",\"LIM_STA\":\"01\",\"LIM_STANAM\":\"缺陷登记\",\"creator\":\"zhangsan\"}"));
        DefectQueryActivity query = openModule("MBMCG00028", DefectQueryActivity.class).get();
        // the references are in once their loading dialog closes (till then a tap opens nothing)
        await(() -> server.getRequests("getDefectInitValues").size() == 1 && !query.isFinishing()
                && !ShadowDialog.getLatestDialog().isShowing());
        // the state, ticked in the multiple choice of the references
        await(() -> {
            query.findViewById(R.id.lim_sta_text).performClick();
            return shadowOf(query).peekNextStartedActivityForResult() != null;
        });
        RefrenceSelectActivity states = picker(query, RefrenceSelectActivity.class);
        ListView list = (ListView) states.findViewById(R.id.listView);
        list.performItemClick(null, 4, 0);
        states.findViewById(R.id.right_sure_text).performClick();
        handBack(query, states);
        assertEquals("已消缺", text(query, R.id.lim_sta_text));
        ((TextView) query.findViewById(R.id.fun_start_dtm)).setText("2024-05-01");
        ((TextView) query.findViewById(R.id.fun_end_dtm)).setText("2024-05-31");

        query.findViewById(R.id.info_search_text).performClick();
        DefectResultActivity result = next(query, DefectResultActivity.class);
        ListView found = (ListView) result.findViewById(R.id.defect_list_listview);
        await(() -> rows(found) == 1);
        assertEquals("QX20240510101", text(row(found, 0).findViewById(R.id.item_defect_id)));
        clickRow(found, 0);
        DefectDetailActivity detail = next(result, DefectDetailActivity.class);
        await(() -> "1号机组A给水泵".equals(text(detail, R.id.elc_nam)));
        assertEquals("李四", text(detail, R.id.fun_per));
    }
}
