/*
 * Shows an existing hidden-danger check record through the shared HiddenDangerCheckInfoActivity.
 * Check photos are displayed read-only. Rectification photos become editable only after the
 * workflow reports state "03" with at least one command. After the base save succeeds,
 * saveInfoSuccess uploads the rectification photos with attachment type "1" under the record's
 * pkValue and tblNam.
 */
package net.telvonix.mdzhaj.ui.hiddendangercheck.detail;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.leancloud.chatkit.kit.SimpleListener;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.hiddendangercheck.HiddenDangerCheckInfoActivity;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;

import org.json.JSONArray;

public class HiddenDangerCheckDetailActivity extends HiddenDangerCheckInfoActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hidden_danger_check_detail;
    }

    @Override
    protected ViewManager getViewManager() {
        return new ViewManager(findViewById(R.id.safe_vision_detail_container), visionBean);
    }

    private EditImageLayout checkImageLayout;
    private EditImageLayout modifyImageLayout;
    private LinearLayout plateLyt;

    @Override
    protected void initView() {
        super.initView();
        headerLayout.showTitle("隐患排查治理详情");
        checkImageLayout = (EditImageLayout) findViewById(R.id.safe_vision_detail_check_imagelayout);
        checkImageLayout.init(HiddenDangerCheckDetailActivity.this);
        // Check photos belong to the original finding and cannot be changed on this screen.
        checkImageLayout.setEditable(false);

        modifyImageLayout = (EditImageLayout) findViewById(R.id.safe_vision_detail_modify_imagelayout);
        // Whether this layout can be edited is left to updateCmdView, which runs once the workflow
        // state and commands are known.
        modifyImageLayout.init(HiddenDangerCheckDetailActivity.this);

        plateLyt = (LinearLayout) findViewById(R.id.safe_vision_add_modify_plateLyt);
        String orgNo = Utils.getOrgNo();
        // The plate section is shown only for org number "10", as on the add screen.
        if ("10".equals(orgNo)) {
            plateLyt.setVisibility(View.VISIBLE);
        } else {
            plateLyt.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateView() {
        super.updateView();
        checkImageLayout.setDocs(visionBean.getCheckattachments());
        // Fills both photo strips from visionBean: check attachments in one, rectify attachments
        // in the other.
        modifyImageLayout.setDocs(visionBean.getRectifyattachments());
    }

    private boolean shouldMod;

    @Override
    public void updateCmdView(WorkflowOprRes workflowOprRes) {
        super.updateCmdView(workflowOprRes);
        // Runs after the base class has set flowState and cmds. For example, state "03" with an
        // empty cmds list gives false, so the user cannot take or edit rectification photos.
        shouldMod = "03".equals(flowState) && cmds.size() > 0;
        modifyImageLayout.findViewById(R.id.take_photo).setEnabled(shouldMod);
        modifyImageLayout.setEditable(shouldMod);
    }

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        super.onOtherResult(requestCode, resultCode, data);
        // Only the rectification layout is given the result, because the check layout is read-only
        // here.
        if (modifyImageLayout.onActivityResult_2(requestCode, resultCode, data)) {
            return;
        }
    }

    @Override
    protected JSONArray getPageInfo() {
        return super.getPageInfo();
    }

    @Override
    protected void saveInfoSuccess(SimpleListener simpleListener) {
        super.saveInfoSuccess(simpleListener);
        // Uses attachment type "1", unlike the add screen's "0", so these uploads are filed as
        // rectification photos for the same record.
        uploadImage(modifyImageLayout.getImagePaths(), pkValue, tblNam, "1", simpleListener);
    }


}
