/*
 * Checks that the travel fee detail page fills its fields from the server record named by an
 * approval intent, reading each text view once the data has come.
 */
package net.telvonix.mdzhaj.ui.travelfee;

import android.content.Intent;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * The travel fee detail is the first page of ApprovalDetailActivity for a module named
 * ...TravelfeeActivity; no screen of the app opens it so, so the test builds that intent.
 */
public class TravelfeeDetailFragmentTest extends ServerTestCase {

    @Test
    public void showsTheBusinessTripOfTheClaim() throws Exception {
        // module selects the travel fee page inside ApprovalDetailActivity, while pgmId, tblNam
        // and pkValue name the record E2026001 to load.
        Intent intent = new Intent(context, ApprovalDetailActivity.class).putExtra("title", "出差申请")
                .putExtra("righttext", "").putExtra("module", "net.telvonix.mdzhaj.ui.travelfee.TravelfeeActivity")
                .putExtra("pgmId", "B1OAG00011").putExtra("tblNam", "EVECTIONMST").putExtra("pkValue", "E2026001");
        ApprovalDetailActivity screen = Robolectric.buildActivity(ApprovalDetailActivity.class, intent).setup().get();
        // The fields fill after a server reply, so the first one is awaited before the rest are
        // read at once.
        await(() -> "CC20261012001".equals(text(screen, R.id.travelfeedetail_evectionid)));
        assertEquals("张三", text(screen, R.id.travelfeedetail_ownernam));
        assertEquals("检修部", text(screen, R.id.travelfeedetail_ownercstnam));
        assertEquals("济南", text(screen, R.id.travelfeedetail_evectionplace));
        assertEquals("2026-10-15", text(screen, R.id.travelfeedetail_endtime));
        assertEquals("学习通流部分改造经验", text(screen, R.id.travelfeedetail_goal));
    }

    /**
     * Reads a view of the detail screen as text; each id used here must be a TextView.
     */
    private static String text(ApprovalDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
