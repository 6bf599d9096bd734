/*
 * Opens the cease-work form in add mode and adapts the shared info screen it extends: its own
 * layout and container, an add title, and a fixed set of editable fields. When no key is passed,
 * it fills the issuer from the current user and both dates from the current time before the form
 * is shown.
 */
package net.telvonix.mdzhaj.ui.stopwork.add;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.stopwork.CeaseWorkInfoActivity;
import net.telvonix.mdzhaj.ui.stopwork.list.CeaseWorkListActivity;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OprFiled;

/**
 * 新建停工令，或继续编辑本人的草稿（状态“00”）。提交时先保存，再启动流程。
 */
public class CeaseWorkAddActivity extends CeaseWorkInfoActivity {

    /**
     * @param ceaseworkno 草稿的主键；新建时传空串
     */
    public static void jumpCeaseAdd(Context context, String ceaseworkno) {
        Intent intent = new Intent(context, CeaseWorkAddActivity.class);
        // An empty string marks a new record; initView tests it with TextUtils.isEmpty, which is
        // also true for null.
        intent.putExtra("pkValue", ceaseworkno);
        intent.putExtra("clazz", CeaseWorkListActivity.class.getName());
        // The detail screen passes false under the same key.
        intent.putExtra("isAdd", true);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cease_work_add;
    }

    @Override
    protected ViewManager getViewManager() {
        return new ViewManager(findViewById(R.id.cease_work_add_container), ceaseWorkInfoBean);
    }

    @Override
    protected void initView() {
        super.initView();
        headerLayout.showTitle(getString(R.string.cease_work_add_title));
        setOprFlds(getOprFlds());
        // 新建时下达人为当前用户，下达时间和停工时间默认为当前时间
        if (TextUtils.isEmpty(pkValue)) {
            // One timestamp is read and used for both dates, so the issue time and the cease time
            // start out equal.
            String now = DateFormatUtil.getNowDateSFString();
            ceaseWorkInfoBean.setCreateuserid(Utils.getUserId());
            ceaseWorkInfoBean.setCreateusername(Utils.getUserName());
            ceaseWorkInfoBean.setCreatedate(now);
            ceaseWorkInfoBean.setCeasedate(now);
            // Pushes the defaults just written to the bean onto the form views.
            viewManager.updateWithBean(ceaseWorkInfoBean);
        }
    }

    /**
     * 可填写字段；contractoruserid 选填
     */
    private List<OprFiled> getOprFlds() {
        List<OprFiled> flds = new ArrayList<>();
        flds.add(new OprFiled.Builder().fldid("contractorno").build());
        // The other fields leave necessary unset and keep the builder's default.
        flds.add(new OprFiled.Builder().fldid("contractoruserid").necessary(false).build());
        flds.add(new OprFiled.Builder().fldid("area").build());
        flds.add(new OprFiled.Builder().fldid("ceasedate").build());
        flds.add(new OprFiled.Builder().fldid("reason").build());
        return flds;
    }
}
