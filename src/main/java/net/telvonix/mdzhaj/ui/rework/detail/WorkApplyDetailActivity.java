/*
 * Shows an existing resume-work application read-only, with its attachments, reusing the shared
 * application screen with its own layout. Because this screen uploads no photos, a successful save
 * completes the caller's listener at once.
 */
package net.telvonix.mdzhaj.ui.rework.detail;

import cn.leancloud.chatkit.kit.SimpleListener;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.rework.WorkApplyInfoActivity;
import net.telvonix.mdzhaj.ui.view.ImageLayout;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;

public class WorkApplyDetailActivity extends WorkApplyInfoActivity {

    private ImageLayout detailImageLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_apply_detail;
    }

    @Override
    protected ViewManager getViewManager() {
        return new ViewManager(findViewById(R.id.work_apply_detail_container), workApplyInfoBean);
    }

    @Override
    protected void initView() {
        super.initView();
        headerLayout.showTitle("复工申请详情");
        detailImageLayout = (ImageLayout) findViewById(R.id.work_apply_detail_imagelayout);
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Refreshes the attachment display each time the base screen updates its views from the
        // bean.
        detailImageLayout.setDocs(workApplyInfoBean.getAttachments());
    }

    @Override
    protected void saveInfoSuccess(SimpleListener simpleListener) {
        super.saveInfoSuccess(simpleListener);
        // Calls done straight away, because there is no upload step to wait for, unlike on the add
        // screen.
        simpleListener.done(null);
    }

}
