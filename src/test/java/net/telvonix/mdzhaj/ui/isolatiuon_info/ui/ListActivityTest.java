/*
 * Robolectric tests of the isolation-records module, opened through module id MBSEP00109 on
 * IsolationTestCase's seed. The tests add records (with or without the isolation report the type
 * requires), relieve ongoing ones, and check the ongoing and relieved tabs and the store's
 * insulate and file rows. isolation() seeds an ongoing record together with its report file, and
 * opened() reaches it from the first tab. choose() retries the bottom popup until its options have
 * loaded, and today() confirms the date picker. The person and department pickers are answered
 * with result intents.
 */
package net.telvonix.mdzhaj.ui.isolatiuon_info.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.IsolationTestCase;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.SortUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import plantserver.FileEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListActivityTest extends IsolationTestCase {

    @Before
    public void images() {
        // The app's image loader is set up before any screen is opened.
        App.initImageLoader(context);
    }

    @Test
    public void aNewIsolationWithItsReportIsKeptAndListedAsOngoing() throws Exception {
        // The controller is kept so that back(screen) can return to this list later.
        ActivityController<ListActivity> screen = openModule("MBSEP00109", ListActivity.class);
        ListActivity list = screen.get();
        list.findViewById(R.id.right_im).performClick();
        DetailActivity add = next(list, DetailActivity.class);
        // A new record fills in the current epidemic asynchronously, so the test waits for it
        // before using the form.
        await(() -> "2022年春季疫情防控".equals(text(add, R.id.eqidemic)));
        assertEquals("张三", text(add, R.id.staffer));

        // the person is picked from the company's people; his department comes with him
        add.findViewById(R.id.staffer).performClick();
        // The request that the staffer tap made is kept, so the picker's result can be delivered
        // to it.
        Intent asked = asked(add).intent;
        MySelectPersonActivity people = Robolectric.buildActivity(MySelectPersonActivity.class, asked).setup().get();
        ListView everyone = (ListView) people.findViewById(R.id.create_group_list_friends);
        // The picker lists four people; the person is found by name, not by position.
        await(() -> rows(everyone) == 4);
        int wangwu = indexOfUser(everyone, "王五");
        everyone.performItemClick(null, wangwu, 0);
        assertTrue(people.isFinishing());
        // The picker's result is handed back to the form by hand, with the request it answers.
        shadowOf(add).receiveResult(asked, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        assertEquals("王五", text(add, R.id.staffer));
        // The department comes from the person chosen.
        assertEquals("运行一值", text(add, R.id.dept));

        choose((TextView) add.findViewById(R.id.type), "集中隔离");
        add.findViewById(R.id.startdate).performClick();
        // today() confirms the start date at the picker's default.
        today();
        ((EditText) add.findViewById(R.id.address)).setText("二号宿舍楼302");
        ((EditText) add.findViewById(R.id.des)).setText("密接人员，隔离观察14天");

        // 集中隔离 needs its isolation report
        add.findViewById(R.id.right_sure_text).performClick();
        // A 集中隔离 record is refused until its isolation report is attached.
        assertEquals("请上传隔离报告", toast());
        add.findViewById(R.id.glbg).findViewById(R.id.take_photo).performClick();
        // The camera answer is given directly as the photo result.
        answer(add, photo("GL_01.jpg"));
        add.findViewById(R.id.right_sure_text).performClick();
        await(add::isFinishing);

        JSONObject kept = server.getStore().table("insulate").get(0);
        // State "00" marks an ongoing isolation.
        assertEquals("00", kept.getString("state"));
        assertEquals("wangwu", kept.getString("staffer"));
        assertEquals("D11", kept.getString("deptno"));
        assertEquals("集中隔离", kept.getString("type"));
        // The start date is kept in ISO form, as LocalDate.toString gives it.
        assertEquals(LocalDate.now().toString(), kept.getString("startdate"));
        assertEquals("zhangsan", kept.getString("recorderno"));
        // The report is filed under table SFYQGLMST with the record's pkValue as its key.
        assertEquals(1, FileEndpoints.listFor(server.getStore(), "SFYQGLMST", kept.getString("pkValue")).size());

        // back on the list, the ongoing tab shows it
        back(screen);
        // Tab 0 is the ongoing one.
        ListView ongoing = tab(list, R.id.attend_tab, 0, R.id.isofilling_listview);
        await(() -> shown(ongoing) == 1);
        View row = ongoing.getAdapter().getView(ongoing.getHeaderViewsCount(), null, ongoing);
        assertEquals("王五", text(row.findViewById(R.id.staff)));
        assertEquals("2022年春季疫情防控", text(row.findViewById(R.id.epidemic_name)));
        assertEquals("集中隔离", text(row.findViewById(R.id.status)));
    }

    @Test
    public void anOngoingIsolationIsRelievedWithItsReportAndThenShownReadOnly() throws Exception {
        // isolation() also stores a report file for the record, which is why one photo shows.
        JSONObject ongoing = isolation("701", "lisi", "李四");
        server.getStore().insert("insulate", ongoing);
        DetailActivity detail = opened("李四");
        assertEquals("运行一值", text(detail, R.id.dept));
        assertEquals("集中隔离", text(detail, R.id.type));
        assertEquals(1, ((GridView) detail.findViewById(R.id.glbg).findViewById(R.id.grid_photo)).getAdapter().getCount());
        // the record's fields are locked; the relief date and recorder are today's and the user's
        assertTrue(!detail.findViewById(R.id.address).isEnabled());

        TextView action = (TextView) detail.findViewById(R.id.right_sure_text);
        // The first tap switches the screen into relief mode and relabels the button to 提交; the
        // second tap submits.
        assertEquals("解除", action.getText().toString());
        action.performClick();
        assertEquals("提交", action.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_relieve).getVisibility());
        // The relief date defaults to today and the recorder to the signed-in user.
        assertEquals(LocalDate.now().toString(), text(detail, R.id.relidate));
        assertEquals("张三", text(detail, R.id.relieverrecorder));
        choose((TextView) detail.findViewById(R.id.consequencename), "解除隔离");
        ((EditText) detail.findViewById(R.id.relievedes)).setText("隔离期满，核酸阴性");
        action.performClick();
        // Relieving a 集中隔离 record also needs its relief report.
        assertEquals("请上传解除报告", toast());
        detail.findViewById(R.id.jcbg).findViewById(R.id.take_photo).performClick();
        answer(detail, photo("JC_01.jpg"));
        action.performClick();
        await(detail::isFinishing);

        JSONObject relieved = server.getStore().find("insulate", "pkValue", "701");
        // State "01" marks a relieved isolation.
        assertEquals("01", relieved.getString("state"));
        assertEquals("解除隔离", relieved.getString("consequencename"));
        assertEquals("张三", relieved.getString("relieverecordername"));
        // The relief report is filed under relieveNo, not under the record's pkValue.
        assertEquals(1, FileEndpoints.listFor(server.getStore(), "SFYQGLMST", relieved.getString("relieveNo")).size());

        // it has left the ongoing tab for the relieved one, and opens there read-only
        ListActivity again = openModule("MBSEP00109", ListActivity.class).get();
        // Tab 1 holds the relieved records.
        ListView done = tab(again, R.id.attend_tab, 1, R.id.isofilling_listview);
        await(() -> shown(done) == 1);
        assertEquals(LocalDate.now().toString(),
                text(done.getAdapter().getView(done.getHeaderViewsCount(), null, done).findViewById(R.id.relidate)));
        clickRow(done, 0);
        DetailActivity shown = next(again, DetailActivity.class);
        await(() -> "解除隔离".equals(text(shown, R.id.consequencename)));
        assertEquals("隔离期满，核酸阴性", text(shown, R.id.relievedes));
        // A relieved record opens read-only, with no action button.
        assertEquals(View.GONE, shown.findViewById(R.id.right_sure_text).getVisibility());
        assertEquals(1, ((GridView) shown.findViewById(R.id.jcbg).findViewById(R.id.grid_photo)).getAdapter().getCount());
    }

    @Test
    public void aRecordNeedsItsDescriptionAndAHomeObservationNoReport() throws Exception {
        ListActivity list = openModule("MBSEP00109", ListActivity.class).get();
        list.findViewById(R.id.right_im).performClick();
        DetailActivity add = next(list, DetailActivity.class);
        await(() -> "2022年春季疫情防控".equals(text(add, R.id.eqidemic)));
        add.findViewById(R.id.dept).performClick();
        // The department is chosen through a result carrying deptno and deptname.
        answer(add, new Intent().putExtra("deptno", "D20").putExtra("deptname", "检修部"));
        choose((TextView) add.findViewById(R.id.type), "居家观察");
        add.findViewById(R.id.startdate).performClick();
        today();
        ((EditText) add.findViewById(R.id.address)).setText("家中");
        add.findViewById(R.id.right_sure_text).performClick();
        // The description is checked before anything is sent, so no save request is made.
        assertEquals("请填写描述", toast());
        assertTrue(server.getRequests("saveOrUpdateInsulateInfo").isEmpty());
        ((EditText) add.findViewById(R.id.des)).setText("出差返回，居家观察7天");
        add.findViewById(R.id.right_sure_text).performClick();
        // A 居家观察 record is saved without any report.
        await(() -> "提交成功".equals(toast()));
        JSONObject kept = server.getStore().table("insulate").get(0);
        // With no person picked, the staffer defaults to the signed-in user.
        assertEquals("zhangsan", kept.getString("staffer"));
        assertEquals("检修部", kept.getString("deptname"));
        assertEquals("居家观察", kept.getString("type"));
    }

    @Test
    public void aReliefNeedsItsResult() throws Exception {
        server.getStore().insert("insulate", isolation("702", "wangwu", "王五"));
        DetailActivity detail = opened("王五");
        // This tap only enters relief mode; the next one submits.
        detail.findViewById(R.id.right_sure_text).performClick();
        ((EditText) detail.findViewById(R.id.relievedes)).setText("期满");
        detail.findViewById(R.id.right_sure_text).performClick();
        // Without a result, the relief is refused and no request is sent.
        assertEquals("请填写解除结果", toast());
        assertTrue(server.getRequests("relieveInsulate").isEmpty());
    }

    @Test
    public void aReliefIsRecordedByThePersonPicked() throws Exception {
        // 居家观察 needs no relief report
        server.getStore().insert("insulate", isolation("703", "wangwu", "王五").fluentPut("typeno", "02").fluentPut("type", "居家观察"));
        DetailActivity detail = opened("王五");
        detail.findViewById(R.id.right_sure_text).performClick();
        // The recorder picker answers with parallel lists of user ids and names.
        detail.findViewById(R.id.relieverrecorder).performClick();
        answer(detail, new Intent().putStringArrayListExtra("userids", new ArrayList<>(Arrays.asList("lisi")))
                .putStringArrayListExtra("usernames", new ArrayList<>(Arrays.asList("李四"))));
        choose((TextView) detail.findViewById(R.id.consequencename), "解除隔离");
        ((EditText) detail.findViewById(R.id.relievedes)).setText("观察期满");
        detail.findViewById(R.id.right_sure_text).performClick();
        await(() -> "提交成功".equals(toast()));
        // The picked recorder's id, not the signed-in user's, is saved.
        assertEquals("lisi", server.getStore().find("insulate", "pkValue", "703").getString("relieverecorder"));
    }

    /** The one isolation on the to-do tab, opened from the list once its person shows. */
    private DetailActivity opened(String name) throws Exception {
        ListActivity list = openModule("MBSEP00109", ListActivity.class).get();
        // Tab 0 is the one that lists ongoing records.
        ListView rows = tab(list, R.id.attend_tab, 0, R.id.isofilling_listview);
        await(() -> shown(rows) == 1);
        clickRow(rows, 0);
        DetailActivity detail = next(list, DetailActivity.class);
        await(() -> name.equals(text(detail, R.id.staffer)));
        return detail;
    }

    /** An ongoing isolation of the seed's people, with its isolation report. */
    private JSONObject isolation(String key, String userid, String name) {
        // This file row, keyed by the record's key under SFYQGLMST, is the record's isolation
        // report.
        server.getStore().insert(FileEndpoints.TABLE, new JSONObject(true).fluentPut("fileno", "F" + key)
                .fluentPut("filename", "report.jpg").fluentPut("fileext", "jpg").fluentPut("tabNam", "SFYQGLMST")
                .fluentPut("keyNo", key));
        // State "00" and type "01", 集中隔离, make the record ongoing and report-bound.
        return new JSONObject(true).fluentPut("pkValue", key).fluentPut("state", "00").fluentPut("orgno", "ORG01")
                .fluentPut("eqidemicno", "EQ01").fluentPut("eqidemic", "2022年春季疫情防控").fluentPut("staffer", userid)
                .fluentPut("applyer", name).fluentPut("deptno", "D11").fluentPut("deptname", "运行一值")
                .fluentPut("typeno", "01").fluentPut("type", "集中隔离").fluentPut("address", "二号宿舍楼")
                .fluentPut("startdate", "2024-03-01").fluentPut("recorderno", "zhangsan").fluentPut("recordername", "张三")
                .fluentPut("des", "密接");
    }

    /** Picks the label in the screen's own bottom list (othertools.Tools), once its options have come. */
    private void choose(TextView field, String label) throws Exception {
        // Each try opens the popup and looks for the label. If the options have not come yet, the
        // popup is dismissed and false is returned, so the next try opens it again.
        await(() -> {
            field.performClick();
            PopupWindow popup = popup();
            ListView options = (ListView) popup.getContentView().findViewById(R.id.bottompop_listview);
            for (int i = 0; i < options.getAdapter().getCount(); i++) {
                // Items are compared through String.valueOf, so items of any type can match a
                // label.
                if (label.equals(String.valueOf(options.getAdapter().getItem(i)))) {
                    options.performItemClick(null, i, 0);
                    return true;
                }
            }
            popup.dismiss();
            return false;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes the date the picker opens at (today). */
    private static void today() {
        // The picker dialog is shown by posted work, so the looper is idled before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.date_choose_ok).performClick();
        // The looper is idled again so the confirmed date reaches the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The records the list shows (its adapter names no items, so the rows are counted past the header and footer). */
    private static int shown(ListView list) {
        // A list with no adapter yet counts as empty; otherwise headers and footers are taken from
        // the count, so 1 header, 1 record and 1 footer give 1.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static int indexOfUser(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only SortUser items are compared; any other item is skipped.
            if (item instanceof SortUser && name.equals(((SortUser) item).getUserName())) {
                return i;
            }
        }
        // -1 is returned when no SortUser has that name.
        return -1;
    }
}
