/*
 * Shows one nonconformity record on top of UnMatchedInfoActivity and adds two photo panels:
 * inspection photos, which are always read-only, and rectification photos, whose editing depends
 * on the workflow. initView creates both panels, and updateView fills them from the visionBean
 * attachments. updateCmdView turns editing of the rectification panel on or off each time workflow
 * commands arrive. After the base save succeeds, the rectification images are uploaded with the
 * same listener.
 */
package net.telvonix.mdzhaj.ui.unmatched.detail;

import android.content.Intent;

import cn.leancloud.chatkit.kit.SimpleListener;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.unmatched.UnMatchedInfoActivity;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;

import org.json.JSONArray;

public class UnMatchedDetailActivity extends UnMatchedInfoActivity {


    private EditImageLayout checkImageLayout;
    private EditImageLayout modifyImageLayout;
    /**
     * True only while rectification editing is allowed; it is recomputed on every updateCmdView
     * call.
     */
    private boolean shouldMod;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unmatched_detail;
    }

    @Override
    protected ViewManager getViewManager() {
        // Field rendering is bound to the detail container and to the current visionBean.
        return new ViewManager(findViewById(R.id.safe_vision_detail_container), visionBean);
    }

    @Override
    protected void initView() {
        super.initView();

        headerLayout.showTitle("不符合项详情");

        checkImageLayout = ( EditImageLayout) findViewById(R.id.safe_vision_detail_check_imagelayout);
        checkImageLayout.init(this);
        // Inspection photos stay read-only whatever the workflow state is.
        checkImageLayout.setEditable(false);

        modifyImageLayout = ( EditImageLayout) findViewById(R.id.safe_vision_detail_modify_imagelayout);
        modifyImageLayout.init(this);
    }

    @Override
    protected void updateView() {
        super.updateView();

        checkImageLayout.setDocs(visionBean.getCheckattachments());
        modifyImageLayout.setDocs(visionBean.getRectifyattachments());
    }

    @Override
    public void updateCmdView(WorkflowOprRes oprRes) {
        super.updateCmdView(oprRes);
        // flow state "03": rectification step, photos may be added
        shouldMod = "03".equals(flowState) && cmds.size() > 0;
        // Both conditions must hold: state "03" with an empty cmds list disables the take-photo
        // button and also leaves the panel read-only.
        modifyImageLayout.findViewById(R.id.take_photo).setEnabled(shouldMod);
        modifyImageLayout.setEditable(shouldMod);
    }

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        super.onOtherResult(requestCode, resultCode, data);

        if (!modifyImageLayout.onActivityResult_2(requestCode, resultCode, data)) ;
    }


    @Override
    protected JSONArray getPageInfo()
    {
        return super.getPageInfo();
    }

    @Override
    protected void saveInfoSuccess(SimpleListener simpleListener) {
        super.saveInfoSuccess(simpleListener);
        // This runs only after the base success handling. The modify panel's image paths are sent
        // with pkValue and tblNam, and the caller's listener is handed on to the upload.
        uploadImage(modifyImageLayout.getImagePaths(), pkValue, tblNam, "1", simpleListener);
    }

}
