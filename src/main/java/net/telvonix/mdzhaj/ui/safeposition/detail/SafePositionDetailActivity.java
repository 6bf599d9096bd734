/*
 * Shows an existing safe-position record read-only by extending SafePositionInfoActivity with its
 * own layout and container. The venue photo area is set non-editable and is refreshed from
 * visionBean's attachments after each parent updateView. A successful save hands straight back to
 * the caller's listener without any photo upload.
 */
package net.telvonix.mdzhaj.ui.safeposition.detail;

import cn.leancloud.chatkit.kit.SimpleListener;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.safeposition.SafePositionInfoActivity;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;

import org.json.JSONArray;

/**
 * 安全活动上岗到位详情页
 */
public class SafePositionDetailActivity extends SafePositionInfoActivity {

    private EditImageLayout checkImageLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_position_detail;
    }

    @Override
    protected ViewManager getViewManager() {
        return new ViewManager(findViewById(R.id.safe_position_detail_container), visionBean);
    }

    @Override
    protected void initView() {
        super.initView();
        headerLayout.showTitle("安全活动上岗到位详情");

        checkImageLayout = (EditImageLayout) findViewById(R.id.safe_position_detail_check_imagelayout);
        checkImageLayout.init(this);
        // Editing is off, so attached photos can only be viewed on this screen.
        checkImageLayout.setEditable(false);
        checkImageLayout.setName("会场照片：");
    }

    @Override
    protected void updateView() {
        super.updateView();
        checkImageLayout.setDocs(visionBean.getAchments());
    }


    @Override
    public void updateCmdView(WorkflowOprRes workflowOprRes) {
        // Adds nothing to the parent's command handling.
        super.updateCmdView(workflowOprRes);

    }

    @Override
    protected JSONArray getPageInfo() {
        return super.getPageInfo();
    }


    @Override
    protected void saveInfoSuccess(SimpleListener simpleListener) {
        super.saveInfoSuccess(simpleListener);
        // The listener completes right after the parent's save handling, since this screen has no
        // pictures to upload.
        simpleListener.done(null);
    }
}
