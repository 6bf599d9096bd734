/*
 * Shows one rule-break record with two photo grids: the checker's photos are always read-only, and
 * the rectification photos are editable only in one workflow state. It extends
 * RuleBreakInfoActivity and plugs into its steps. initView binds both grids, updateView fills them
 * from breakInfoBean, and updateCmdView decides whether rectification photos can be changed. After
 * the base save succeeds, the rectification image paths are uploaded against the same record key
 * and table.
 */
package net.telvonix.mdzhaj.ui.rulebreak.detail;

import android.content.Intent;

import cn.leancloud.chatkit.kit.SimpleListener;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.rulebreak.RuleBreakInfoActivity;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;

import org.json.JSONArray;

/**
 * Both image layouts are bound in initView, so updateView and updateCmdView depend on initView
 * having run first.
 */
public class RuleBreakDetailActivity extends RuleBreakInfoActivity {
    //整改照片
    private EditImageLayout modifyImageLayout;
    //检查人上传照片
    private EditImageLayout checkImageLayout;

    //整改照片是否可编辑
    private boolean shouldMod;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rule_break_detail;
    }

    @Override
    protected ViewManager getViewManager() {
        return new ViewManager(findViewById(R.id.rule_break_detail_container), breakInfoBean);
    }

    @Override
    protected void initView() {
        super.initView();
        headerLayout.showTitle(getString(R.string.rule_break_detail_title));
        //检查人图片
        checkImageLayout = (EditImageLayout) findViewById(R.id.rule_break_detail_check_imagelayout);
        checkImageLayout.init(this);
        // The checker's photos are locked here once and never unlocked later.
        checkImageLayout.setEditable(false);
        //负责人图片
        modifyImageLayout = (EditImageLayout) findViewById(R.id.rule_break_detail_modify_imagelayout);
        modifyImageLayout.init(this);
    }

    @Override
    protected void updateView() {
        super.updateView();
        checkImageLayout.setDocs(breakInfoBean.getCheckattachments());
        modifyImageLayout.setDocs(breakInfoBean.getRectifyattachments());
    }

    @Override
    public void updateCmdView(WorkflowOprRes oprRes) {
        super.updateCmdView(oprRes);
        // Editing is allowed only when the flow state is "03" and the base class has loaded at
        // least one command. With state "03" but no commands, for example, the grid stays
        // read-only.
        shouldMod = "03".equals(flowState) && cmds.size() > 0;
        // The take-photo button is disabled separately, because setEditable alone does not cover
        // that child view.
        modifyImageLayout.findViewById(R.id.take_photo).setEnabled(shouldMod);
        modifyImageLayout.setEditable(shouldMod);
    }

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        super.onOtherResult(requestCode, resultCode, data);
        // Result codes are offered to the rectification grid after the base class has handled
        // them.
        if (!modifyImageLayout.onActivityResult_2(requestCode, resultCode, data)) {

        }
    }

    @Override
    protected JSONArray getPageInfo() {
        return super.getPageInfo();
    }

    @Override
    protected void saveInfoSuccess(SimpleListener simpleListener) {
        super.saveInfoSuccess(simpleListener);
        // Runs after the base save, so pkValue and tblNam refer to the saved record when the
        // images are attached.
        uploadImage(modifyImageLayout.getImagePaths(), pkValue, tblNam, "1", simpleListener);
    }
}
