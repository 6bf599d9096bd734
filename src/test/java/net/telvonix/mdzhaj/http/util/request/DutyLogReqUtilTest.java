/*
 * Tests the duty-log module's two paths. A user with two organisations picks one from an
 * AlertDialog list, and that choice opens WebViewActivity on dutyLog.html with the chosen orgno. A
 * user with one organisation is sent to the log without a choice. The page served for the chosen
 * organisation must hold its log and none of the other organisation's.
 */
package net.telvonix.mdzhaj.http.util.request;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import net.telvonix.mdzhaj.MiscTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DutyLogReqUtilTest extends MiscTestCase {

    @Test
    public void theUserChoosesAmongHisCompaniesAndReadsItsDutyLog() throws Exception {
        // This path shows a support AlertDialog, so the host is an AppCompatActivity; the
        // one-organisation test below can use a plain Activity.
        Activity home = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        Modules.init(home);
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBMEG00001"));
        // The organisation list comes from the server first, so the dialog appears only after an
        // answer.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog choice = ShadowDialog.getLatestDialog();
        // Two rows for two organisations, the first being the one clicked at position 0 below.
        assertEquals(2, ((AlertDialog) choice).getListView().getCount());
        assertEquals("一号电厂", ((AlertDialog) choice).getListView().getItemAtPosition(0));
        ((AlertDialog) choice).getListView().performItemClick(null, 0, 0);

        // The log screen is started only after the choice is handled, so the test waits for the
        // start.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity log = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The web view loads an absolute address on the test server, with orgno ORG01 belonging to
        // the first organisation.
        String url = shadowOf((WebView) log.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + server.getPort() + "/Liems/dutyLog.html?orgno=ORG01", url);
        String page = page(url);
        // The page must carry the chosen organisation's title and entry, and none of the other
        // plant's rows.
        assertTrue(page, page.contains("值长日志 一号电厂") && page.contains("2号给水泵检修隔离") && !page.contains("二厂机组"));
    }

    @Test
    public void aUserOfOneCompanyReadsItsLogAtOnce() throws Exception {
        // Signs in a user of a single organisation, so initOrgOrLog skips the dialog. The "param"
        // bundle holds only the path, which the first test shows loaded against the test server's
        // address.
        signIn("lisi", "李四");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new DutyLogReqUtil(home).initOrgOrLog();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("/Liems/dutyLog.html?orgno=ORG01",
                shadowOf(home).getNextStartedActivity().getBundleExtra("param").getString("url"));
    }
}
