/*
 * Builds the create screen for a safe-position record on top of SafePositionInfoActivity,
 * supplying its own layout, container and field list while the parent drives loading and saving.
 * initView fills in the organization, leader and current time from the logged-in user, and an
 * editable photo area collects venue pictures. When the parent reports a successful save, the
 * photos are uploaded against the saved record's key and table, and only a success reply lets the
 * caller's listener continue.
 */
package net.telvonix.mdzhaj.ui.safeposition.add;

import android.content.Intent;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.safeposition.SafePositionInfoActivity;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OprFiled;

import org.json.JSONArray;
import org.json.JSONObject;

public class SafePositionAddActivity extends SafePositionInfoActivity {
    /**
     * Editable photo area whose pictures are uploaded only after the record itself has been saved.
     */
    private EditImageLayout checkImageLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_position_add;
    }

    @Override
    protected void initView() {
        super.initView();
        headerLayout.showTitle("新建安全活动上岗到位");
        checkImageLayout = (EditImageLayout) findViewById(R.id.safe_position_add_check_imagelayout);
        checkImageLayout.init(this);
        setOprFlds(getOprflds());
        // The take-photo control is enabled here so new pictures can be added on this create
        // screen.
        checkImageLayout.findViewById(R.id.take_photo).setEnabled(true);
        checkImageLayout.setEditable(true);
        checkImageLayout.setName("会场照片：");

        ((TextView) findViewById(R.id.safe_position_add_orgno)).setText(Utils.getOrgName());
        ((TextView) findViewById(R.id.safe_position_add_leader)).setText(Utils.getUserName());
        ((TextView) findViewById(R.id.safe_position_add_time)).setText(DateFormatUtil.getNowDateSFString());

        // Seeds the org and leader selections with both the display name and the id of the current
        // user, so these fields start filled without the user picking them.
        setSelectResult(viewManager.getCachedView("orgno"), Utils.getOrgName(), Utils.getOrgNo());
        setSelectResult(viewManager.getCachedView("leaderno"), Utils.getUserName(), Utils.getUserId());
    }

    @Override
    protected ViewManager getViewManager() {
        // The view manager is bound to this layout's container and the shared visionBean.
        return new ViewManager(findViewById(R.id.safe_position_add_container), visionBean);
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Shows any attachments already on visionBean once the parent has refreshed the fields.
        checkImageLayout.setDocs(visionBean.getAchments());
    }

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        super.onOtherResult(requestCode, resultCode, data);
        // The result is offered to the photo area only after the parent has handled it.
        if (!checkImageLayout.onActivityResult_2(requestCode, resultCode, data))
            return;
    }

    @Override
    protected void saveInfoSuccess(final SimpleListener simpleListener) {
        super.saveInfoSuccess(simpleListener);
        // Uploads the photos under the current user id, keyed by the saved record's pkValue and
        // tblNam. The dialog is closed before the reply is parsed; the listener's done runs only
        // when the reply's result field equals "success". Otherwise a failure toast appears, and
        // an unparseable reply is only logged, so in both of those cases the listener is not
        // called.
        checkImageLayout.upLoadImage(Utils.getUserId(), pkValue, tblNam, new EditImageLayout.UploadResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    closeProgressDialog();
                    JSONObject object = new JSONObject(result);
                    if ("success".equals(object.opt("result"))) {
                        simpleListener.done(null);
                    } else {
                        toast("照片上传失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected JSONArray getPageInfo() {
        // Returns the parent's page info unchanged.
        return super.getPageInfo();
    }

    /**
     * Seven field descriptors, each carrying only a field id; rectifymajorno is the only one built
     * with necessary(false).
     */
    private List<OprFiled> getOprflds() {
        List<OprFiled> oprFileds = new ArrayList<>();
        oprFileds.add(new OprFiled.Builder().fldid("orgno").build());
        oprFileds.add(new OprFiled.Builder().fldid("leaderno").build());
        oprFileds.add(new OprFiled.Builder().fldid("rectifycstno").build());
        oprFileds.add(new OprFiled.Builder().fldid("rectifymajorno").necessary(false).build());
        oprFileds.add(new OprFiled.Builder().fldid("content").build());
        oprFileds.add(new OprFiled.Builder().fldid("time").build());
        oprFileds.add(new OprFiled.Builder().fldid("demand").build());
        return oprFileds;
    }
}
