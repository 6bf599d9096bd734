/*
 * Checks two refusals. Scanning a code that matches no task signs no one in and leaves the scanner
 * open. A new check situation with empty content is not sent.
 */
package net.telvonix.mdzhaj.ui.checksituation;

import android.widget.EditText;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.MainActivity;
import net.telvonix.mdzhaj.ui.checksituation.info.CheckSituationInfoActivity;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CheckSituationRulesTest extends ServerTestCase {

    /** The scanner's callback, left waiting for another code, is not the next test's. */
    @After
    public void leaveTheScanner() {
        cn.leancloud.chatkit.kit.KitUtil.getInstance().methodPoint = null;
    }

    @Test
    public void anUnknownCodeSignsNoOneInAndASituationNeedsItsContent() throws Exception {
        Modules.init(context);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBMCG00041"));
        ZXingScanActivity scan = next(home, ZXingScanActivity.class);
        // The code read here matches no task, so the test waits for the toast about a missing
        // task.
        scan.onQRCodeRead("JCRW-9999", null);
        await(() -> "未找到该二维码对应的检查任务".equals(ShadowToast.getTextOfLatestToast()));
        // The scanner stays open for another code. Its pending callback is what leaveTheScanner
        // clears after the test.
        assertFalse(scan.isFinishing());
        // No tasksign row means no sign-in was stored.
        assertTrue(server.getStore().table("tasksign").isEmpty());

        // a new situation without content is not sent
        CheckSituationInfoActivity form = Robolectric.buildActivity(CheckSituationInfoActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_content)).setText("");
        // The content is emptied first, so the save is refused with 内容不能为空 and no submitCheckEvent
        // request is made.
        form.findViewById(R.id.right_sure_text).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getRequests("submitCheckEvent").isEmpty());
    }
}
