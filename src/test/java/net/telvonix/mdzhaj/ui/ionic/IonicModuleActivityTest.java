/*
 * Robolectric tests for the modules that show bundled HTML pages. The first test launches each
 * module through Modules, checks which asset page the WebView loaded, and checks that the page has
 * its title, its script and the showUser() call. It then calls the page bridge the way the script
 * does: getUserInfo answers through a callback, and closeWindow ends the screen. The second test
 * dispatches a scanned training code and checks that the sign-in page opens with that code as its
 * query.
 */
package net.telvonix.mdzhaj.ui.ionic;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.view.dsbridge.DWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The learning, evaluation, leave and points modules load their pages from the app's assets; the
 * pages call the screen's bridge (_dsbridge, DsApi). The WebView runs no script here, so the test
 * calls the bridge as the pages' script (education/ionic.js) does.
 */
public class IonicModuleActivityTest extends ServerTestCase {

    /**
     * Each row holds a module id, its page under education/, and the title that page must carry.
     */
    private static final String[][] MODULES = {{"MBSEP00056", "wdxx.html", "我的学习"},
            {"MBSEP00057", "wdks.html", "我的考试"}, {"MBSEP00058", "wdzl.html", "学习资料"},
            {"MBSEP00064", "wdpj.html", "培训学员评价"}, {"MBSEP00065", "glpj.html", "培训管理评价"},
            {"MBSEP00062", "wdqj.html", "请假管理"}, {"MBSEP00112", "jfsy.html", "用户积分"}};

    @Test
    public void eachModuleShowsItsPageWhichGreetsTheUserAndCloses() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Modules.init fills map_id_modules, which every launch below looks up by id.
        Modules.init(home);
        for (String[] module : MODULES) {
            Modules.startActivityWithUrl(home, Modules.map_id_modules.get(module[0]));
            Intent intent = shadowOf(home).getNextStartedActivity();
            IonicModuleActivity screen = Robolectric.buildActivity(IonicModuleActivity.class, intent).setup().get();
            WebView page = (WebView) screen.findViewById(R.id.dWebView);
            // Each module loads its own page from the app's assets.
            assertEquals("file:///android_asset/education/" + module[1], shadowOf(page).getLastLoadedUrl());
            String html = asset("education/" + module[1]);
            // The page name is the failure message, so a failing module can be identified.
            assertTrue(module[1], html.contains("<title>" + module[2] + "</title>")
                    && html.contains("src=\"ionic.js\"") && html.contains("showUser()"));
        }
        String script = asset("education/ionic.js");
        assertTrue(script.contains("'getUserInfo'") && script.contains("'closeWindow'"));

        // the page's showUser(), then its 返回
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBSEP00056"));
        IonicModuleActivity screen = Robolectric.buildActivity(IonicModuleActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        DWebView page = (DWebView) screen.findViewById(R.id.dWebView);
        // The bridge object is the one registered under _dsbridge, the name the page script calls.
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf(page).getJavascriptInterface("_dsbridge");
        // The call itself returns an empty string; the answer goes later to the callback named by
        // _dscbstub.
        assertEquals("", bridge.call("getUserInfo", "{\"data\":{},\"_dscbstub\":\"dscb1\"}"));
        // The callback is posted, so the looper is idled before reading the script that was run.
        shadowOf(Looper.getMainLooper()).idle();
        String callback = shadowOf(page).getLastEvaluatedJavascript();
        // The evaluated script calls window["dscb1"] with the user's name and plant.
        assertTrue(callback, callback.contains("window[\"dscb1\"]") && callback.contains("张三")
                && callback.contains("一号电厂"));
        // closeWindow finishes the screen once its posted work runs.
        bridge.call("closeWindow", "{\"data\":{},\"_dscbstub\":\"dscb2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aScannedTrainingCodeOpensTheTrainingSignPage() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The part after "JYSMQD=" is the training code, and it becomes the query string of
        // pxqd.html.
        Modules.scanDispatch(home, "JYSMQD=PX2026-018");
        Intent intent = shadowOf(home).getNextStartedActivity();
        HbjtActivity screen = Robolectric.buildActivity(HbjtActivity.class, intent).setup().get();
        WebView page = (WebView) screen.findViewById(R.id.webView);
        assertEquals("file:///android_asset/app/pxqd.html?PX2026-018", shadowOf(page).getLastLoadedUrl());
        String html = asset("app/pxqd.html");
        assertTrue(html.contains("src=\"../education/ionic.js\"") && html.contains("location.search")
                && html.contains("showUser()"));
    }

    private String asset(String path) throws Exception {
        try (InputStream in = context.getAssets().open(path)) {
            // With the "\A" delimiter the whole stream is one token, so next() returns the full
            // file; an empty asset makes next() throw.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
