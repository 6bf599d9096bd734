/*
 * Binds a device record to a form of key-value widgets, switches the form between read-only and
 * editable, and turns the edited form back into a request body. initView must run before the other
 * methods, because it looks up every widget and builds the views array. Both setEditable and
 * generateBody walk that array, so a widget left out of it is neither made editable nor sent.
 * inject shows display names as visible values and, for six selector fields, stores the matching
 * code as the tag of the value view, which generateBody reads back. handleTheResponse separately
 * caches a two-level option list in public fields: parent rows, plus child rows keyed by parent
 * id.
 */
package net.telvonix.mdzhaj.ui.tz_device.act;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_vp.BaseActViewHolder;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesDlxlEntity;
import net.telvonix.mdzhaj.ui.tz_device.entity.DeviceInfoEntity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.KVWidget;
import net.telvonix.mdzhaj.ui.view.bottom_pop.AbsWrapper;

public class TzDeviceInfoVH extends BaseActViewHolder<DeviceInfoEntity> {

    public HeaderLayout headerLayout;

    public KVWidget kvw_TZ_ID; //ID
    public KVWidget kvw_TZ_TYP; //设备种类
    public KVWidget kvw_ORG; //所属区队
    public KVWidget kvw_TZ_NAM; //设备名称
    public KVWidget kvw_SCCJ_DSC; //生产厂家
    public KVWidget kvw_CC_ID; //出厂编号
    public KVWidget kvw_SB_STA; //设备状态
    public KVWidget kvw_SBXH_DSC; //设备型号
    public KVWidget kvw_JY_STA; //检验状态
    public KVWidget kvw_AZDW_DSC; //安装单位
    public KVWidget kvw_AZ_DTM;
    public KVWidget kvw_AZWZ_DSC; //安装地点
    public KVWidget kvw_DJ_DTM; //登记时间
    public KVWidget kvw_DJ_ID;
    public KVWidget kvw_DJJG_DSC;
    public KVWidget kvw_JSCS_DSC; //技术参数
    public KVWidget kvw_BZ_TXT; //备注
    public KVWidget kvw_PLA_NO; //配置台账
    public KVWidget kvw_CRW_NO; //归属组
    public KVWidget kvw_FZUSR_ID; //负责人

    /**
     * Widgets that setEditable switches and generateBody serializes. kvw_TZ_ID and kvw_JY_STA are
     * not in it, so they never become editable and never appear in the body.
     */
    private View[] views;

    TzDeviceInfoVH(FragmentActivity activity, boolean edit) {
        super(activity, edit);
    }

    @Override
    protected void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        kvw_TZ_ID = (KVWidget) findViewById(R.id.kvw_TZ_ID);
        kvw_TZ_TYP = (KVWidget) findViewById(R.id.kvw_TZ_TYP);
        kvw_ORG = (KVWidget) findViewById(R.id.kvw_ORG);
        kvw_TZ_NAM = (KVWidget) findViewById(R.id.kvw_TZ_NAM);
        kvw_SCCJ_DSC = (KVWidget) findViewById(R.id.kvw_SCCJ_DSC);
        kvw_CC_ID = (KVWidget) findViewById(R.id.kvw_CC_ID);
        kvw_SB_STA = (KVWidget) findViewById(R.id.kvw_SB_STA);
        kvw_SBXH_DSC = (KVWidget) findViewById(R.id.kvw_SBXH_DSC);
        kvw_JY_STA = (KVWidget) findViewById(R.id.kvw_JY_STA);
        kvw_AZDW_DSC = (KVWidget) findViewById(R.id.kvw_AZDW_DSC);
        kvw_AZ_DTM = (KVWidget) findViewById(R.id.kvw_AZ_DTM);
        kvw_AZWZ_DSC = (KVWidget) findViewById(R.id.kvw_AZWZ_DSC);
        kvw_DJ_DTM = (KVWidget) findViewById(R.id.kvw_DJ_DTM);
        kvw_DJ_ID = (KVWidget) findViewById(R.id.kvw_DJ_ID);
        kvw_DJJG_DSC = (KVWidget) findViewById(R.id.kvw_DJJG_DSC);
        kvw_JSCS_DSC = (KVWidget) findViewById(R.id.kvw_JSCS_DSC);
        kvw_BZ_TXT = (KVWidget) findViewById(R.id.kvw_BZ_TXT);
        kvw_PLA_NO = (KVWidget) findViewById(R.id.kvw_PLA_NO);
        kvw_CRW_NO = (KVWidget) findViewById(R.id.kvw_CRW_NO);
        kvw_FZUSR_ID = (KVWidget) findViewById(R.id.kvw_FZUSR_ID);

        // Moves focus onto the header so that no editable widget holds focus when the form opens.
        headerLayout.setFocusable(true);
        headerLayout.setFocusableInTouchMode(true);
        headerLayout.requestFocus();
        // The order of this array is the iteration order for setEditable and generateBody.
        views = new View[]{kvw_TZ_TYP, kvw_ORG, kvw_TZ_NAM, kvw_SCCJ_DSC, kvw_CC_ID
                , kvw_SB_STA, kvw_SBXH_DSC, kvw_AZDW_DSC, kvw_AZ_DTM, kvw_AZWZ_DSC, kvw_DJ_DTM, kvw_DJ_ID,
                kvw_DJJG_DSC, kvw_JSCS_DSC, kvw_BZ_TXT, kvw_PLA_NO, kvw_CRW_NO, kvw_FZUSR_ID};
    }

    @Override
    protected void changeState() {
        super.changeState();
        // Relabels the header's right-hand text after the base state change; setEditable controls
        // whether that text is visible.
        headerLayout.setRightText("保存");
    }

    @Override
    public void inject(DeviceInfoEntity entity) {
        kvw_TZ_ID.setValue(entity.getTZ_ID());
        kvw_TZ_TYP.setValue(entity.getTZ_TYP_NAM());
        kvw_TZ_TYP.getValueView().setTag(entity.getTZ_TYP());
        kvw_ORG.setValue(entity.getORG_NAM());
        kvw_ORG.getValueView().setTag(entity.getORG_NO());
        kvw_TZ_NAM.setValue(entity.getTZ_NAM());
        kvw_SCCJ_DSC.setValue(entity.getSCCJ_DSC());
        kvw_CC_ID.setValue(entity.getCC_ID());
        kvw_SB_STA.setValue(entity.getSB_STA_NAM());
        kvw_SB_STA.getValueView().setTag(entity.getSB_STA());
        kvw_SBXH_DSC.setValue(entity.getSBXH_DSC());
        kvw_JY_STA.setValue(entity.getJY_STA());
        kvw_AZDW_DSC.setValue(entity.getAZDW_DSC());
        kvw_AZ_DTM.setValue(entity.getAZ_DTM());
        kvw_AZWZ_DSC.setValue(entity.getAZWZ_DSC());
        kvw_DJ_DTM.setValue(entity.getDJ_DTM());
        kvw_DJ_ID.setValue(entity.getDJ_ID());
        kvw_DJJG_DSC.setValue(entity.getDJJG_DSC());
        kvw_JSCS_DSC.setValue(entity.getJSCS_DSC());
        kvw_BZ_TXT.setValue(entity.getBZ_TXT());
        kvw_PLA_NO.setValue(entity.getPLA_NAM());
        kvw_PLA_NO.getValueView().setTag(entity.getPLA_NO());
        kvw_CRW_NO.setValue(entity.getCRW_NAM());
        kvw_CRW_NO.getValueView().setTag(entity.getCRW_NO());
        kvw_FZUSR_ID.setValue(entity.getFZUSR_NAM());
        kvw_FZUSR_ID.getValueView().setTag(entity.getFZUSR_ID());
    }

    /**
     * Each widget's own tag, passed through String.valueOf, becomes the key. The six selector
     * widgets listed below contribute the code that inject stored on their value view, and every
     * other widget contributes its visible getValue() text. Because the map is a HashMap, two
     * widgets with equal tags leave only the later one's entry, following the views order.
     */
    Map<String, String> generateBody() {
        Map<String, String> param = new HashMap<>();
        for (View view : views) {
            if (view instanceof KVWidget) {
                KVWidget kvWidget = (KVWidget) view;
                switch (view.getId()) {
                    case R.id.kvw_FZUSR_ID://负责人
                    case R.id.kvw_PLA_NO: //配置台账
                    case R.id.kvw_CRW_NO: //归属组
                    case R.id.kvw_TZ_TYP: //设备种类
                    case R.id.kvw_ORG: //所属区队
                    case R.id.kvw_SB_STA: //设备状态

                        // String.valueOf turns a missing tag into the text "null" rather than
                        // throwing, so an unselected field still produces an entry.
                        param.put(String.valueOf(kvWidget.getTag()), String.valueOf(kvWidget.getValueView().getTag()));
                        break;
                    default:
                        param.put(String.valueOf(kvWidget.getTag()), kvWidget.getValue());
                        break;
                }
            }
        }
        return param;
    }

    /**
     * Shows or hides the header's right-hand action and toggles every widget in views together;
     * kvw_TZ_ID and kvw_JY_STA are untouched.
     */
    void setEditable(boolean can) {
        headerLayout.isShowRightText(can);
        for (View view : views) {
            if (view instanceof KVWidget) {
                KVWidget kvWidget = (KVWidget) view;
                kvWidget.needOperate(can);
            }
        }
    }

    /**
     * Top-level option rows from the latest accepted response, in response order.
     */
    public List<AbsWrapper.AbsData> cstcrwParentList = new ArrayList<>();
    /**
     * Child rows keyed by parent id; only parents whose hasChild() is true get an entry.
     */
    public Map<String, List<? extends AbsWrapper.AbsData>> cstcrwMap = new HashMap<>();

    /**
     * A null entity or a null row list returns early and leaves the previous cache as it was.
     * Otherwise both collections are cleared before being rebuilt, so no stale rows survive.
     * Example: rows A (with children) and B (without) give a parent list of [A, B] and a map
     * holding only A's id.
     */
    public void handleTheResponse(SafeFacilitiesDlxlEntity entity) {
        if (null == entity || null == entity.getRows())
            return;
        cstcrwParentList.clear();
        cstcrwMap.clear();
        List<SafeFacilitiesDlxlEntity.RowsBean> rowsParent = entity.getRows();
        for (SafeFacilitiesDlxlEntity.RowsBean rowsBean : rowsParent) {
            cstcrwParentList.add(rowsBean);
            if (rowsBean.hasChild()) {
                // A repeated parent id replaces the earlier child list.
                cstcrwMap.put(rowsBean.getId(), rowsBean.getRows());
            }
        }
    }
}
