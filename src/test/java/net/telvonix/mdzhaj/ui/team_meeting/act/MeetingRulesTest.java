/*
 * Checks rules the pre-shift meeting screens enforce against the test server. These cover required
 * form fields, joining by a scanned code, who may photograph and sign, the sign-in list of an
 * ended meeting, searching by state, and the sign-in adapter's items. The meeting helper seeds the
 * server's teammeeting table. Each test then opens the screen it needs from the module page, from
 * a bare FragmentActivity through start or scanDispatch, or by building it directly.
 */
package net.telvonix.mdzhaj.ui.team_meeting.act;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.team_meeting.Screens;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.team_meeting.SignInfoActivity;
import net.telvonix.mdzhaj.ui.team_meeting.SignInfoAdapter;
import net.telvonix.mdzhaj.ui.team_meeting.SiggInfoBean;
import net.telvonix.mdzhaj.ui.workbill_std.DesignSignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.answer;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeetingRulesTest extends MeetingTestCase {

    /** A pre-shift meeting of team 运行一值 as the server keeps one. */
    private JSONObject meeting(String key, String leader, String people, String state) {
        // The key's third character becomes the last digit of the day in meetingTime, so "901"
        // gives day 01 and "902" day 02. A key shorter than three characters makes charAt throw.
        return server.getStore().insert("teammeeting", new JSONObject(true).fluentPut("pkvalue", key).fluentPut("kind", "before")
                .fluentPut("orgno", "ORG01").fluentPut("deptNo", "D10").fluentPut("teamNo", "D11")
                .fluentPut("teamLeaderNo", leader).fluentPut("meetingTime", "2099-05-0" + key.charAt(2) + " 08:00")
                .fluentPut("meetingSpace", "集控室").fluentPut("joinPerson", people).fluentPut("meetingState", state));
    }

    @Test
    public void aFormWithARequiredFieldOrPlanEntryLeftEmptySendsNothing() throws Exception {
        MeetingFragmentPageActivity page = open("MBSEP00079");
        BeforeMeetingInfoActivity form = newMeeting(page, BeforeMeetingInfoActivity.class);
        kv(form, R.id.kvw_teamName).setValue("");
        form.findViewById(R.id.right_sure_text).performClick();
        // Clearing the team name alone is enough for the save to stop with this toast.
        assertEquals("请选择班组", ShadowToast.getTextOfLatestToast());

        kv(form, R.id.kvw_teamName).setValue("检修一班");
        kv(planRow(form), R.id.kvw_workDes).getValueView().setText("汽机房行车检查");
        form.findViewById(R.id.right_sure_text).performClick();
        // The team and the plan row's work text are now filled in, but the row still has no
        // responsible person, and that is what the toast names.
        assertEquals("请选择责任人", ShadowToast.getTextOfLatestToast());
        // Neither tap sent the add request to the server.
        assertTrue(server.getRequests("addBeforeTeamMeeing").isEmpty());
    }

    @Test
    public void aScannedMeetingCodeJoinsTheCallerAndAnEndedMeetingRefusesIt() throws Exception {
        meeting("901", "wangwu", "wangwu,lisi", "0");
        meeting("902", "wangwu", "wangwu,lisi", "1");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The scanned text carries the meeting key after the equals sign. Meeting 901 was seeded
        // with state 0 and 902 with state 1, the one refused below as ended.
        Modules.scanDispatch(home, "BQH=901");
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        BeforeMeetingInfoActivity detail = next(home, BeforeMeetingInfoActivity.class);
        // The caller is added last, both to the names shown and to the ids stored on the server.
        await(() -> "王五,李四,张三".equals(kv(detail, R.id.kvw_joinPerson).getValue()));
        assertEquals("wangwu,lisi,zhangsan", server.getStore().find("teammeeting", "pkvalue", "901").getString("joinPerson"));

        Modules.scanDispatch(home, "BQH=902");
        // Two getJoinMeeting requests are awaited, so the toast checked comes from the second scan
        // and not from the first.
        await(() -> server.getRequests("getJoinMeeting").size() == 2 && "会议已结束".equals(ShadowToast.getTextOfLatestToast()));
        // No screen was started for the ended meeting, and its stored people stay as seeded.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("wangwu,lisi", server.getStore().find("teammeeting", "pkvalue", "902").getString("joinPerson"));
    }

    @Test
    public void someoneNotInTheMeetingTakesNoPhotoAndHisSignatureIsRefused() throws Exception {
        // The seeded people leave out the account the test runs as, so the photo button stays
        // invisible and the signature is refused.
        meeting("901", "wangwu", "wangwu,lisi", "0");
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeforeMeetingInfoActivity.start(list, "901");
        BeforeMeetingInfoActivity detail = next(list, BeforeMeetingInfoActivity.class);
        await(() -> "2".equals(kv(detail, R.id.kvw_joinNum).getValue()));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.take_photo).getVisibility());

        Screens.pick(detail, detail.findViewById(R.id.right_sure_text), "签到");
        answer(detail, DesignSignActivity.class, new Intent().putExtra(DesignSignActivity.KEY_SIGNATURE, "c2lnbg=="));
        await(() -> "张三不是参会人员".equals(ShadowToast.getTextOfLatestToast()));
        // The refused signature leaves the sign table empty.
        assertTrue(server.getStore().table("teammeetingsign").isEmpty());
    }

    @Test
    public void anEndedMeetingOpensItsSignInsFromTheHeader() throws Exception {
        meeting("902", "zhangsan", "zhangsan,lisi", "1");
        // A stored sign row for only one of the two people gives one signed row and one unsigned
        // row in the list.
        server.getStore().insert("teammeetingsign", new JSONObject(true).fluentPut("meetingNo", "902")
                .fluentPut("userid", "zhangsan").fluentPut("signStateNo", "1"));
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeforeMeetingInfoActivity.start(list, "902");
        BeforeMeetingInfoActivity detail = next(list, BeforeMeetingInfoActivity.class);
        // The header shows the sign-in entry for this ended meeting; the test waits for that text
        // before tapping it.
        await(() -> "签到信息".equals(((android.widget.TextView) detail.findViewById(R.id.right_sure_text)).getText().toString()));
        detail.findViewById(R.id.right_sure_text).performClick();
        SignInfoActivity signs = next(detail, SignInfoActivity.class);
        ListView people = (ListView) signs.findViewById(R.id.sign_info_list);
        await(() -> rows(people).size() == 2);
        assertTrue(texts(rows(people).get(0)).toString(), texts(rows(people).get(0)).contains("已签到"));
        assertTrue(texts(rows(people).get(1)).toString(), texts(rows(people).get(1)).contains("未签到"));
    }

    @Test
    public void theSearchShowsTheMeetingsOfTheStateChosen() throws Exception {
        meeting("901", "zhangsan", "zhangsan", "0");
        meeting("902", "zhangsan", "zhangsan", "1");
        MeetingFragmentPageActivity page = open("MBSEP00079");
        mine(page, 2);
        page.findViewById(R.id.dynamichome_rightcontainer_seach).performClick();
        SearchMeetingActivity search = next(page, SearchMeetingActivity.class);
        // pick reopens the state popup until its list holds the ended state, then taps it.
        Screens.pick(search, kv(search, R.id.kvw_state).getValueView(), "已结束");
        search.findViewById(R.id.actionSearch).performClick();
        SearchResultActivity result = next(search, SearchResultActivity.class);
        // The result list sits inside the fragment tagged search_result, so it is reached through
        // the fragment manager.
        ListView found = (ListView) result.getSupportFragmentManager().findFragmentByTag("search_result").getView()
                .findViewById(R.id.lv_content);
        // Of the two seeded meetings, only the one in state 1 matches.
        await(() -> rows(found).size() == 1);
        assertTrue(texts(rows(found).get(0)).contains("会议状态: 已结束"));
    }

    @Test
    public void theSignInsHandedToTheAdapterAreTheRowsItShows() {
        SiggInfoBean.RowsBean lisi = new SiggInfoBean.RowsBean();
        SignInfoAdapter adapter = new SignInfoAdapter();
        adapter.setItems(Arrays.asList(new SiggInfoBean.RowsBean(), lisi));
        // getItem(1) gives back the second object handed to setItems, checked with equals.
        assertEquals(lisi, adapter.getItem(1));
    }
}
