/*
 * Robolectric tests that drive the vaccination module against the test server held by the base
 * class. Screens run in this order: list, add form, detail and dose report. The first test creates
 * a record through the add form and checks that the required-field prompts appear one at a time.
 * It then reports one dose with a photo and looks in the server's store for the new process row
 * and its file. The second test seeds a record one dose short and completes that record behind the
 * open report screen. It checks that the late report is refused, nothing is uploaded, and the
 * detail screen stops offering a report.
 */
package net.telvonix.mdzhaj.ui.vaccination;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.TrainingTestCase;
import net.telvonix.mdzhaj.ui.vaccination.add.VaccinationAddActivity;
import net.telvonix.mdzhaj.ui.vaccination.detail.VaccinationDetailActivity;
import net.telvonix.mdzhaj.ui.vaccination.list.VaccinationListActivity;
import net.telvonix.mdzhaj.ui.vaccination.list.VaccinationListResp;
import net.telvonix.mdzhaj.ui.vaccination.report.VaccinationReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import plantserver.FileEndpoints;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VaccinationTest extends TrainingTestCase {

    @Test
    public void aVaccinationIsAddedAndADoseReportedWithItsProof() throws Exception {
        App.initImageLoader(context);
        // 疫苗接种: the list, then 新建
        ActivityController<VaccinationListActivity> listing = Robolectric.buildActivity(VaccinationListActivity.class,
                moduleIntent("MBSEP00108", VaccinationListActivity.class));
        // setup() runs the activity through create, start and resume, so the list starts loading
        // right away.
        VaccinationListActivity list = listing.setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // The wait makes sure the first list load has reached the server before the add form
        // opens.
        await(() -> server.getRequests("getVaccinationList").size() == 1);
        list.findViewById(R.id.right_im).performClick();
        VaccinationAddActivity add = started(VaccinationAddActivity.class);

        // every field is required, the epidemic first
        add.findViewById(R.id.submit_btn).performClick();
        // Submitting an empty form shows only the first missing field's prompt, so the order of
        // the prompts below is part of what is checked.
        assertEquals("请选择疫情名称", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.eqidemicno).performClick();
        ShadowActivity.IntentForResult epidemic = shadowOf(add).getNextStartedActivityForResult();
        // The epidemic picker is opened as a chooser for a result, and the action it should query
        // goes in the request_action extra.
        assertEquals("getEqidemicNo", epidemic.intent.getStringExtra("request_action"));
        // The result is delivered by hand: the form is given the chosen epidemic's number and
        // name, as the chooser would return them.
        shadowOf(add).receiveResult(epidemic.intent, Activity.RESULT_OK, new Intent().putExtra("no", "YQ02").putExtra("name", "流行性感冒"));
        add.findViewById(R.id.staffer).performClick();
        ShadowActivity.IntentForResult person = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(person.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("userids", new ArrayList<>(Arrays.asList("lisi")))
                .putStringArrayListExtra("usernames", new ArrayList<>(Arrays.asList("李四"))));
        ((TextView) add.findViewById(R.id.num)).setText("2");
        // With epidemic, person and count filled in, the only field still empty is the note, so
        // its prompt shows next.
        add.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入接种说明", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.note)).setText("秋季流感疫苗");
        add.findViewById(R.id.submit_btn).performClick();
        // The form finishing is the sign that the submission was accepted.
        await(add::isFinishing);

        // back on the list: 李四, none of two doses yet
        listing.pause().resume();
        // The adapter counts two entries beyond the records, so a count minus two of one means
        // exactly one record is listed, at adapter index 1.
        await(() -> rows.getAdapter().getCount() - 2 == 1);
        VaccinationListResp.RowsBean row = (VaccinationListResp.RowsBean) rows.getAdapter().getItem(1);
        assertEquals("李四", row.getStaff());
        // The progress reads done/needed: no doses yet out of the 2 entered in the count field.
        assertEquals("0/2", row.getProgress());
        rows.getAdapter().getView(1, null, rows).performClick();
        VaccinationDetailActivity detail = started(VaccinationDetailActivity.class);
        TextView report = (TextView) detail.findViewById(R.id.right_sure_text);
        await(() -> "进度汇报".equals(report.getText().toString()));
        assertEquals("流行性感冒", ((TextView) detail.findViewById(R.id.eqidemic)).getText().toString());

        // the first dose, with its proof
        report.performClick();
        VaccinationReportActivity dose = started(VaccinationReportActivity.class);
        assertEquals("0/2", ((TextView) dose.findViewById(R.id.progress)).getText().toString());
        dose.findViewById(R.id.submit_btn).performClick();
        // A dose cannot be reported without a proof picture.
        assertEquals("请选择接种证明", ShadowToast.getTextOfLatestToast());
        dose.findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult selector = shadowOf(dose).getNextStartedActivityForResult();
        // The selector returns one camera photo, so this dose carries exactly one file.
        shadowOf(dose).receiveResult(selector.intent, Activity.RESULT_OK, selected(cameraPhoto("IMG_0201.jpg")));
        dose.findViewById(R.id.submit_btn).performClick();
        await(dose::isFinishing);

        // Process rows are linked to their record by pkValue, and one submitted dose must leave
        // exactly one row.
        List<JSONObject> done = server.getStore().findAll("vaccinationprocess", "pkValue", row.getPkValue());
        assertEquals(1, done.size());
        // The proof is stored under the YMJZJD type and keyed by the process row's number, not by
        // the record's.
        List<JSONObject> proof = FileEndpoints.listFor(server.getStore(), "YMJZJD", done.get(0).getString("processno"));
        assertEquals("IMG_0201.jpg", proof.get(0).getString("filename"));
    }

    @Test
    public void noDoseIsReportedBeyondThoseNeeded() throws Exception {
        App.initImageLoader(context);
        // Seeds record V1, which needs 2 doses.
        server.getStore().insert("vaccination", new JSONObject(true).fluentPut("pkValue", "V1").fluentPut("eqidemicno", "YQ01")
                .fluentPut("staffer", "wangwu").fluentPut("num", "2").fluentPut("note", "两针").fluentPut("orgno", "ORG01"));
        // One dose already exists for V1, so the list should show 1/2.
        server.getStore().insert("vaccinationprocess", new JSONObject(true).fluentPut("processno", "P1").fluentPut("pkValue", "V1")
                .fluentPut("date", "2024-03-01"));
        VaccinationListActivity list = openModule("MBSEP00108", VaccinationListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listView);
        await(() -> rows.getAdapter().getCount() - 2 == 1);
        assertEquals("1/2", ((VaccinationListResp.RowsBean) rows.getAdapter().getItem(1)).getProgress());
        rows.getAdapter().getView(1, null, rows).performClick();
        // The detail screen is built from the intent the click started and kept as a controller,
        // so it can be paused and resumed later.
        ActivityController<VaccinationDetailActivity> opened = Robolectric.buildActivity(VaccinationDetailActivity.class,
                startedIntent(VaccinationDetailActivity.class)).setup();
        TextView report = (TextView) opened.get().findViewById(R.id.right_sure_text);
        await(() -> "进度汇报".equals(report.getText().toString()));
        report.performClick();
        VaccinationReportActivity dose = started(VaccinationReportActivity.class);

        // meanwhile the second dose is reported elsewhere: this one is refused and nothing is uploaded
        server.getStore().insert("vaccinationprocess", new JSONObject(true).fluentPut("processno", "P2").fluentPut("pkValue", "V1")
                .fluentPut("date", "2024-04-01"));
        dose.findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult selector = shadowOf(dose).getNextStartedActivityForResult();
        shadowOf(dose).receiveResult(selector.intent, Activity.RESULT_OK, selected(cameraPhoto("IMG_0301.jpg")));
        dose.findViewById(R.id.submit_btn).performClick();
        await(() -> "服务错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused report leaves the screen open.
        assertEquals(false, dose.isFinishing());
        // The refusal happens before any file upload request is made.
        assertEquals(0, server.getRequests("mobileUploadFileServlet").size());

        // back on the record: all doses reported, no more reporting offered
        opened.pause().resume();
        // Waits until the third getVaccinationInfo request has been served and the report action
        // text has been cleared.
        await(() -> server.getRequests("getVaccinationInfo").size() == 3 && "".equals(report.getText().toString()));
        ListView doses = (ListView) opened.get().findViewById(R.id.listView);
        // The dose list has one entry beyond its rows, so the two stored doses show as a count of
        // 3.
        assertEquals(2, doses.getAdapter().getCount() - 1);
    }
}
