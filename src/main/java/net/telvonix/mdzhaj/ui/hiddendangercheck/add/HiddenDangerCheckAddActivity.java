/*
 * Drives the screen for creating a new hidden-danger check record on top of the shared
 * HiddenDangerCheckInfoActivity. initView fills in defaults: today's date, the current user as
 * checker and recorder, and the cached place selection. It also shows or hides org-specific
 * sections. getOprflds builds the field list for setOprFlds, and the same org numbers decide which
 * fields exist and which sections are visible. Photos the user picks arrive through onOtherResult
 * and are copied into visionBean's check attachments. After the base save succeeds,
 * saveInfoSuccess uploads the check photos against pkValue and tblNam and passes the same listener
 * on.
 */
package net.telvonix.mdzhaj.ui.hiddendangercheck.add;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.hiddendangercheck.HiddenDangerCheckInfoActivity;
import net.telvonix.mdzhaj.ui.offline.OfflineManager;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OprFiled;

import org.json.JSONArray;

public class HiddenDangerCheckAddActivity extends HiddenDangerCheckInfoActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hidden_danger_check_add;
    }


    private EditImageLayout checkImageLayout;
    private LinearLayout plateLyt;

    @Override
    protected void initView() {
        super.initView();
        headerLayout.showTitle("新建隐患排查治理");
        checkImageLayout = (EditImageLayout) findViewById(R.id.safe_vision_add_check_imagelayout);
        checkImageLayout.init(HiddenDangerCheckAddActivity.this);
        // Builds the field list fresh on each call, so it follows Utils.getOrgNo() at the moment
        // the screen is initialised.
        setOprFlds(getOprflds());

        // A new record must accept check photos, so photo capture and editing are switched on here
        // rather than left to the layout's defaults.
        checkImageLayout.findViewById(R.id.take_photo).setEnabled(true);
        checkImageLayout.setEditable(true);
        plateLyt = (LinearLayout) findViewById(R.id.safe_vision_add_plateLyt);
        ((TextView) findViewById(R.id.safe_vision_add_checkdate)).setText(DateFormatUtil.getNowDateSFString());

        // Fills the place field from the inherited placename and placeno values, through the view
        // ViewManager cached under the "placeno" field id.
        setSelectResult(viewManager.getCachedView("placeno"), placename, placeno);

        ((TextView) findViewById(R.id.tv_checkpersion)).setText(Utils.getUserName());
        // The checker is written into visionBean as well as shown on screen, so the logged-in
        // user's id and name are saved with the record.
        visionBean.setCheckuserids(Utils.getUserId());
        visionBean.setCheckusernames(Utils.getUserName());
        ((TextView) findViewById(R.id.tv_recorder)).setText(Utils.getUserName());
        String orgNo = Utils.getOrgNo();
        // The plate section is shown only for org number "10", the same case in which getOprflds
        // adds PLATE_NO and UNIT_NO.
        if ("10".equals(orgNo)) {
            plateLyt.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.safe_vision_add_modify_orgno)).setText(Utils.getOrgName());
        } else {
            plateLyt.setVisibility(View.GONE);
        }
        // The ADR_DSC row is visible only for org "2170", matching the case in which getOprflds
        // adds the optional ADR_DSC field; change both together.
        findViewById(R.id.parent_ADR_DSC).setVisibility("2170".equals(Utils.getOrgNo()) ? View.VISIBLE : View.GONE);
        handlerOfflineView();

    }

    @Override
    protected ViewManager getViewManager() {
        // Binds field views found under this layout's container to visionBean, so edits and bean
        // values go through the same object.
        return new ViewManager(findViewById(R.id.safe_vision_add_container), visionBean);
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Runs after the base refresh so the photo strip shows whatever check attachments
        // visionBean holds now.
        checkImageLayout.setDocs(visionBean.getCheckattachments());
    }

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        super.onOtherResult(requestCode, resultCode, data);
        // Every other result is offered to the image layout, and its docs are then copied back
        // into visionBean so the picked photos stay with the record.
        checkImageLayout.onActivityResult_2(requestCode, resultCode, data);
        visionBean.setCheckattachments(checkImageLayout.getDocs());
    }

    @Override
    protected void saveInfoSuccess(SimpleListener simpleListener) {
        // Calls the base save handler first, then uploads the photo paths keyed by pkValue and
        // tblNam with the same listener.
        super.saveInfoSuccess(simpleListener);
        //附件类型:0检查照片，1整改照片
        uploadImage(checkImageLayout.getImagePaths(), pkValue, tblNam, "0", simpleListener);

    }

    @Override
    protected JSONArray getPageInfo() {
        // Adds nothing to the base page info.
        return super.getPageInfo();
    }

    /**
     * Order of insertion is the field order given to setOprFlds. The nine base fields grow to ten
     * for org "2170" (ADR_DSC) and to eleven for org "10" (PLATE_NO, UNIT_NO). ZGYQ_NOT is
     * required only for org "2".
     */
    private List<OprFiled> getOprflds() {
        List<OprFiled> list = new ArrayList<>();
        list.add(new OprFiled.Builder().fldid("checkdate").build());
        list.add(new OprFiled.Builder().fldid("placeno").build());
        list.add(new OprFiled.Builder().fldid("placenoscan").necessary(false).build());
        if ("2170".equals(Utils.getOrgNo())) {
            list.add(new OprFiled.Builder().fldid("ADR_DSC").necessary(false).build());
        }
        list.add(new OprFiled.Builder().fldid("levelno").build());
        list.add(new OprFiled.Builder().fldid("failno").build());
        list.add(new OprFiled.Builder().fldid("content").build());
        if ("2".equals(Utils.getOrgNo())) {
            list.add(new OprFiled.Builder().fldid("ZGYQ_NOT").necessary(true).build());
        } else {
            list.add(new OprFiled.Builder().fldid("ZGYQ_NOT").necessary(false).build());
        }
        list.add(new OprFiled.Builder().fldid("PLAN_DTM").build());
        list.add(new OprFiled.Builder().fldid("checkuserids").build());
        if ("10".equals(Utils.getOrgNo())) {
            list.add(new OprFiled.Builder().fldid("PLATE_NO").build());
            list.add(new OprFiled.Builder().fldid("UNIT_NO").build());
        }
        return list;
    }

    /**
     * The place scan button is hidden while OfflineManager.isOfflineMode is set and shown
     * otherwise.
     */
    private void handlerOfflineView() {
        ((ImageView) findViewById(R.id.safe_vision_add_place_scan)).setVisibility(OfflineManager.isOfflineMode ? View.GONE : View.VISIBLE);
    }


}
