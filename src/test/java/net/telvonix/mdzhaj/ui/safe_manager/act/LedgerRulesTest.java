/*
 * Checks the rules behind the ledgers. The 我新建的 tab holds only the caller's own facilities while
 * the other tab holds all of them, and a search narrows both. An unknown scanned code shows the
 * server's message. A field that depends on another refuses until that one is chosen. Deleting a
 * saved tool check removes it on the server and lowers its count. Before each test, letIn
 * registers the modules and builds a bare activity, home, from which each screen is started.
 */
package net.telvonix.mdzhaj.ui.safe_manager.act;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.form.KVWidget;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.tools.act.ToolInfoActivity;
import net.telvonix.mdzhaj.ui.tools.act.ToolMechElecInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.answer;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.startedForResult;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the ledgers of safety facilities, tools and special devices rest on. */
public class LedgerRulesTest extends ServerTestCase {

    /**
     * The bare activity rebuilt before each test and used to start every screen.
     */
    private FragmentActivity home;

    @Before
    public void letIn() {
        // Modules are registered first so that the module map and the scan dispatch can find the
        // screens.
        Modules.init(context);
        home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Seeds one facility; the key gives both pkValue and the SS-prefixed code, and the creator is
     * stored as both the person in charge and the creator.
     */
    private void facility(String key, String name, String creator) {
        server.getStore().insert("safefacility", new JSONObject(true).fluentPut("pkValue", key).fluentPut("SS_ID", "SS" + key)
                .fluentPut("SS_NAM", name).fluentPut("ORG_NO", "ORG01").fluentPut("CST_NO", "D10")
                .fluentPut("FZUSR_ID", creator).fluentPut("createUser", creator).fluentPut("orgno", "ORG01"));
    }

    @Test
    public void theirOwnTabHoldsWhatTheCallerCreatedAndTheSearchNarrowsBoth() throws Exception {
        // Only 501 is created by zhangsan, so the first tab is expected to hold one facility and
        // the second both.
        facility("501", "2号炉零米灭火器组", "zhangsan");
        facility("502", "1号机防护栏杆", "wangwu");
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBSEP00076"));
        SafeFacilitiesListActivity list = next(home, SafeFacilitiesListActivity.class);
        ListView mine = list(list, 0);
        ListView all = list(list, 1);
        await(() -> rows(mine).size() == 1 && rows(all).size() == 2);

        list.findViewById(R.id.dynamichome_rightcontainer_seach).performClick();
        // The search is started for a result; the test builds it from that intent and passes its
        // result back to the list.
        ShadowActivity.IntentForResult started = startedForResult(list, SearchActivity.class);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        ((KVWidget) search.findViewById(R.id.kvw_SS_NAM)).getValueView().setText("栏杆");
        search.findViewById(R.id.actionSearch).performClick();
        answer(list, started, shadowOf(search).getResultIntent());
        // The name 栏杆 matches only 502, which wangwu created, so the second tab keeps one row and
        // the first is emptied.
        await(() -> rows(all).size() == 1 && rows(mine).isEmpty());
        assertTrue(texts(rows(all).get(0)).toString(), texts(rows(all).get(0)).contains("设施编码:SS502\n设施名称:1号机防护栏杆"));
    }

    @Test
    public void anUnknownScannedCodeShowsTheServersMessage() throws Exception {
        // No facility with code SS999 is seeded.
        Modules.scanDispatch(home, "SBAQSS=SS999");
        SafeFacilitiesInfoActivity screen = next(home, SafeFacilitiesInfoActivity.class);
        await(() -> "安全设施不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The form stays empty after the failed lookup.
        assertEquals("", ((KVWidget) screen.findViewById(R.id.kvw_SS_NAM)).getValue());
    }

    @Test
    public void aChoiceThatRestsOnAnotherIsRefusedUntilThatOneIsMade() throws Exception {
        // CREATE_STATE with an empty key opens a blank form for a new facility.
        SafeFacilitiesInfoActivity.start(home, SafeFacilitiesInfoActivity.CREATE_STATE, "", 0);
        SafeFacilitiesInfoActivity facility = next(home, SafeFacilitiesInfoActivity.class);
        ((KVWidget) facility.findViewById(R.id.kvw_XL_NO)).getValueView().performClick();
        assertEquals("请先选择设施大类", ShadowToast.getTextOfLatestToast());

        ToolInfoActivity.start(home, ToolInfoActivity.CREATE_STATE, "", 0);
        ToolInfoActivity tool = next(home, ToolInfoActivity.class);
        ((KVWidget) tool.findViewById(R.id.kvw_JX_NUM)).getValueView().performClick();
        // The check count cannot be opened before the tool itself is saved.
        assertEquals("请优先保存主表内容", ShadowToast.getTextOfLatestToast());
        ((KVWidget) tool.findViewById(R.id.kvw_CRW)).getValueView().performClick();
        assertEquals("请先选择单位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSavedToolCheckIsDeletedOnTheServerAndTheCountFollows() throws Exception {
        // Check 602 belongs to tool 601 through toolNo, and its result code 01 is shown as 合格.
        server.getStore().insert("tool", new JSONObject(true).fluentPut("pkValue", "601").fluentPut("EWM_ID", "GQJ601")
                .fluentPut("GQJ_NAM", "绝缘手套").fluentPut("ORG_NO", "ORG01").fluentPut("createUser", "zhangsan"));
        server.getStore().insert("toolelec", new JSONObject(true).fluentPut("subNo", "602").fluentPut("toolNo", "601")
                .fluentPut("DQ_JG", "01").fluentPut("DQ_WT", "耐压试验通过"));
        ToolInfoActivity.start(home, "601", "", 0);
        ToolInfoActivity tool = next(home, ToolInfoActivity.class);
        // DQ_NUM shows how many checks the tool has, and it loads after the screen opens.
        await(() -> "1".equals(((KVWidget) tool.findViewById(R.id.kvw_DQ_NUM)).getValue()));
        ((KVWidget) tool.findViewById(R.id.kvw_DQ_NUM)).getValueView().performClick();
        ToolMechElecInfoActivity checks = next(tool, ToolMechElecInfoActivity.class);
        ListView rows = (ListView) checks.findViewById(R.id.lv_content);
        await(() -> rows(rows).size() == 1);
        assertEquals("合格", ((KVWidget) rows(rows).get(0).findViewById(R.id.kvw_JX_JG)).getValue());

        rows(rows).get(0).findViewById(R.id.action_delete).performClick();
        await(() -> rows(rows).isEmpty());
        assertTrue(server.getStore().table("toolelec").isEmpty());
        // After the delete, the tool screen's count drops from 1 to 0 without being reopened.
        assertEquals("0", ((KVWidget) tool.findViewById(R.id.kvw_DQ_NUM)).getValue());
        checks.findViewById(R.id.right_sure_text).performClick();
        // Saving the checks screen with no rows left only shows a toast.
        assertEquals("暂未添加子表项", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Takes the fragment at the given index, 0 for 我新建的 and 1 for all, and finds its list. The
     * fragments must already have views.
     */
    private static ListView list(FragmentActivity screen, int tab) {
        return (ListView) screen.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.lv_content);
    }
}
