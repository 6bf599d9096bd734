/*
 * Seeds yesterday's FDL figures for units 1 and 5, then opens two home-grid modules that share one
 * activity. For each, it fetches the HTML its WebView was pointed at and checks that the page
 * lists only its own units. fetch is shared with RunModeTest.
 */
package net.telvonix.mdzhaj.ui.runmode;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static net.telvonix.mdzhaj.ReportScreens.loaded;
import static net.telvonix.mdzhaj.ReportScreens.open;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewUnitProductDailyModuleTest extends ServerTestCase {

    @Test
    public void eachUnitReportShowsItsUnitsFiguresOfYesterday() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        // The date is formatted as yyyy-MM-dd, the form used both in the page title and in the
        // seeded time field.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        figure("1", yesterday, "1386");
        figure("5", yesterday, "722");

        // 1-4号机组生产日报 from the home grid: the page of yesterday's report of units 1 to 4
        NewUnitProductDailyModuleActivity units = open("MBMCG00047", NewUnitProductDailyModuleActivity.class);
        WebView page = (WebView) units.findViewById(R.id.webView);
        // The shadow WebView only records the URL it was given, so the test waits for one and
        // fetches the page itself.
        await(() -> loaded() && shadowOf(page).getLastLoadedUrl() != null);
        String html = fetch(shadowOf(page).getLastLoadedUrl());
        assertTrue(html, html.contains("1-4号机组生产日报 " + yesterday));
        assertTrue(html, html.contains("<tr><td>1号机组</td><td>1386</td>"));
        // Unit 4 has no seeded figure, so its cell shows "-".
        assertTrue(html, html.contains("<tr><td>4号机组</td><td>-</td>"));
        // Unit 5 is seeded but left off the 1-4 page.
        assertFalse(html, html.contains("5号机组"));

        // 5号机组生产日报: the same screen for unit 5
        NewUnitProductDailyModuleActivity five = open("MBMCG00048", NewUnitProductDailyModuleActivity.class);
        WebView fivePage = (WebView) five.findViewById(R.id.webView);
        await(() -> loaded() && shadowOf(fivePage).getLastLoadedUrl() != null);
        html = fetch(shadowOf(fivePage).getLastLoadedUrl());
        assertTrue(html, html.contains("<tr><td>5号机组</td><td>722</td>"));
        assertFalse(html, html.contains("1号机组"));
    }

    /**
     * Inserts one targetvalue row for org ORG01 and the FDL target, keyed by unit and day.
     */
    private void figure(String unit, String day, String value) {
        server.getStore().insert("targetvalue", new JSONObject(true).fluentPut("orgNo", "ORG01").fluentPut("unitno", unit)
                .fluentPut("targetId", "FDL").fluentPut("time", day).fluentPut("value", value));
    }

    /** The page as the WebView loads it from the server. */
    static String fetch(String url) throws Exception {
        // Reads the whole response into memory and decodes it as UTF-8. The loop ends when read
        // returns -1 at end of stream, and try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
