/*
 * Drives quality check points from the list into the detail screen. Entering a measured value
 * updates the pass or fail label against the point's bounds. Starting the flow saves the values
 * and the execution photo and sends the point for review. At the acceptance step the acceptance
 * photo is demanded, and the search screen filters by department, group and status. openMine opens
 * the list on its second page and opens its one row, QC01. settle is called after each step that
 * reaches the server, before its results are checked.
 */
package net.telvonix.mdzhaj.ui.qualitycheck;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SiteTestCase;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.qualitycheck.detail.QualityCheckInfoActivity;
import net.telvonix.mdzhaj.ui.qualitycheck.list.QualityCheckListActivity;
import net.telvonix.mdzhaj.ui.qualitycheck.list.QualityCheckListBean;
import net.telvonix.mdzhaj.ui.qualitycheck.search.QualityCheckSearchActivity;
import net.telvonix.mdzhaj.ui.qualitycheck.search.QualityCheckSearchResultActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QualityCheckListActivityTest extends SiteTestCase {

    @Test
    public void aQualityPointIsMeasuredWithItsPhotoAndSentForReview() throws Exception {
        QualityCheckInfoActivity point = openMine();
        assertEquals("给水泵轴承间隙测量", ((TextView) point.findViewById(R.id.quality_check_info_dec_text)).getText().toString());

        // within 0.10 to 0.15: 合格
        ((EditText) point.findViewById(R.id.quality_check_info_truth_text)).setText("0.12");
        assertEquals("合格", ((TextView) point.findViewById(R.id.quality_check_info_confirmsta_text)).getText().toString());
        ((EditText) point.findViewById(R.id.quality_check_info_performance_text)).setText("间隙符合标准");
        ((TextView) point.findViewById(R.id.quality_check_info_donetime_text)).setText("2024-05-08 10:00");
        // The take_photo button inside imagelayout belongs to the execution photo. Feeding the
        // picker's intent back with receiveResult makes the screen hold one photo as if it had
        // been chosen.
        point.findViewById(R.id.imagelayout).findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult selector = shadowOf(point).getNextStartedActivityForResult();
        shadowOf(point).receiveResult(selector.intent, Activity.RESULT_OK, photos("IMG_0401.jpg"));

        // 操作, 启动流程: kept with its execution photo, then sent to 赵六
        point.findViewById(R.id.pick_operate_text).performClick();
        pick("启动流程");
        settle();
        JSONObject kept = server.getStore().find("quality", "qualityno", "QC01");
        assertEquals("0.12", kept.getString("truth"));
        // The store keeps both the result code "Y" and its label 合格.
        assertEquals("Y", kept.getString("confirmsta"));
        assertEquals("合格", kept.getString("confirmstanam"));
        assertEquals("2024-05-08 10:00", kept.getString("donetime"));
        // Exactly one attachment is kept under QC01, and it has stage "0".
        List<JSONObject> photos = server.getStore().findAll("attachment", "keyNo", "QC01");
        assertEquals(1, photos.size());
        assertEquals("0", photos.get(0).getString("stage"));
        sendTo(startedScreen(ApprovalActivity.class).get(), "赵六");
        // Read again from the store after sending, as the status changes only once the approval
        // screen has sent.
        assertEquals("02|审核", server.getStore().find("quality", "qualityno", "QC01").getString("status"));
    }

    @Test
    public void aValueOutsideItsBoundsFailsAndAnAcceptanceNeedsItsPhoto() throws Exception {
        QualityCheckInfoActivity point = openMine();
        EditText truth = (EditText) point.findViewById(R.id.quality_check_info_truth_text);
        TextView result = (TextView) point.findViewById(R.id.quality_check_info_confirmsta_text);
        // 0.16 is above the upper bound and 0.09 below the lower, so both fail. 0.15 passes, so
        // the upper bound itself counts as passing.
        truth.setText("0.16");
        assertEquals("不合格", result.getText().toString());
        truth.setText("0.09");
        assertEquals("不合格", result.getText().toString());
        truth.setText("0.15");
        assertEquals("合格", result.getText().toString());

        // at 待验收 the acceptance photo is asked for before anything is sent
        server.getStore().insert("flow", new JSONObject(true).fluentPut("instNo", "F1").fluentPut("tblNam", "WOWOPMST")
                .fluentPut("pkValue", "QC02").fluentPut("status", "running").fluentPut("node", "03").fluentPut("nodeName", "待验收")
                .fluentPut("userId", "zhangsan").fluentPut("todoNo", "T1").fluentPut("starter", "lisi"));
        server.getStore().find("quality", "qualityno", "QC02").put("status", "03|待验收");
        QualityCheckListActivity list = open("MBMCG00044", QualityCheckListActivity.class).get();
        settle();
        ListView todo = (ListView) list.findViewById(R.id.quality_check_listview);
        assertEquals(1, items(todo).size());
        // Position 1 opens the list's only point, the same as the other list clicks here.
        todo.performItemClick(null, 1, 0);
        QualityCheckInfoActivity acceptance = next(list, QualityCheckInfoActivity.class).get();
        settle();
        // At 待验收 the photo button inside check_imagelayout is shown, separate from the execution
        // photo's layout.
        assertEquals(View.VISIBLE, acceptance.findViewById(R.id.check_imagelayout).findViewById(R.id.take_photo).getVisibility());
        acceptance.findViewById(R.id.pick_operate_text).performClick();
        pick("同意");
        // The toast comes right after the pick, before settle, so the check happens before any
        // request is made.
        assertEquals("请选择验收图片", ShadowToast.getTextOfLatestToast());
        settle();
        // No upload request reached the server at all, so nothing was sent without the photo.
        assertTrue(server.getRequests("mobileUploadFileServlet").isEmpty());
    }

    @Test
    public void aPointWithOnlyALowerBoundIsJudgedOnceItsValueIsANumber() throws Exception {
        signIn("lisi", "李四");
        QualityCheckInfoActivity point = openMine();
        EditText truth = (EditText) point.findViewById(R.id.quality_check_info_truth_text);
        TextView result = (TextView) point.findViewById(R.id.quality_check_info_confirmsta_text);
        // at least 500: a value typed from its sign on
        truth.setText("-");
        truth.setText("-5");
        assertEquals("不合格", result.getText().toString());
        // 600 is above the lower bound, and with no upper bound it passes.
        truth.setText("600");
        assertEquals("合格", result.getText().toString());
    }

    @Test
    public void theSearchFindsByDepartmentGroupAndStatus() throws Exception {
        QualityCheckListActivity list = open("MBMCG00044", QualityCheckListActivity.class).get();
        list.findViewById(R.id.right_im).performClick();
        QualityCheckSearchActivity search = next(list, QualityCheckSearchActivity.class).get();
        settle();
        // a group needs its department first
        search.findViewById(R.id.quality_check_group).performClick();
        // With no department chosen, the group click only shows the toast.
        assertEquals("请先选择检修部门！", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.quality_check_dept).performClick();
        ShadowActivity.IntentForResult depts = shadowOf(search).getNextStartedActivityForResult();
        // The department picker is started with request_action getOperateCstList; its result
        // returns department D20.
        assertEquals("getOperateCstList", depts.intent.getStringExtra("request_action"));
        shadowOf(search).receiveResult(depts.intent, Activity.RESULT_OK, new Intent().putExtra("no", "D20").putExtra("name", "检修部"));
        search.findViewById(R.id.quality_check_group).performClick();
        ShadowActivity.IntentForResult groups = shadowOf(search).getNextStartedActivityForResult();
        // Once a department is set, the group click starts SelectForeignActivity, and its result
        // sets group G22.
        assertEquals(SelectForeignActivity.class.getName(), groups.intent.getComponent().getClassName());
        shadowOf(search).receiveResult(groups.intent, Activity.RESULT_OK, new Intent().putExtra("no", "G22").putExtra("name", "电气班"));
        search.findViewById(R.id.quality_check_status).performClick();
        pick("待提交");
        search.findViewById(R.id.quality_check_search).performClick();
        QualityCheckSearchResultActivity found = next(search, QualityCheckSearchResultActivity.class).get();
        settle();
        List<?> rows = items((ListView) found.findViewById(R.id.quality_check_listview));
        assertEquals(1, rows.size());
        // The search result must hold exactly one row, QC02, read as a
        // QualityCheckListBean.RowsBean.
        assertEquals("QC02", ((QualityCheckListBean.RowsBean) rows.get(0)).getQualityno());
        XListView pulled = (XListView) found.findViewById(R.id.quality_check_listview);
        // A pull-down starts a refresh of the result list; the await ends when refreshing is over,
        // so a refresh must finish.
        pullDown(pulled);
        await(() -> !pulled.getPullRefreshing());
    }

    /** The point of the one signed in (张三's QC01), from the 待提交 tab. */
    private QualityCheckInfoActivity openMine() throws Exception {
        QualityCheckListActivity list = open("MBMCG00044", QualityCheckListActivity.class).get();
        settle();
        ViewPager tabs = (ViewPager) list.findViewById(R.id.custom_viewpager);
        // The second page loads its own list, so settle is called again before its rows are read.
        tabs.setCurrentItem(1);
        settle();
        ListView toSubmit = (ListView) ((ViewGroup) tabs.getChildAt(1)).findViewById(R.id.quality_check_listview);
        // Exactly one row is required, so the click below can only open QC01.
        assertEquals(1, items(toSubmit).size());
        toSubmit.performItemClick(null, 1, 0);
        QualityCheckInfoActivity point = next(list, QualityCheckInfoActivity.class).get();
        settle();
        return point;
    }
}
