/*
 * Drives the staff admission screens: the list under its own module code, an add form that starts
 * with the signed-in user and their role, an applicant picked through SelectPersonActivity, the
 * detail and the search. The add form fetches the role for whoever is the applicant, so picking
 * another person changes the role shown and stored. fillAndPhotograph supplies the fields and
 * photos that the role and applicant do not cover, and the tests then check the stored entrance
 * row, the toasts and the requests sent.
 */
package net.telvonix.mdzhaj.ui.admission_application_staff;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SiteTestCase;
import net.telvonix.mdzhaj.ui.admission_application.list.ApplicationListBean;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StaffApplicationListActivityTest extends SiteTestCase {

    @Test
    public void anEmployeesApplicationTakesTheirRoleIsSentListedAndShown() throws Exception {
        // The controller is kept so that the list can be paused and resumed to reload it after the
        // submit.
        ActivityController<StaffApplicationListActivity> screen = open("MBSEP00111", StaffApplicationListActivity.class);
        StaffApplicationListActivity list = screen.get();
        settle();
        ListView applications = (ListView) list.findViewById(R.id.staff_application_listview);
        assertEquals(0, items(applications).size());

        list.findViewById(R.id.common_rightcontainer_add).performClick();
        StaffApplicationAddActivity add = next(list, StaffApplicationAddActivity.class).get();
        settle();
        TextView role = (TextView) add.findViewById(R.id.add_rolename);
        // Before any pick, the form shows the signed-in user and their role from entrancepertyp.
        assertEquals("张三", ((TextView) add.findViewById(R.id.add_applyer)).getText().toString());
        assertEquals("本厂员工", role.getText().toString());

        // for 李四, whose role the server knows
        add.findViewById(R.id.add_applyer).performClick();
        // The applicant field starts SelectPersonActivity for a result. The faked result carries
        // parallel one-entry userids and usernames lists.
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(SelectPersonActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("userids", new ArrayList<>(Arrays.asList("lisi")))
                .putStringArrayListExtra("usernames", new ArrayList<>(Arrays.asList("李四"))));
        settle();
        // After settling, the role has been fetched for the picked user and replaces the signed-in
        // user's role.
        assertEquals("外委人员", role.getText().toString());
        fillAndPhotograph(add);

        add.findViewById(R.id.right_sure_text).performClick();
        settle();
        List<JSONObject> kept = server.getStore().table("entrance");
        assertEquals(1, kept.size());
        JSONObject application = kept.get(0);
        // applyid holds the picked user's id rather than the signed-in user's, and type 0
        // separates staff rows from type 1 visitor rows.
        assertEquals("lisi", application.getString("applyid"));
        assertEquals("外委人员", application.getString("rolename"));
        assertEquals("0", application.getString("type"));
        sendTo(startedScreen(ApprovalActivity.class).get(), "赵六");

        screen.pause().resume();
        settle();
        assertEquals(1, items(applications).size());
        // Position 1 opens the detail of the one listed application.
        applications.performItemClick(null, 1, 0);
        StaffApplicationDetailActivity detail = next(list, StaffApplicationDetailActivity.class).get();
        settle();
        assertEquals("李四", ((TextView) detail.findViewById(R.id.applyer)).getText().toString());
        assertEquals("外委人员", ((TextView) detail.findViewById(R.id.add_rolename)).getText().toString());
        // visitors' applications are kept apart
        assertEquals(0, server.getStore().findAll("entrance", "type", "1").size());
    }

    @Test
    public void anEmployeeWithoutAnEntranceRoleCannotApply() throws Exception {
        // Removing the signed-in user's entrancepertyp row leaves the role empty, so a complete
        // form still fails on the role check.
        server.getStore().delete("entrancepertyp", "userid", "zhangsan");
        StaffApplicationListActivity list = open("MBSEP00111", StaffApplicationListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_add).performClick();
        StaffApplicationAddActivity add = next(list, StaffApplicationAddActivity.class).get();
        settle();
        assertEquals("", ((TextView) add.findViewById(R.id.add_rolename)).getText().toString());
        fillAndPhotograph(add);
        add.findViewById(R.id.right_sure_text).performClick();
        assertEquals("请选择人员类型！", ShadowToast.getTextOfLatestToast());
        settle();
        // No save request went out after the role check refused the submit.
        assertTrue(server.getRequests("saveOrUpdateEntrance").isEmpty());
    }

    @Test
    public void aPhotoThatFailsToUploadStartsNoFlowAndSaysSo() throws Exception {
        // Every upload fails, so the form reports it and does not finish.
        server.register("mobileUploadFileServlet", request -> "{\"result\":\"fail\"}");
        StaffApplicationListActivity list = open("MBSEP00111", StaffApplicationListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_add).performClick();
        StaffApplicationAddActivity add = next(list, StaffApplicationAddActivity.class).get();
        settle();
        fillAndPhotograph(add);
        add.findViewById(R.id.right_sure_text).performClick();
        settle();
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void theSearchFindsByThePickedApplicant() throws Exception {
        // E1 is the picked applicant's staff row, E2 belongs to someone else, and E3 has the same
        // applicant but type 1. Only E1 is expected back.
        for (String[] row : new String[][]{{"E1", "李四", "0"}, {"E2", "王五", "0"}, {"E3", "李四", "1"}}) {
            server.getStore().insert("entrance", new JSONObject(true).fluentPut("entranceno", row[0]).fluentPut("orgno", "ORG01")
                    .fluentPut("applyer", row[1]).fluentPut("applytime", "2024-05-01").fluentPut("type", row[2])
                    .fluentPut("status", "审批中"));
        }
        StaffApplicationListActivity list = open("MBSEP00111", StaffApplicationListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_seach).performClick();
        StaffApplicationSearchActivity search = next(list, StaffApplicationSearchActivity.class).get();
        search.findViewById(R.id.applyer).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(search).getNextStartedActivityForResult();
        // The stored rows hold only the applicant's name, and the picked person carries the same
        // name, so the search matches on that name.
        shadowOf(search).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("userids", new ArrayList<>(Arrays.asList("lisi")))
                .putStringArrayListExtra("usernames", new ArrayList<>(Arrays.asList("李四"))));
        search.findViewById(R.id.search).performClick();
        StaffApplicationSearchResultActivity found = next(search, StaffApplicationSearchResultActivity.class).get();
        settle();
        List<?> rows = items((ListView) found.findViewById(R.id.listview));
        assertEquals(1, rows.size());
        assertEquals("E1", ((ApplicationListBean.RowsBean) rows.get(0)).getEntranceno());
    }

    /**
     * Fills the place, picks 否 for ishigh and adds the three photos, leaving the applicant and
     * role as the form set them.
     */
    private static void fillAndPhotograph(StaffApplicationAddActivity add) throws Exception {
        ((EditText) add.findViewById(R.id.place)).setText("西安");
        add.findViewById(R.id.add_ishigh).performClick();
        pick("否");
        for (int group : new int[]{R.id.idcard, R.id.health, R.id.route}) {
            add.findViewById(group).findViewById(R.id.take_photo).performClick();
            ShadowActivity.IntentForResult selector = shadowOf(add).getNextStartedActivityForResult();
            // The file name is built from the group id, so each of the three photos is named
            // differently.
            shadowOf(add).receiveResult(selector.intent, Activity.RESULT_OK, photos("STAFF_" + group + ".jpg"));
        }
    }
}
