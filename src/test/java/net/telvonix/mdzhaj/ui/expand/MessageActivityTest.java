/*
 * Opens the message screen on the test server and waits for the user's two notices. It checks that
 * the first listed notice is the unread approval reminder, then taps it. It then expects a dialog
 * with the notice's text, and the read flag to change both in the server's store and in the bean
 * the list shows.
 */
package net.telvonix.mdzhaj.ui.expand;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessageActivityTest extends ServerTestCase {

    @Test
    public void theUsersMessagesAreListedAndOneOpenedIsMarkedRead() throws Exception {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, new Intent(context, MessageActivity.class)).setup().get();
        final ListView list = (ListView) messages.findViewById(R.id.message_list);
        // The adapter's count includes header and footer views, so they are subtracted to count
        // only the notices.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // The first notice sits right after any header views.
        NoticeMsgBean newest = (NoticeMsgBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("待审批提醒", newest.getNoticeTitle());
        assertEquals("0", newest.getReadFlag());

        // Position 1 is taken as the newest notice, which holds when the list has one header view.
        list.performItemClick(null, 1, 1);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(((TextView) shown.findViewById(android.R.id.message)).getText().toString().startsWith("您有2条流程待审批"));
        // Marking the notice read happens after the dialog shows, so the test waits first on the
        // store's MSG-1 record and then on the same bean the list holds.
        await(() -> "1".equals(server.getStore().find("notice", "noticeNo", "MSG-1").getString("readFlag")));
        await(() -> "1".equals(newest.getReadFlag()));
    }
}
