/*
 * Drives a tool detail screen. initView finds the header and field widgets, inject fills them from
 * a ToolInfoEntity, and generateParamMap reads them back into a String map for saving. The views
 * array built in initView is the one list that both generateParamMap and setEditable walk, so a
 * widget left out of it is neither sent nor switched between editable and read-only. For the five
 * picker widgets the visible text is a name, but the code that inject tags onto the value view is
 * what gets sent. handleTheResponse separately turns a two-level row list into cstcrwParentList
 * and cstcrwMap.
 */
package net.telvonix.mdzhaj.ui.tools.act.vh;

import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_vp.BaseActViewHolder;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesDlxlEntity;
import net.telvonix.mdzhaj.ui.tools.entity.ToolInfoEntity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.KVWidget;
import net.telvonix.mdzhaj.ui.view.bottom_pop.AbsWrapper;

/**
 * <p>Title:工器具信息界面ViewHolder</p>
 */
public class ToolInfoVH extends BaseActViewHolder<ToolInfoEntity> {
    public HeaderLayout headerLayout;
    public KVWidget kvw_ORG;//归属单位
    public KVWidget kvw_qr_code;//二维码
    public KVWidget kvw_GQJ_LB;//工器具类别
    public KVWidget kvw_EWM_ID;//二维码标识
    public KVWidget kvw_GQJ_STA;//工器具状态
    public KVWidget kvw_GQJ_NAM;//工器具名称
    public KVWidget kvw_GQJ_TYTIME;//启用时间
    public KVWidget kvw_GQJ_EXPYEAR;//使用年限
    public KVWidget kvw_PLA;//存放地点
    public KVWidget kvw_CRW;//存放仓库
    public KVWidget kvw_ZRUSR;//责任人
    public KVWidget kvw_GQJ_XH;//工器具型号
    public KVWidget kvw_ZQ_NUM;//周期（年）
    public KVWidget kvw_GQJ_GUIG;//工器具规格
    public KVWidget kvw_zzUnit;//制造单位
    public KVWidget kvw_GQJ_YEAR;//生产年份
    public KVWidget kvw_GQJ_ADR;//制造厂商
    public KVWidget kvw_JX_NUM;//校验次数
    public KVWidget kvw_DQ_NUM;//定期试验次数
    public TextView et_GQJ_XN;//绝缘电阻
    public TextView et_GQJ_BZ;
    public TextView tv_DW_TYP;
    /**
     * cstcrwParentList and cstcrwMap start empty and are filled only by handleTheResponse, which
     * keeps their old contents when the response is null.
     */
    public List<AbsWrapper.AbsData> cstcrwParentList = new ArrayList<>();
    public Map<String, List<? extends AbsWrapper.AbsData>> cstcrwMap = new HashMap<>();

    /**
     * Null until initView runs, so generateParamMap and setEditable depend on initView having been
     * called first.
     */
    private View[] views;

    public ToolInfoVH(FragmentActivity activity, boolean isEdit) {
        super(activity, isEdit);
    }

    @Override
    protected void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        kvw_ORG = (KVWidget) findViewById(R.id.kvw_ORG);
        kvw_qr_code = (KVWidget) findViewById(R.id.kvw_qr_code);
        kvw_GQJ_LB = (KVWidget) findViewById(R.id.kvw_GQJ_LB);
        kvw_EWM_ID = (KVWidget) findViewById(R.id.kvw_EWM_ID);
        kvw_GQJ_STA = (KVWidget) findViewById(R.id.kvw_GQJ_STA);
        kvw_GQJ_NAM = (KVWidget) findViewById(R.id.kvw_GQJ_NAM);
        kvw_GQJ_TYTIME = (KVWidget) findViewById(R.id.kvw_GQJ_TYTIME);
        kvw_GQJ_EXPYEAR = (KVWidget) findViewById(R.id.kvw_GQJ_EXPYEAR);
        kvw_PLA = (KVWidget) findViewById(R.id.kvw_PLA);
        kvw_CRW = (KVWidget) findViewById(R.id.kvw_CRW);
        kvw_ZRUSR = (KVWidget) findViewById(R.id.kvw_ZRUSR);
        kvw_GQJ_XH = (KVWidget) findViewById(R.id.kvw_GQJ_XH);
        kvw_ZQ_NUM = (KVWidget) findViewById(R.id.kvw_ZQ_NUM);
        kvw_GQJ_GUIG = (KVWidget) findViewById(R.id.kvw_GQJ_GUIG);
        kvw_zzUnit = (KVWidget) findViewById(R.id.kvw_zzUnit);
        kvw_GQJ_YEAR = (KVWidget) findViewById(R.id.kvw_GQJ_YEAR);
        kvw_GQJ_ADR = (KVWidget) findViewById(R.id.kvw_GQJ_ADR);
        kvw_JX_NUM = (KVWidget) findViewById(R.id.kvw_JX_NUM);
        kvw_DQ_NUM = (KVWidget) findViewById(R.id.kvw_DQ_NUM);
        tv_DW_TYP = (TextView) findViewById(R.id.tv_DW_TYP);
        et_GQJ_XN = (TextView) findViewById(R.id.et_GQJ_XN);
        et_GQJ_BZ = (TextView) findViewById(R.id.et_GQJ_BZ);

        // Fourteen widgets in all. kvw_EWM_ID, kvw_qr_code, kvw_ZQ_NUM, kvw_JX_NUM, kvw_DQ_NUM and
        // tv_DW_TYP are not in this list, so this class neither collects nor toggles them.
        views = new View[]{kvw_ORG, kvw_GQJ_LB, kvw_GQJ_NAM, kvw_GQJ_GUIG,
                kvw_GQJ_XH, kvw_PLA, kvw_CRW, kvw_ZRUSR, kvw_GQJ_TYTIME,
                kvw_GQJ_EXPYEAR, kvw_GQJ_YEAR, kvw_GQJ_ADR, et_GQJ_XN,et_GQJ_BZ};

        //避免默认弹出软键盘
        headerLayout.setFocusable(true);
        headerLayout.setFocusableInTouchMode(true);
        headerLayout.requestFocus();

        // Limits kvw_ZQ_NUM to digit entry, although the widget is outside views and its value is
        // not collected.
        kvw_ZQ_NUM.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected void changeState() {
        super.changeState();
        headerLayout.setRightText("保存");
    }

    @Override
    public void inject(ToolInfoEntity entity) {
        // For each code/name pair, the name goes into the visible value and the code is tagged
        // onto the value view. generateParamMap later sends that tag rather than the text, so
        // anything that changes the shown name must update the tag as well.
        kvw_ORG.setValue(entity.getORG_NAM());
        kvw_ORG.getValueView().setTag(entity.getORG_NO());
        kvw_GQJ_LB.setValue(entity.getGQJ_LB_NAM());
        kvw_GQJ_LB.getValueView().setTag(entity.getGQJ_LB());
        kvw_EWM_ID.setValue(entity.getEWM_ID());
        kvw_GQJ_NAM.setValue(entity.getGQJ_NAM());
        kvw_GQJ_GUIG.setValue(entity.getGQJ_GUIG());
        kvw_GQJ_XH.setValue(entity.getGQJ_XH());
        kvw_PLA.setValue(entity.getPLA_NAM());
        kvw_PLA.getValueView().setTag(entity.getPLA_NO());
        kvw_CRW.setValue(entity.getCRW_NAM());
        kvw_CRW.getValueView().setTag(entity.getCRW_NO());
        kvw_ZRUSR.setValue(entity.getGQL_ZRUSR_NAM());
        kvw_ZRUSR.getValueView().setTag(entity.getGQL_ZRUSR());
        kvw_GQJ_TYTIME.setValue(entity.getGQJ_TYTIME());
        kvw_GQJ_EXPYEAR.setValue(entity.getGQJ_EXPYEAR());
        kvw_GQJ_YEAR.setValue(entity.getGQJ_YEAR());
        kvw_GQJ_ADR.setValue(entity.getGQJ_ADR());
        et_GQJ_XN.setText(entity.getGQJ_XN());
        et_GQJ_BZ.setText(entity.getGQJ_BZ());
        // JX_NUM and DQ_NUM are shown here but never read back, because their widgets are not in
        // views.
        kvw_JX_NUM.setValue(entity.getJX_NUM());
        kvw_DQ_NUM.setValue(entity.getDQ_NUM());
    }


    /**
     * Keys come from each view's own tag, cast to String. Values come from the value view's tag
     * for picker widgets, or from the current text otherwise. Example: kvw_PLA shows a place name
     * and inject tagged its value view with PLA_NO "P01", so the map gets kvw_PLA's tag mapped to
     * "P01". A tag that is not a String throws ClassCastException, and when two views share a key
     * only the later one stays in the map.
     */
    public Map<String, String> generateParamMap() {
        Map<String, String> param = new HashMap<>();
        for (final View view : views) {
            KVWidget kvw;
            // Branching on the id means the order of views does not decide which branch runs. Only
            // the five ids listed take the tag path.
            switch (view.getId()) {
                case R.id.kvw_ORG:
                case R.id.kvw_GQJ_LB:
                case R.id.kvw_PLA:
                case R.id.kvw_CRW:
                case R.id.kvw_ZRUSR:
                    kvw = (KVWidget) view;
                    param.put((String) view.getTag(), (String) kvw.getValueView().getTag());
                    break;
                default:
                    if (view instanceof KVWidget) {
                        KVWidget v = (KVWidget) view;
                        param.put((String) v.getTag(), v.getValue());
                    } else if (view instanceof TextView) {
                        TextView v = (TextView) view;
                        param.put((String) v.getTag(), v.getText().toString());
                    }
            }
        }
        return param;
    }

    /**
     * Shows or hides the header's save text, then toggles each widget in views: KVWidgets through
     * needOperate and TextViews through setEnabled. Widgets outside views keep whatever state they
     * had.
     */
    public void setEditable(boolean can) {
        headerLayout.isShowRightText(can);
        for (final View view : views) {
            if (view instanceof KVWidget) {
                KVWidget kvWidget = (KVWidget) view;
                kvWidget.needOperate(can);
            } else if (view instanceof TextView) {
                view.setEnabled(can);
            }
        }
    }

    /**
     * A null entity or null rows returns at once. Otherwise both collections are cleared and
     * rebuilt: every top-level row joins cstcrwParentList, and a row with children also maps its
     * id to its child rows. Example: row A with children [a1, a2] and row B without give the list
     * [A, B] and the map {A's id: [a1, a2]}. If an id repeats, the later row's children replace
     * the earlier ones.
     */
    public void handleTheResponse(SafeFacilitiesDlxlEntity entity) {
        if (entity == null || entity.getRows() == null) {
            return;
        }
        cstcrwParentList.clear();
        cstcrwMap.clear();
        SafeFacilitiesDlxlEntity.RowsBean current;
        List<SafeFacilitiesDlxlEntity.RowsBean> rowsParent = entity.getRows();  //第一级数据
        for (SafeFacilitiesDlxlEntity.RowsBean rowsBean : rowsParent) {
            current = rowsBean;
            cstcrwParentList.add(current);  //处理第一级数据，添加到所需要的地方
            if (current.hasChild()) {
                cstcrwMap.put(current.getId(), current.getRows());  //有二级数据则添加进集合
            }

        }
    }
}
