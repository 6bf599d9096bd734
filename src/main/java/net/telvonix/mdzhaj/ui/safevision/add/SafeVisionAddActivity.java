/*
 * Builds the form for a new safety-hazard record on top of SafeVisionInfoActivity. initView
 * prefills it with the current date, a check point of 0 and the logged-in user as checker, and
 * registers the field list from getOprflds. When the org number is "10" it also shows the plate
 * row, and getOprflds adds the two matching fields. Check photos are taken in checkImageLayout,
 * get their activity results through onOtherResult, and are uploaded once the inherited save
 * succeeds.
 */
package net.telvonix.mdzhaj.ui.safevision.add;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.safevision.SafeVisionInfoActivity;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OprFiled;

import org.json.JSONArray;

public class SafeVisionAddActivity extends SafeVisionInfoActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_vision_add;
    }

    @Override
    protected void initView() {
        super.initView();
        headerLayout.showTitle("新建隐患管理");
        checkImageLayout = (EditImageLayout) findViewById(R.id.safe_vision_add_check_imagelayout);
        checkImageLayout.init(this);
        // Hands the inherited setOprFlds the field list from getOprflds, which depends on the org
        // number in the same way as the plate row below.
        setOprFlds(getOprflds());
        // A new record always allows adding check photos, so both the take-photo button and the
        // layout are enabled here, unlike the detail screen where check images are read-only.
        checkImageLayout.findViewById(R.id.take_photo).setEnabled(true);
        checkImageLayout.setEditable(true);
        plateLyt = (LinearLayout) findViewById(R.id.safe_vision_add_plateLyt);
        TextView safe_vision_add_checkdate = (TextView) findViewById(R.id.safe_vision_add_checkdate);
        safe_vision_add_checkdate.setText(DateFormatUtil.getNowDateSFString());
        ((TextView)findViewById(R.id.safe_vision_add_checkpoint)).setText(String.valueOf(0));
        // Looks up the view the ViewManager cached under "placeno" and shows the inherited
        // placename and placeno in it.
        TextView placeTv = (TextView) viewManager.getCachedView("placeno");
        setSelectResult(placeTv, placename, placeno);
        ((TextView)findViewById(R.id.tv_checkpersion)).setText(Utils.getUserName());
        // The checker is written into the bean as well as onto the label, so the saved record
        // carries it.
        visionBean.setCheckuserids(Utils.getUserId());
        visionBean.setCheckusernames(Utils.getUserName());
        if ("10".equals(Utils.getOrgNo())) {
            plateLyt.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.safe_vision_add_modify_orgno)).setText(Utils.getOrgName());
        } else {
            plateLyt.setVisibility(View.GONE);
        }
    }

    @Override
    protected ViewManager getViewManager() {
        return new ViewManager(findViewById(R.id.safe_vision_add_container), visionBean);
    }

    @Override
    protected void updateView() {
        super.updateView();
        checkImageLayout.setDocs(visionBean.getCheckattachments());
    }

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        super.onOtherResult(requestCode, resultCode, data);
        // Every other activity result goes to the check image layout, whose boolean return tells
        // whether it consumed the result.
        if(checkImageLayout.onActivityResult_2(requestCode,resultCode,data))
            return;
    }

    @Override
    protected void saveInfoSuccess(SimpleListener listener) {
        super.saveInfoSuccess(listener);

        // Runs after the inherited save handling and uploads the check photos against pkValue and
        // tblNam, passing the listener on; the tag "0" differs from the "1" the detail screen
        // sends for rectification photos.
        uploadImage(checkImageLayout.getImagePaths(), pkValue, tblNam, "0", listener);
    }

    @Override
    protected JSONArray getPageInfo() {
        return super.getPageInfo();
    }

    /**
     * Fields without necessary(false) keep the Builder's default; the org-"10" branch inserts
     * PLATE_NO and UNIT_NO before CST_NO, so the list has 16 entries for other orgs and 18 for org
     * "10".
     */
    private List<OprFiled> getOprflds() {
        List<OprFiled> oprflds = new ArrayList<>();
        oprflds.add(new OprFiled.Builder().fldid("checkuserids").build());
        oprflds.add(new OprFiled.Builder().fldid("checkdate").build());
        oprflds.add(new OprFiled.Builder().fldid("checkcontentno").necessary(false).build());
        oprflds.add(new OprFiled.Builder().fldid("placeno").build());
        oprflds.add(new OprFiled.Builder().fldid("placenoscan").build());
        oprflds.add(new OprFiled.Builder().fldid("levelno").build());
        oprflds.add(new OprFiled.Builder().fldid("failno").build());
        oprflds.add(new OprFiled.Builder().fldid("standard").necessary(false).build());
        oprflds.add(new OprFiled.Builder().fldid("content").necessary(false).build());
        oprflds.add(new OprFiled.Builder().fldid("ZGYQ_NOT").necessary(false).build());

        if ("10".equals(Utils.getOrgNo())){
            oprflds.add(new OprFiled.Builder().fldid("PLATE_NO").necessary(false).build());
            oprflds.add(new OprFiled.Builder().fldid("UNIT_NO").necessary(false).build());
        }
        oprflds.add(new OprFiled.Builder().fldid("CST_NO").build());
        oprflds.add(new OprFiled.Builder().fldid("ZGSKL_NO").build());
        oprflds.add(new OprFiled.Builder().fldid("GLUSR_ID").build());
        oprflds.add(new OprFiled.Builder().fldid("KH_FS").build());
        oprflds.add(new OprFiled.Builder().fldid("KH_NUM").build());
        oprflds.add(new OprFiled.Builder().fldid("PLAN_DTM").build());
        return oprflds;
    }

    private EditImageLayout checkImageLayout;
    private LinearLayout plateLyt;
}
