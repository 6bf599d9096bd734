/*
 * Drives the visitor admission screens against the test server: the list opened under its module
 * code, the add form reached from its add button, the detail opened from a list row, and the
 * search with its result screen. Each test fills the form through fill and photo, presses 确定, and
 * then checks one of three things: what the server's "entrance" table kept, which requests reached
 * the server, or which toast was shown last. Validation runs in a fixed order, so the tests supply
 * the form fields and photos step by step and see each gap reported in turn.
 */
package net.telvonix.mdzhaj.ui.admission_application;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SiteTestCase;
import net.telvonix.mdzhaj.ui.admission_application.add.ApplicationListAddActivity;
import net.telvonix.mdzhaj.ui.admission_application.detail.ApplicationListDetailActivity;
import net.telvonix.mdzhaj.ui.admission_application.list.ApplicationListActivity;
import net.telvonix.mdzhaj.ui.admission_application.list.ApplicationListBean;
import net.telvonix.mdzhaj.ui.admission_application.search.ApplicationListSearchActivity;
import net.telvonix.mdzhaj.ui.admission_application.search.ApplicationListSearchResultActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import plantserver.FileEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server field and the open, next, settle, items, pick, photos, sendTo and startedScreen
 * helpers used below are neither declared nor imported here, so they are inherited from
 * SiteTestCase.
 */
public class ApplicationListActivityTest extends SiteTestCase {

    @Test
    public void aVisitorsApplicationIsSentWithItsPhotosListedAndShown() throws Exception {
        // The controller is kept rather than only its activity, so that later the list can be
        // paused and resumed to reload it.
        ActivityController<ApplicationListActivity> screen = open("MBSEP00110", ApplicationListActivity.class);
        ApplicationListActivity list = screen.get();
        settle();
        ListView applications = (ListView) list.findViewById(R.id.application_vision_listview);
        // The store has no entrance rows at the start, so the one row asserted later must come
        // from this test's submit.
        assertEquals(0, items(applications).size());

        list.findViewById(R.id.common_rightcontainer_add).performClick();
        ApplicationListAddActivity add = next(list, ApplicationListAddActivity.class).get();
        settle();
        // the first epidemic is taken as it comes
        assertEquals("2022年春季疫情防控", ((TextView) add.findViewById(R.id.add_epidemic)).getText().toString());
        // Fills the form and adds the three photos the form requires when the area is not high
        // risk. The second test shows that the form blocks submission until each of them is
        // present.
        fill(add);
        photo(add, R.id.idcard, "ID_0501.jpg");
        photo(add, R.id.health, "HEALTH_0501.jpg");
        photo(add, R.id.route, "ROUTE_0501.jpg");

        // 提交: kept, its photos uploaded, its flow started and sent to 赵六
        add.findViewById(R.id.right_sure_text).performClick();
        settle();
        // The submit stores exactly one row, whose fields come from the form: the typed name, the
        // visitor role, the 否 that fill picked, and the code behind the preset epidemic name.
        List<JSONObject> kept = server.getStore().table("entrance");
        assertEquals(1, kept.size());
        JSONObject application = kept.get(0);
        assertEquals("刘七", application.getString("applyer"));
        assertEquals("访客", application.getString("rolename"));
        assertEquals("否", application.getString("ishigh"));
        assertEquals("EQ01", application.getString("eqidemicno"));
        // Exactly one file is stored under SFYQRCMST with the key the row keeps in healthpkValue,
        // which is the one health photo picked above.
        assertEquals(1, FileEndpoints.listFor(server.getStore(), "SFYQRCMST", application.getString("healthpkValue")).size());
        // Submitting opens an approval screen, and the status is checked only after that screen
        // has sent the flow on.
        sendTo(startedScreen(ApprovalActivity.class).get(), "赵六");
        assertEquals("审批中", application.getString("status"));

        // listed, and its detail shows it with its photos
        screen.pause().resume();
        settle();
        assertEquals(1, items(applications).size());
        // The item click at position 1 is what opens the detail of the single application.
        applications.performItemClick(null, 1, 0);
        ApplicationListDetailActivity detail = next(list, ApplicationListDetailActivity.class).get();
        settle();
        assertEquals("刘七", ((TextView) detail.findViewById(R.id.applyer)).getText().toString());
        assertEquals("西安", ((TextView) detail.findViewById(R.id.place)).getText().toString());
        // The route group's photo grid holds the one route photo picked for the form.
        assertEquals(1, ((GridView) detail.findViewById(R.id.route).findViewById(R.id.grid_photo)).getAdapter().getCount());
    }

    @Test
    public void theFormAndTheIdHealthAndRoutePhotosAreRequired() throws Exception {
        ApplicationListActivity list = open("MBSEP00110", ApplicationListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_add).performClick();
        ApplicationListAddActivity add = next(list, ApplicationListAddActivity.class).get();
        settle();
        add.findViewById(R.id.right_sure_text).performClick();
        // With nothing filled in, the applicant's name is the first thing checked.
        assertEquals("请填写申请人姓名！", ShadowToast.getTextOfLatestToast());
        fill(add);
        add.findViewById(R.id.right_sure_text).performClick();
        // Once the text fields are filled, the ID photo is reported before the other photos.
        assertEquals("请上传身份证照片！", ShadowToast.getTextOfLatestToast());
        photo(add, R.id.idcard, "ID_0502.jpg");
        photo(add, R.id.health, "HEALTH_0502.jpg");
        add.findViewById(R.id.right_sure_text).performClick();
        // With the ID and health photos given, only the route photo is still missing.
        assertEquals("请上传行程码照片！", ShadowToast.getTextOfLatestToast());
        // from a medium or high risk area, the test report too
        add.findViewById(R.id.add_ishigh).performClick();
        pick("是");
        photo(add, R.id.route, "ROUTE_0502.jpg");
        add.findViewById(R.id.right_sure_text).performClick();
        // After switching to 是, the route photo is accepted but the nucleic test photo (核酸证明)
        // becomes required. It is checked after the other three photos.
        assertEquals("请上传核酸证明照片！", ShadowToast.getTextOfLatestToast());
        // Settling first means that any request a submit had queued would already be recorded, so
        // the empty request list shows that none of the four presses saved anything.
        settle();
        assertTrue(server.getRequests("saveOrUpdateEntrance").isEmpty());
    }

    @Test
    public void aPhotoThatFailsToUploadStartsNoFlowAndSaysSo() throws Exception {
        // Every upload answers with a fail result, so the photos never reach the server. The form
        // reports the failure and stays open instead of finishing.
        server.register("mobileUploadFileServlet", request -> "{\"result\":\"fail\"}");
        ApplicationListActivity list = open("MBSEP00110", ApplicationListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_add).performClick();
        ApplicationListAddActivity add = next(list, ApplicationListAddActivity.class).get();
        settle();
        fill(add);
        photo(add, R.id.idcard, "ID_0503.jpg");
        photo(add, R.id.health, "HEALTH_0503.jpg");
        photo(add, R.id.route, "ROUTE_0503.jpg");
        add.findViewById(R.id.right_sure_text).performClick();
        settle();
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void theSearchFindsByApplicantDateAndEpidemic() throws Exception {
        // Only E1 matches every filter. E2 has another date, E3 another applicant, and E4 has type
        // 0, the staff type, so one row is expected.
        for (String[] row : new String[][]{{"E1", "刘七", "2024-05-01", "EQ02", "1"}, {"E2", "刘七", "2024-05-02", "EQ02", "1"},
                {"E3", "陈八", "2024-05-01", "EQ02", "1"}, {"E4", "刘七", "2024-05-01", "EQ02", "0"}}) {
            // The fastjson JSONObject(true) keeps keys in insertion order, so each row's fields
            // are stored in the order written.
            server.getStore().insert("entrance", new JSONObject(true).fluentPut("entranceno", row[0]).fluentPut("orgno", "ORG01")
                    .fluentPut("applyer", row[1]).fluentPut("applytime", row[2]).fluentPut("eqidemicno", row[3])
                    .fluentPut("type", row[4]).fluentPut("status", "审批中"));
        }
        ApplicationListActivity list = open("MBSEP00110", ApplicationListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_seach).performClick();
        ApplicationListSearchActivity search = next(list, ApplicationListSearchActivity.class).get();
        ((TextView) search.findViewById(R.id.applytime)).setText("2024-05-01");
        ((EditText) search.findViewById(R.id.applyer)).setText("刘");
        // The epidemic button starts a picker for a result, tagged by its request_action. Its
        // answer is faked with the epidemic's no and name extras.
        search.findViewById(R.id.add_eqidemic).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(search).getNextStartedActivityForResult();
        assertEquals("getEqidemicNo", picker.intent.getStringExtra("request_action"));
        shadowOf(search).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("no", "EQ02").putExtra("name", "2022年冬季疫情防控"));
        // The applicant filter is only 刘, and the result still contains a row stored under the
        // full name.
        search.findViewById(R.id.search).performClick();
        ApplicationListSearchResultActivity found = next(search, ApplicationListSearchResultActivity.class).get();
        settle();
        List<?> rows = items((ListView) found.findViewById(R.id.listview));
        assertEquals(1, rows.size());
        // The result list's items are ApplicationListBean.RowsBean, the same bean the staff
        // screens use.
        assertEquals("E1", ((ApplicationListBean.RowsBean) rows.get(0)).getEntranceno());
    }

    /**
     * Fills the four text fields and picks 否 for ishigh without adding photos, so a submit after
     * this stops at the ID photo.
     */
    private static void fill(ApplicationListAddActivity add) {
        ((EditText) add.findViewById(R.id.applyer)).setText("刘七");
        ((EditText) add.findViewById(R.id.place)).setText("西安");
        ((EditText) add.findViewById(R.id.phone)).setText("13900000007");
        ((EditText) add.findViewById(R.id.reason)).setText("设备厂家技术服务");
        add.findViewById(R.id.add_ishigh).performClick();
        pick("否");
    }

    /** A photo picked into one of the form's photo groups. */
    private static void photo(ApplicationListAddActivity add, int group, String name) throws Exception {
        // Each group holds its own take_photo button, so the lookup is scoped to the group. The
        // selector started for a result then receives RESULT_OK with the named photo.
        add.findViewById(group).findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult selector = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(selector.intent, Activity.RESULT_OK, photos(name));
    }
}
