/*
 * Checks the scan query module, MBMCG00019, whose first screen is the scanner. A known place's
 * code finishes the scanner and opens a web view of that place from the test server. An unknown
 * code shows a toast and leaves the scanner open for the next scan.
 */
package net.telvonix.mdzhaj.ui.scanQuery;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.MiscTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanQueryActivityTest extends MiscTestCase {

    @Test
    public void aPlacesCodeOpensWhatIsKnownOfThePlace() throws Exception {
        // The seeded check-in gives the page a user, a time and an address to show for PL01.
        server.getStore().insert("checkin", new JSONObject(true).fluentPut("placeno", "PL01").fluentPut("username", "李四")
                .fluentPut("createdate", "2026-12-01 08:10:00").fluentPut("address", "一号电厂锅炉房"));
        ZXingScanActivity scanner = openModule("MBMCG00019", ZXingScanActivity.class).get();
        scanner.onQRCodeRead("QR-PL01", null);
        ScanQueryModuleActivity shown = started(ScanQueryModuleActivity.class);
        assertTrue(scanner.isFinishing());
        assertEquals("查询详情", text(shown, R.id.titleView));
        String url = shadowOf((WebView) shown.findViewById(R.id.webView1)).getLastLoadedUrl();
        // The query URL carries the place number that was read from the code.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/Liems/scanQueryInfo.html?placeno=PL01", url);
        String page = page(url);
        assertTrue(page, page.contains("一号锅炉房") && page.contains("李四") && page.contains("2026-12-01 08:10:00"));
    }

    @Test
    public void aCodeOfNoPlaceIsRefusedAndTheScannerWaitsForAnother() throws Exception {
        ZXingScanActivity scanner = openModule("MBMCG00019", ZXingScanActivity.class).get();
        // QR-XX99 belongs to no place, so nothing is started, and a later valid code still works.
        scanner.onQRCodeRead("QR-XX99", null);
        await(() -> "未找到该二维码对应的地点".equals(toast()));
        assertFalse(scanner.isFinishing());
        assertNull(shadowOf(scanner).getNextStartedActivity());
        scanner.onQRCodeRead("QR-PL02", null);
        started(ScanQueryModuleActivity.class);
        assertTrue(scanner.isFinishing());
    }
}
