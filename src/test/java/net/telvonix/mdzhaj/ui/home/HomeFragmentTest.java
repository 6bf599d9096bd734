/*
 * Covers the home page of the main screen against the test server: the star-ranking header, the
 * to-do count, the module row, the report grid and the screens each of them opens. A second test
 * follows the last module entry to the screen of all modules and checks that its sections follow
 * the server's menu groups. A third opens the command-centre page shipped in assets and calls its
 * JavaScript bridge the way the page's script does, expecting the user's data in the callback.
 * Robolectric builds each opened activity from the intent the main screen started.
 */
package net.telvonix.mdzhaj.ui.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaravel.anchors.MenuUtil;
import com.quaravel.anchors.RecyMainBaseActivity;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.MainActivity;
import net.telvonix.mdzhaj.ui.MainActivityTest;
import net.telvonix.mdzhaj.ui.approval.ApprovalHomeActivity;
import net.telvonix.mdzhaj.ui.home.view.StarRankListActivity;
import net.telvonix.mdzhaj.ui.safemonitor.SafeMonitorReportListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends ServerTestCase {

    @Test
    public void theHomePageShowsTheUsersFiguresAndOpensWhatTheyLeadTo() throws Exception {
        // a record of the approval flow waiting on the user
        server.getStore().insert("flow", new JSONObject(true).fluentPut("instNo", "I-1").fluentPut("tblNam", "RMTTKAJMST")
                .fluentPut("pkValue", "WB-1").fluentPut("status", "running").fluentPut("userId", "wangwu;zhangsan"));
        // The flow inserted above lists zhangsan among its semicolon-separated users, so it counts
        // toward the user's to-dos.
        final MainActivity main = MainActivityTest.open(context);
        // the header: the company's newest star ranking and the user's to-dos (approval 1, 我的学习 1, 民主测评表 1)
        await(() -> "3".equals(text(main, R.id.task_num)) && text(main, R.id.third).length() > 0);
        assertEquals("2024年5月安全绩效排名", text(main, R.id.starnam));
        assertEquals(Arrays.asList("运行部", "检修部", "综合部"),
                Arrays.asList(text(main, R.id.first), text(main, R.id.second), text(main, R.id.third)));
        // my modules, with the server's badge on 我的学习
        final LinearLayout row = (LinearLayout) main.findViewById(R.id.my_modules_container);
        // The badge shows only after the server's badge count comes back, which is later than the
        // row itself.
        await(() -> row.getChildAt(0).findViewById(R.id.tag_item_badge).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) row.getChildAt(0).findViewById(R.id.tag_item_badge)).getText().toString());

        main.findViewById(R.id.safe_Lyt).performClick();
        Intent toRank = shadowOf(main).getNextStartedActivity();
        // The ranking screen is built from the intent the header click started, so it receives
        // whatever the home page passed to it.
        StarRankListActivity rank = Robolectric.buildActivity(StarRankListActivity.class, toRank).setup().get();
        final ListView ranks = (ListView) rank.findViewById(R.id.news_recycle);
        await(() -> ranks.getAdapter().getCount() == 4);
        // The title shows only the month, 2024年5月, where the header showed the full ranking name.
        assertEquals("2024年5月", ((TextView) rank.findViewById(R.id.titleTxt)).getText().toString());

        main.findViewById(R.id.ll_task).performClick();
        assertEquals(ApprovalHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the reports below the modules
        ListView home = (ListView) main.findViewById(R.id.slide_list_view);
        // Position 2 of the home list is the row holding the report grid, and its first item leads
        // to SafeMonitorReportListActivity.
        GridView reports = (GridView) home.getAdapter().getView(2, null, home).findViewById(R.id.content_gridview);
        reports.performItemClick(reports.getChildAt(0), 0, 0);
        assertEquals(SafeMonitorReportListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allModulesAreGroupedAsTheServersMenuSays() throws Exception {
        MainActivity main = MainActivityTest.open(context);
        // the menu's groups are in once the home page has the server's answer
        await(() -> !MenuUtil.getAllModules().isEmpty());
        LinearLayout row = (LinearLayout) main.findViewById(R.id.my_modules_container);
        // The last child of the module row is the entry that opens the all-modules screen.
        row.getChildAt(row.getChildCount() - 1).performClick();
        RecyMainBaseActivity all = Robolectric.buildActivity(RecyMainBaseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView sections = (RecyclerView) all.findViewById(R.id.recy_main_recyclerview);
        List<String> titles = new ArrayList<>();
        // Each section is bound through section instead of being read from laid-out children, and
        // its title is collected in order.
        for (int i = 0; i < sections.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) section(sections, i).findViewById(R.id.recy_section_title)).getText().toString());
        }
        // the modules outside a group come first, under 其它
        assertEquals(Arrays.asList("其它", "HSE管理工具", "教育培训管理", "班组管理", "法律规章库"), titles);
        // a module the app doesn't know is left out
        GridView laws = (GridView) section(sections, 4).findViewById(R.id.recy_section_grid);
        // The 法律规章库 section, fifth in the list, keeps two modules.
        assertEquals(2, laws.getAdapter().getCount());
    }

    @Test
    public void theCommandCentrePageIsShippedAndAnsweredByTheBridge() throws Exception {
        MainActivity main = MainActivityTest.open(context);
        main.findViewById(R.id.btn_contact).performClick();
        // Runs the pending fragment transaction so the WebView exists to be found.
        main.getFragmentManager().executePendingTransactions();
        WebView page = (WebView) main.findViewById(R.id.dWebView);
        assertEquals("file:///android_asset/screen/sjzx.html", shadowOf(page).getLastLoadedUrl());
        // The page is read from assets as UTF-8 to confirm that its script calls getUserInfo
        // through callApp.
        String html = new String(readAll(context.getAssets().open("screen/sjzx.html")), "UTF-8");
        assertTrue(html.contains("callApp('getUserInfo'"));

        // the page asks the bridge for the user, as its script does
        Object bridge = shadowOf(page).getJavascriptInterface("_dsbridge");
        // The bridge is reached by reflection through its call method, given the method name and a
        // JSON argument whose _dscbstub, dscb0, names the callback to answer.
        bridge.getClass().getMethod("call", String.class, String.class)
                .invoke(bridge, "getUserInfo", "{\"data\":{},\"_dscbstub\":\"dscb0\"}");
        // The answer is evaluated as JavaScript asynchronously, so the test waits for it.
        await(() -> shadowOf(page).getLastEvaluatedJavascript() != null);
        String answer = shadowOf(page).getLastEvaluatedJavascript();
        // The callback carries the id dscb0 with the user zhangsan and the organisation 一号电厂, and
        // the answer itself serves as the failure message.
        assertTrue(answer, answer.contains("dscb0") && answer.contains("zhangsan") && answer.contains("一号电厂"));
    }

    /** A section of the list of all modules, bound as the list binds it when scrolled to. */
    @SuppressWarnings("unchecked")
    private static View section(RecyclerView sections, int position) {
        // Creates a holder of view type 0 and binds it at position, as the list does on scroll;
        // the view returned is not attached to sections.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = sections.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(sections, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1 at its end, then returns every
     * byte read.
     */
    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Reads the text of a TextView found by id on the main screen.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
