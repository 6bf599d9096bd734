package net.telvonix.mdzhaj.ui.defectmanager;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** 缺陷管理 from the home grid: a new defect with its photo, started, then confirmed from the confirmer's to-do. */
public class DefectListActivityTest extends MaterialTestCase {

    @Test
    public void aNewDefectIsRegisteredStartedAndConfirmed() throws Exception {
        // what the splash's App.init() sets up
        App.initImageLoader(context);
        signIn("zhangsan", "张三");
        DefectListActivity home = openModule("MBMCG00027", DefectListActivity.class).get();
        home.findViewById(R.id.right_im).performClick();
        DefectCreateActivity form = next(home, DefectCreateActivity.class);
        // the finder's own department comes with the references, its crew is picked among the department's
        await(() -> "检修部".equals(text(form, R.id.fun_dept)));
        refer(form, R.id.fun_crw, "锅炉检修班");

        // the device, found by a word of its name
        form.findViewById(R.id.elc_nam).performClick();
        NewElcSearchActivity devices = picker(form, NewElcSearchActivity.class);
        // searched once the first list (all devices) is in: it would replace the search's
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        EditText keyword = (EditText) devices.findViewById(R.id.search_content);
        keyword.setText("A给水泵");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView deviceList = (ListView) devices.findViewById(R.id.goods_listview);
        await(() -> rows(deviceList) == 1);
        row(deviceList, 0).performClick();
        handBack(form, devices);
        assertEquals("1号机组A给水泵", text(form, R.id.elc_nam));

        // its fault and symptom (the description follows them), and the other references
        refer(form, R.id.flt_nam, "机械密封泄漏");
        refer(form, R.id.sym_nam, "漏水");
        assertEquals("故障：机械密封泄漏，症状：漏水", text(form, R.id.lim_sht));
        refer(form, R.id.rmfurna_nam, "1号机组");
        refer(form, R.id.skl_nam, "热机");
        refer(form, R.id.lim_typ, "二类缺陷");
        refer(form, R.id.dutpla_nam, "运行部");
        refer(form, R.id.dut_crw_nam, "运行一值");
        form.findViewById(R.id.place).performClick();
        choose(form, "汽机平台");
        form.findViewById(R.id.defect_add_check_imagelayout).findViewById(R.id.take_photo).performClick();
        answer(form, photo("QX_01.jpg"));

        // 提交: kept with its photo, then sent on to 李四 to confirm
        form.findViewById(R.id.right_sure_text).performClick();
        sendTo("李四");
        List<JSONObject> defects = server.getStore().table("defect");
        JSONObject defect = defects.get(defects.size() - 1);
        assertEquals("故障：机械密封泄漏，症状：漏水", defect.getString("LIM_SHT"));
        assertEquals("缺陷确认", defect.getString("LIM_STANAM"));
        assertEquals("PL02", defect.getString("PLACE_NO"));
        assertEquals("D21", defect.getString("FUN_CRW"));
        assertEquals(1, server.getStore().findAll("attachment", "keyNo", defect.getString("LIM_NO")).size());

        // 李四 opens it from his to-do, sees it as registered and sends it on to 消缺处理
        signIn("lisi", "李四");
        DefectListActivity his = openModule("MBMCG00027", DefectListActivity.class).get();
        ListView todo = (ListView) his.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.defect_viewpager + ":0")
                .getView().findViewById(R.id.defect_list_listview);
        await(() -> rows(todo) == 1);
        clickRow(todo, 0);
        DefectDetailActivity detail = next(his, DefectDetailActivity.class);
        await(() -> "1号机组A给水泵".equals(text(detail, R.id.elc_nam)) && "汽机平台".equals(text(detail, R.id.place)));
        assertEquals("缺陷确认", text(detail, R.id.lim_sta));
        assertEquals(1, ((EditImageLayout) detail.findViewById(R.id.defect_detail_check_imagelayout)).getDocs().size());
        await(() -> detail.findViewById(R.id.right_sure_text).isShown());
        pick(detail.findViewById(R.id.right_sure_text), "同意");
        sendTo("赵六");
        assertEquals("04", server.getStore().find("defect", "LIM_NO", defect.getString("LIM_NO")).getString("LIM_STA"));
    }

    /** Picks the reference named so for the field, in the picker it opens. */
    private void refer(Activity form, int field, String name) throws Exception {
        form.findViewById(field).performClick();
        RefrenceSelectActivity picker = picker(form, RefrenceSelectActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.listView);
        await(() -> position(list, name) >= 0);
        list.performItemClick(null, position(list, name), 0);
        handBack(form, picker);
        assertEquals(name, text(form, field));
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((net.telvonix.mdzhaj.http.entity.response.RefrenceBean) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }
}
