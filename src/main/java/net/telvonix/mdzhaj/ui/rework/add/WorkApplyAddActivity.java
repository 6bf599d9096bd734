/*
 * Drives the screen for creating a resume-work application by overriding hooks of the shared
 * application screen. `initIntent` seeds the bean from a stop-work record passed as JSON.
 * `initView` sets up the photo picker and declares three editable fields, then pushes the bean
 * into the views. `getPageInfo` rejects a page with no attachment. After a successful save,
 * `saveInfoSuccess` uploads the photos against the saved key and completes the caller's listener
 * only when the upload reports success.
 */
package net.telvonix.mdzhaj.ui.rework.add;

import android.content.Intent;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.rework.WorkApplyInfoActivity;
import net.telvonix.mdzhaj.ui.stopwork.detail.CeaseWorkInfoBean;
import net.telvonix.mdzhaj.ui.view.ImageLayout;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OprFiled;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkApplyAddActivity extends WorkApplyInfoActivity {

    /**
     * Photo picker and uploader for the new application, found and initialised in `initView`
     * before any other method here uses it.
     */
    private ImageLayout addImageLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_apply_add;
    }

    @Override
    protected ViewManager getViewManager() {
        // Binds the shared bean to the add layout's container, so both the view updates and the
        // page reads go through this container.
        return new ViewManager(findViewById(R.id.work_apply_add_container), workApplyInfoBean);
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        try {
            // A missing or malformed "cease" extra leaves the bean unchanged, either through the
            // null check or through the catch below.
            CeaseWorkInfoBean ceaseWork = JSON.parseObject(getIntent().getStringExtra("cease"), CeaseWorkInfoBean.class);
            if (ceaseWork != null) {
                // Copies only the stop-work number, id, area, contractor name and contractor
                // number. All other fields start empty.
                workApplyInfoBean.setCeaseworkno(ceaseWork.getCeaseworkno());
                workApplyInfoBean.setCeaseworkid(ceaseWork.getCeaseworkid());
                workApplyInfoBean.setArea(ceaseWork.getArea());
                workApplyInfoBean.setContractorname(ceaseWork.getContractorname());
                workApplyInfoBean.setContractorno(ceaseWork.getContractorno());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        headerLayout.showTitle("新建复工申请");
        addImageLayout = (ImageLayout) findViewById(R.id.work_apply_add_imagelayout);
        addImageLayout.init(this);
        // Enables the take-photo control explicitly, so that on this screen the user can add
        // pictures.
        addImageLayout.findViewById(R.id.take_photo).setEnabled(true);
        // Makes project, action and `IS_JZ` the user-editable fields, then refreshes the views so
        // the values copied from the stop-work record appear.
        setOprFlds(getOprFlds());
        viewManager.updateWithBean(workApplyInfoBean);
    }

    @Override
    protected void updateView() {
        super.updateView();
        addImageLayout.setDocs(workApplyInfoBean.getAttachments());
    }

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        super.onOtherResult(requestCode, resultCode, data);
        // Forwards activity results to the image layout after the base handling, so photos picked
        // or taken land in `addImageLayout`.
        addImageLayout.onActivityResult_2(requestCode, resultCode, data);
    }

    @Override
    protected JSONArray getPageInfo() {
        JSONArray array = super.getPageInfo();
        if (array != null) {
            // A null return marks the page invalid. With at least one image, for example, the base
            // array passes through unchanged. With none, the user sees a toast and gets null back.
            if (!addImageLayout.hasImage()) {
                toast("请选择附件");
                array = null;
            }
        }
        return array;
    }

    @Override
    protected void saveInfoSuccess(SimpleListener simpleListener) {
        super.saveInfoSuccess(simpleListener);
        showProgressDialog("正在上传照片...");
        // Uploads under the saved record's key and table name, which is why this runs only after
        // the base save has succeeded.
        addImageLayout.upLoadImage(Utils.getUserId(), pkValue, tblNam, new ImageLayout.UploadResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    // Closes the dialog before parsing, so a malformed response still dismisses
                    // it. In that case, and on a non-success result, `simpleListener` is never
                    // called.
                    closeProgressDialog();
                    JSONObject jsonObject = new JSONObject(result);
                    if ("success".equals(jsonObject.opt("result"))) {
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

    /**
     * Each field is built with only its `fldid` set. The ids must match bean property names such
     * as `project` and `IS_JZ`.
     */
    private List<OprFiled> getOprFlds() {
        List<OprFiled> flds = new ArrayList<>();
        flds.add(new OprFiled.Builder().fldid("project").build());
        flds.add(new OprFiled.Builder().fldid("action").build());
        flds.add(new OprFiled.Builder().fldid("IS_JZ").build());
        return flds;
    }
}
