/*
 * Shows an existing hazard record and, at one flow stage, lets the user add rectification photos.
 * Check photos are always read-only, while after each updateCmdView the rectification layout is
 * editable only when flowState is "03" and at least one command is available. updateView fills
 * both image layouts from the bean's attachment lists, and a successful save uploads the
 * rectification photos with the tag "1".
 */
package net.telvonix.mdzhaj.ui.safevision.detail;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.leancloud.chatkit.kit.SimpleListener;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.safevision.SafeVisionInfoActivity;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;

import org.json.JSONArray;

public class SafeVisionDetailActivity extends SafeVisionInfoActivity {



    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_vision_detail;
    }

    @Override
    protected ViewManager getViewManager() {
        return new ViewManager(findViewById(R.id.safe_vision_detail_container), visionBean);
    }

    @Override
    protected void initView() {
        super.initView();
        headerLayout.showTitle("隐患管理详情");
        checkImageLayout = (EditImageLayout) findViewById(R.id.safe_vision_detail_check_imagelayout);
        checkImageLayout.init(this);
        checkImageLayout.setEditable(false);
        modifyImageLayout = (EditImageLayout) findViewById(R.id.safe_vision_detail_modify_imagelayout);
        modifyImageLayout.init(this);
        plateLyt = (LinearLayout) findViewById(R.id.safe_vision_add_modify_plateLyt);
        // The plate row shows only when the org number is "10", matching the add screen.
        if ("10".equals(Utils.getOrgNo())){
            plateLyt.setVisibility(View.VISIBLE);
        }else {
            plateLyt.setVisibility(View.GONE);
        }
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
        // For example, flowState "03" with two commands gives true, while "03" with an empty
        // command list or any other state gives false and locks both the photo button and the
        // layout.
        shouldMod = "03".equals(flowState) && cmds.size() > 0;
        modifyImageLayout.findViewById(R.id.take_photo).setEnabled(shouldMod);
        modifyImageLayout.setEditable(shouldMod);
    }

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        super.onOtherResult(requestCode, resultCode, data);
        // Only the rectification layout receives other activity results, since the check layout is
        // never made editable here.
        if(modifyImageLayout.onActivityResult_2(requestCode,resultCode,data))
            return;
    }

    @Override
    protected JSONArray getPageInfo() {
        return super.getPageInfo();
    }

    @Override
    protected void saveInfoSuccess(SimpleListener listener) {
        super.saveInfoSuccess(listener);
        // Uploads the rectification photos after the inherited save handling, passing the same
        // listener on.
        uploadImage(modifyImageLayout.getImagePaths(), pkValue, tblNam, "1", listener);
    }

    private boolean shouldMod;
    private EditImageLayout checkImageLayout;
    private EditImageLayout modifyImageLayout;
    private LinearLayout plateLyt;

}
