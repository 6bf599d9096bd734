/*
 * Screen for entering a new non-conformity record, built on the inherited info screen with an
 * editable check-photo picker added. Setup registers the editable fields, turns on photo taking,
 * and fills the check date with the current date and the score text with 0. Saving runs the
 * inherited success step first. It then uploads the chosen photo paths under the saved record's
 * key and table name, passing the same listener on.
 */
package net.telvonix.mdzhaj.ui.unmatched.add;

import android.content.Intent;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.unmatched.UnMatchedInfoActivity;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.workflow.OprFiled;

import org.json.JSONArray;

public class UnMatchedAddActivity extends UnMatchedInfoActivity {
    private EditImageLayout checkImageLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unmatched_add;
    }

    @Override
    protected void initView() {
        super.initView();
        headerLayout.showTitle("新建不符合项");
        checkImageLayout = findViewById(R.id.safe_vision_add_check_imagelayout);
        checkImageLayout.init(this);
        setOprFlds(getOprflds());
        checkImageLayout.findViewById(R.id.take_photo).setEnabled(true);
        checkImageLayout.setEditable(true);
        ((TextView) findViewById(R.id.safe_vision_add_checkdate)).setText(DateFormatUtil.getNowDateSFString());
        ((TextView) findViewById(R.id.safe_vision_add_checkpoint)).setText(String.valueOf(0));
        // Looks up the view cached under "placeno", one of the field ids registered just above,
        // and applies the inherited placename and placeno values to it.
        setSelectResult(viewManager.getCachedView("placeno"), placename, placeno);
    }

    @Override
    protected ViewManager getViewManager() {
        return new ViewManager(findViewById(R.id.safe_vision_add_container), visionBean);
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Because getCheckattachments never returns null, the layout receives an empty list when
        // the record has no check attachments.
        checkImageLayout.setDocs(visionBean.getCheckattachments());
    }

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        super.onOtherResult(requestCode, resultCode, data);
        if (!checkImageLayout.onActivityResult_2(requestCode, resultCode, data)) {

        }
    }

    @Override
    protected void saveInfoSuccess(SimpleListener simpleListener) {
        super.saveInfoSuccess(simpleListener);
        // Runs after the inherited save step, so the upload uses the pkValue and tblNam the
        // inherited code holds at that point. The same listener is handed to both steps.
        uploadImage(checkImageLayout.getImagePaths(), pkValue, tblNam, "0", simpleListener);
    }

    @Override
    protected JSONArray getPageInfo() {
        return super.getPageInfo();
    }

    /**
     * Field ids follow the bean's Java field names, so the rectification ids are CST_NO, ZGSKL_NO,
     * ZR_USR and PLAN_DTM rather than their JSON keys. Only checkcontentno and standard are marked
     * not necessary; the rest keep whatever the builder sets by default.
     */
    private List<OprFiled> getOprflds() {
        List<OprFiled> fileds = new ArrayList<>();
        fileds.add(new OprFiled.Builder().fldid("checkdate").build());
        fileds.add(new OprFiled.Builder().fldid("checkcontentno").necessary(false).build());
        fileds.add(new OprFiled.Builder().fldid("placeno").build());
        fileds.add(new OprFiled.Builder().fldid("placenoscan").build());
        fileds.add(new OprFiled.Builder().fldid("failno").build());
        fileds.add(new OprFiled.Builder().fldid("standard").necessary(false).build());
        fileds.add(new OprFiled.Builder().fldid("content").build());
        fileds.add(new OprFiled.Builder().fldid("CST_NO").build());
        fileds.add(new OprFiled.Builder().fldid("ZGSKL_NO").build());
        fileds.add(new OprFiled.Builder().fldid("ZR_USR").build());
        fileds.add(new OprFiled.Builder().fldid("score").build());
        fileds.add(new OprFiled.Builder().fldid("money").build());
        fileds.add(new OprFiled.Builder().fldid("PLAN_DTM").build());//plandate
        return fileds;
    }

}
