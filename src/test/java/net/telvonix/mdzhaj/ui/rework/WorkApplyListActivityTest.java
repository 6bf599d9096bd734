package net.telvonix.mdzhaj.ui.rework;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SiteTestCase;
import net.telvonix.mdzhaj.ui.rework.add.WorkApplyAddActivity;
import net.telvonix.mdzhaj.ui.rework.detail.WorkApplyDetailActivity;
import net.telvonix.mdzhaj.ui.rework.list.WorkApplyListActivity;
import net.telvonix.mdzhaj.ui.stopwork.detail.CeaseWorkInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import plantserver.FileEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkApplyListActivityTest extends SiteTestCase {

    @Test
    public void anApplicationForAStopWorkIsSavedWithItsPhotoListedAndShown() throws Exception {
        WorkApplyListActivity list = open("MBSEP00009", WorkApplyListActivity.class).get();
        final ListView todo = (ListView) list.findViewById(R.id.base_fragment_listview);
        settle();
        assertEquals(1, server.getRequests("getWorkApplyList").size());
        assertEquals(0, items(todo).size());

        // as the stop-work detail opens it: 申请复工
        Activity ceaseWork = Robolectric.buildActivity(Activity.class).setup().get();
        CeaseWorkInfoBean cease = new CeaseWorkInfoBean();
        cease.setCeaseworkno("CW01");
        cease.setCeaseworkid("TG-2024-001");
        cease.setArea("1号机汽机房");
        cease.setContractorname("华电检修公司");
        WorkApplyInfoActivity.jumpWorkApply(ceaseWork, com.alibaba.fastjson.JSON.toJSONString(cease));
        WorkApplyAddActivity add = next(ceaseWork, WorkApplyAddActivity.class).get();
        ViewGroup form = (ViewGroup) add.findViewById(R.id.work_apply_add_container);
        assertEquals("1号机汽机房", ((TextView) form.findViewWithTag("area")).getText().toString());
        ((EditText) form.findViewWithTag("project")).setText("汽机房管道改造");
        ((EditText) form.findViewWithTag("action")).setText("整改完成，具备复工条件");
        settle();
        form.findViewWithTag("IS_JZ").performClick();
        pick("是");

        // no photo: not sent
        add.findViewById(R.id.right_sure_text).performClick();
        assertEquals("请选择附件", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getRequests("addWorkApply").isEmpty());

        add.findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult selector = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(selector.intent, Activity.RESULT_OK, photos("IMG_0201.jpg"));
        add.findViewById(R.id.right_sure_text).performClick();
        settle();
        List<JSONObject> kept = server.getStore().table("workapply");
        assertEquals(1, kept.size());
        JSONObject apply = kept.get(0);
        assertEquals("汽机房管道改造", apply.getString("project"));
        assertEquals("Y", apply.getString("isfinishno"));
        assertEquals("是", apply.getString("isfinishname"));
        assertEquals("CW01", apply.getString("ceaseworkno"));
        assertEquals("zhangsan", apply.getString("createuserid"));
        assertEquals(1, FileEndpoints.listFor(server.getStore(), "HSEFGLMST", apply.getString("workapplyno")).size());
    }
}
