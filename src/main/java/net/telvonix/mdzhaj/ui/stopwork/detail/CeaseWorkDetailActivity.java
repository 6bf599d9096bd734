/*
 * Shows one cease-work record in view mode: it opens with isAdd false and a caller-given clazz,
 * uses the detail layout and container, and adds a rework button. The button is shown only for a
 * record that has a key and is not a draft, and it passes the whole current bean as JSON to the
 * rework application screen.
 */
package net.telvonix.mdzhaj.ui.stopwork.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.rework.WorkApplyInfoActivity;
import net.telvonix.mdzhaj.ui.stopwork.CeaseWorkInfoActivity;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.SplitUtil;

/**
 * 停工令详情：查看记录、流程操作；已提交的停工令可由此发起复工申请。
 */
public class CeaseWorkDetailActivity extends CeaseWorkInfoActivity {

    /**
     * Looked up in initView; its visibility is set again on every updateView.
     */
    private View reworkView;

    /**
     * @param clazz 流程处理后跳回的页面
     */
    public static void jumpCeaseDetail(Context context, String ceaseworkno, String clazz) {
        Intent intent = new Intent(context, CeaseWorkDetailActivity.class);
        intent.putExtra("pkValue", ceaseworkno);
        intent.putExtra("clazz", clazz);
        intent.putExtra("isAdd", false);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cease_work_detail;
    }

    @Override
    protected ViewManager getViewManager() {
        return new ViewManager(findViewById(R.id.cease_work_detail_container), ceaseWorkInfoBean);
    }

    @Override
    protected void initView() {
        super.initView();
        headerLayout.showTitle(getString(R.string.cease_work_detail_title));
        reworkView = findViewById(R.id.cease_work_detail_rework);
        // The bean is serialized at click time, so the rework screen gets the values loaded most
        // recently.
        reworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 复工申请页从停工令带入编号、区域和承包商
                WorkApplyInfoActivity.jumpWorkApply(mActivity, JSON.toJSONString(ceaseWorkInfoBean));
            }
        });
    }

    @Override
    protected void updateView() {
        super.updateView();
        // 草稿（状态“00”）还未下达，不能申请复工
        String state = SplitUtil.getIdBy1(ceaseWorkInfoBean.getState());
        // Both tests must pass: a record without a key stays hidden whatever its state, and a
        // keyed record stays hidden while its state part is "00".
        reworkView.setVisibility(!"".equals(ceaseWorkInfoBean.getCeaseworkno()) && !"00".equals(state)
                ? View.VISIBLE : View.GONE);
    }
}
