/*
 * Checks that a module with no screen of its own opens in the web view at the server's page for
 * it. The home activity fires the module's intent, which Robolectric only records, so the test
 * builds the web screen from that intent. It then reads the URL that the shadow WebView last
 * loaded and fetches that page from the test server to check what the page contains.
 */
package net.telvonix.mdzhaj.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.entity.ModuleItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import static net.telvonix.mdzhaj.ui.outersign.SignReportsTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends ServerTestCase {

    @Test
    public void aModuleWithoutAScreenOfItsOwnShowsTheServersPage() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Modules.init(home);
        // 人资加班申请: no branch of its own, so the server's page of that name
        ModuleItem overtime = Modules.getHRModule().get(2);
        Modules.startActivityWithUrl(home, overtime);
        Intent intent = shadowOf(home).getNextStartedActivity();
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + server.getPort() + "/Liems/hr_jbsq", url);
        String page = fetch(url);
        assertTrue(page, page.contains("人资加班申请") && page.contains("节假日加班") && page.contains("王五"));
        // A field that belongs to another form must be absent, which shows the server sent this
        // page and not a different one.
        assertFalse(page.contains("出差地点"));
    }
}
