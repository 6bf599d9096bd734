/*
 * Drives two web-backed modules from a bare launcher activity against the local test server. It
 * checks both the URL each screen loads and the page the server returns for that URL. Each test
 * starts a module from the home activity and rebuilds the screen from the intent Robolectric
 * recorded, then reads the WebView's last loaded URL. The setup runs before each test: it
 * initialises Modules and fixes the base URL that every expected address is built on.
 */
package net.telvonix.mdzhaj.ui.jsmodule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;

import static net.telvonix.mdzhaj.ui.outersign.SignReportsTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JsModuleActivityTest extends ServerTestCase {

    private Activity home;
    private String base;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(Activity.class).setup().get();
        // init runs on each fresh home activity before any test looks up Modules.map_id_modules.
        Modules.init(home);
        // Expected URLs are compared as whole strings, so this host and port must match what the
        // app builds.
        base = "http://127.0.0.1:" + server.getPort();
    }

    @Test
    public void aReportOfTheGridOpensItsFigures() throws Exception {
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBCMG00001"));
        JsModuleActivity screen = Robolectric.buildActivity(JsModuleActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.js_grid);
        // The grid fills asynchronously, so cell 1 is read only once all three entries are in.
        await(() -> grid.getAdapter().getCount() == 3);
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("煤耗指标", ((TextView) cell.findViewById(R.id.function_tag)).getText().toString());
        // its icon is served
        HttpURLConnection icon = (HttpURLConnection) new URL(base + "/Liems/mobile/reportIcon.png?color=E53935").openConnection();
        // getContentType connects implicitly, so this line is what sends the request.
        assertEquals("image/png", icon.getContentType());

        grid.performItemClick(cell, 1, 1);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        ModuleActivity report = Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();
        String url = shadowOf((WebView) report.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertEquals(base + "/Liems/mobile/R02/zbfx.jsp?userid=zhangsan&orgno=ORG01", url);
        String page = fetch(url);
        // The page is the failure message, so a mismatch prints what was served.
        assertTrue(page, page.contains("煤耗指标") && page.contains("供电煤耗") && page.contains("305.2"));
        // The report must not show figures that belong to another report.
        assertFalse(page.contains("1号机组负荷"));
    }

    @Test
    public void theCarSearchPageShowsThePlantsCarsAndFindsOne() throws Exception {
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBSEP00106"));
        CarModuleActivity screen = Robolectric.buildActivity(CarModuleActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertEquals(base + "/Liems/mobile/phoneCar.jsp?userid=zhangsan&orgno=ORG01", url);
        String page = fetch(url);
        assertTrue(page, page.contains("鲁A12345") && page.contains("鲁B67890") && page.contains("检修外协单位"));
        // the page's search form
        String found = fetch(url + "&carno=b678");
        assertTrue(found.contains("鲁B67890"));
        assertFalse(found.contains("鲁A12345"));
    }
}
