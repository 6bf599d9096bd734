/*
 * Opens the report modules from the grid, checks the address each one's WebView loads, then
 * fetches that address over HTTP to check the page the test server renders. Setup stores three
 * sign-ins: one daily and one flood-season sign-in for today, and one daily sign-in on a fixed
 * other day, so each report can be seen to filter by type and by date. The analysis server address
 * is a static setting that one test changes, so it is saved before each test and put back after.
 */
package net.telvonix.mdzhaj.ui.outersign;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.config.Modules;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in reports and the performance analysis: web pages of the plant's servers. */
public class SignReportsTest extends ServerTestCase {

    private Activity home;
    private String analysisUrl;

    @Before
    public void signIns() {
        home = Robolectric.buildActivity(Activity.class).setup().get();
        Modules.init(home);
        // Today is formatted with the same pattern as the stored date field, so the reports can
        // match it.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        signIn("zhangsan", "张三", "1", today);
        signIn("lisi", "李四", "2", today);
        signIn("wangwu", "王五", "1", "2026-07-01");
        analysisUrl = AppConfig.analysisUrl;
    }

    @After
    public void restoreAnalysisServer() {
        // Restoring the static field keeps a changed address from reaching later tests.
        AppConfig.analysisUrl = analysisUrl;
    }

    private void signIn(String userid, String name, String type, String date) {
        // The user id is reused as the key, giving one row per user.
        server.getStore().insert("attendance", new JSONObject(true).fluentPut("pkvalue", userid).fluentPut("userid", userid)
                .fluentPut("username", name).fluentPut("deptname", "运行部").fluentPut("orgno", "ORG01").fluentPut("type", type)
                .fluentPut("date", date).fluentPut("signtime", date + " 08:00:00").fluentPut("status", "已签到").fluentPut("dsc", ""));
    }

    @Test
    public void theDailyReportShowsTodaysDailySignIns() throws Exception {
        String page = fetch(open("MBMCG00045", SignReportModuleActivity.class, "/Liems/mobile/B1SCG00053app.jsp"));
        // Only today's daily sign-in passes both filters: the flood-season one and the one on the
        // other day are left out, so the total is 1.
        assertTrue(page, page.contains("日常签到报表") && page.contains("张三") && page.contains("共 1 人签到"));
        assertFalse(page.contains("李四") || page.contains("王五"));
    }

    @Test
    public void theFloodReportShowsTheFloodSeasonSignInsOfTheDayAsked() throws Exception {
        String url = open("MBMCG00046", FloodPreventionModuleActivity.class, "/Liems/mobile/B1SCG00055app.jsp");
        String page = fetch(url);
        assertTrue(page, page.contains("防汛签到报表") && page.contains("李四"));
        assertFalse(page.contains("张三"));
        // The date parameter selects the other day, which holds only a daily sign-in, so the flood
        // report counts 0.
        assertTrue(fetch(url + "?date=2026-07-01").contains("共 0 人签到"));
    }

    @Test
    public void theAnalysisPageComesFromTheAnalysisServerSet() throws Exception {
        // Points the analysis setting at the test server's root, so the expected page address is
        // that base plus the page name.
        AppConfig.analysisUrl = "http://127.0.0.1:" + server.getPort() + "/";
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBMCG00049"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        AnalysisH5Activity screen = Robolectric.buildActivity(AnalysisH5Activity.class, intent).setup().get();
        String url = shadowOf((WebView) screen.findViewById(R.id.dwebview)).getLastLoadedUrl();
        assertEquals(AppConfig.analysisUrl + "xingnengFenxi.html", url);
        String page = fetch(url);
        assertTrue(page, page.contains("1号机组") && page.contains("供电煤耗") && page.contains("305.2"));
    }

    /** Opens the module from the grid and returns the address its page loads. */
    private String open(String id, Class<? extends Activity> type, String path) {
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get(id));
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        String url = shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl();
        // The module screen must load the test server's address joined with the module's own path.
        assertEquals("http://127.0.0.1:" + server.getPort() + path, url);
        return url;
    }

    /** The page at url, as the WebView would get it. */
    public static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The 200 check comes first, so an error response fails here instead of being read as page
        // text.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The stream is closed by try-with-resources; the \A delimiter reads the whole body at
            // once.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
