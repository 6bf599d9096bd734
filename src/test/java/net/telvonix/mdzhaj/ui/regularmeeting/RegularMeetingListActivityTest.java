/*
 * Follows a regular meeting through its screens on the site server. The list starts empty, a new
 * meeting must be saved before its items can be edited, and an item is added and saved. The
 * meeting is then submitted to an approver, and after the list reloads it opens again as a detail
 * whose items are read-only. Each screen is built from the intent started by the one before, so
 * the steps must run in this order. The list's ActivityController is kept so that pause and resume
 * can make the list reload.
 */
package net.telvonix.mdzhaj.ui.regularmeeting;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SiteTestCase;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.regularmeeting.info.RegularMeetingInfoActivity;
import net.telvonix.mdzhaj.ui.regularmeeting.info.RegularMeetingItemActivity;
import net.telvonix.mdzhaj.ui.regularmeeting.list.RegularMeetingListActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RegularMeetingListActivityTest extends SiteTestCase {

    @Test
    public void aMeetingIsSavedWithItsItemsSubmittedListedAndShown() throws Exception {
        ActivityController<RegularMeetingListActivity> screen = open("MBSEP00103", RegularMeetingListActivity.class);
        RegularMeetingListActivity list = screen.get();
        settle();
        ListView meetings = (ListView) list.findViewById(R.id.xlistview);
        assertEquals(0, items(meetings).size());

        list.findViewById(R.id.right_im).performClick();
        RegularMeetingInfoActivity meeting = next(list, RegularMeetingInfoActivity.class).get();
        // The month filled in by default is read now and compared later with the stored monthday.
        String month = ((TextView) meeting.findViewById(R.id.tv_monthday)).getText().toString();
        // the items need the meeting saved first
        meeting.findViewById(R.id.tv_zhzb).performClick();
        assertEquals("请先保存主表", ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(meeting).getNextStartedActivity());
        // On this screen right_delete_text saves the meeting. Afterwards there is one ahbreport
        // row of type "4", created by the signed-in user.
        meeting.findViewById(R.id.right_delete_text).performClick();
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> kept = server.getStore().findAll("ahbreport", "type", "4");
        assertEquals(1, kept.size());
        assertEquals(month, kept.get(0).getString("monthday"));
        assertEquals("张三", kept.get(0).getString("creatername"));

        // 综合指标: one item added and saved
        meeting.findViewById(R.id.tv_zhzb).performClick();
        RegularMeetingItemActivity indexes = next(meeting, RegularMeetingItemActivity.class).get();
        settle();
        indexes.findViewById(R.id.additem).performClick();
        ListView rows = (ListView) indexes.findViewById(R.id.xlistview);
        ((EditText) row(rows, rows.getHeaderViewsCount()).findViewById(R.id.content)).setText("发电量完成率102%");
        indexes.findViewById(R.id.right_sure_text).performClick();
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> saved = server.getStore().table("partmeetingitem");
        assertEquals(1, saved.size());
        assertEquals("发电量完成率102%", saved.get(0).getString("indexcontent"));
        // The saved item is stored with type "0" in partmeetingitem.
        assertEquals("0", saved.get(0).getString("type"));

        // 提交: saved again and sent to 赵六; listed, it opens as a detail with its items read-only
        meeting.findViewById(R.id.right_sure_text).performClick();
        sendTo(startedScreen(ApprovalActivity.class).get(), "赵六");
        assertEquals("审核", server.getStore().findAll("ahbreport", "type", "4").get(0).getString("statename"));
        // Pausing and resuming the list makes it load again. meetings is the same ListView, so it
        // now shows the submitted meeting.
        screen.pause().resume();
        settle();
        assertEquals(1, items(meetings).size());
        meetings.performItemClick(null, 1, 0);
        RegularMeetingInfoActivity shown = next(list, RegularMeetingInfoActivity.class).get();
        settle();
        assertEquals("审核", ((TextView) shown.findViewById(R.id.tv_state)).getText().toString());
        // A submitted meeting shows its flow image, and its item screen hides the save button, so
        // the items cannot be changed.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.pick_flow_image).getVisibility());
        shown.findViewById(R.id.tv_zhzb).performClick();
        RegularMeetingItemActivity again = next(shown, RegularMeetingItemActivity.class).get();
        settle();
        ListView readBack = (ListView) again.findViewById(R.id.xlistview);
        assertEquals(1, items(readBack).size());
        assertEquals("发电量完成率102%",
                ((EditText) row(readBack, readBack.getHeaderViewsCount()).findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.right_sure_text).getVisibility());
    }
}
