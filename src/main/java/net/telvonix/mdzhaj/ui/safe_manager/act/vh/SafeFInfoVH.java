/*
 * Shows one facility record as a form of labelled widgets, and reads that form back into request
 * parameters. inject fills each widget from the entity. For fields chosen from a list, it shows
 * the name and keeps the code on a view tag. generateBody reads the code for those fields and the
 * visible text for the rest. setEditable toggles the same widgets and the header's right-hand
 * action. generateSubData turns the inspection rows held by the list adapter into a JSON string.
 * handleTheResponse fills two public parent/child option tables from a server response.
 */
package net.telvonix.mdzhaj.ui.safe_manager.act.vh;

import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_vp.BaseActViewHolder;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesDlxlEntity;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesInfoEntity;
import net.telvonix.mdzhaj.ui.view.ExpandListView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.KVWidget;
import net.telvonix.mdzhaj.ui.view.bottom_pop.AbsWrapper;

public class SafeFInfoVH extends BaseActViewHolder<SafeFacilitiesInfoEntity> {
    public HeaderLayout headerLayout;
    public KVWidget kvw_SS_ID;// 设施编号
    public KVWidget kvw_SS_NAM;// 设施名称
    public KVWidget kvw_ORG_NO;
    public KVWidget kvw_DL_NO;
    public KVWidget kvw_XL_NO;
    public KVWidget kvw_SS_STA;// 使用状态
    public KVWidget kvw_TY_DTM;// 投运日期
    public KVWidget kvw_YXYEAR_NUM;
    public KVWidget kvw_FZUSR_ID;// 负责人
    public KVWidget kvw_CST_NO;
    public KVWidget kvw_CRW_NO;
    public KVWidget kvw_JC_STA;
    public KVWidget kvw_XH_TXT;// 型号
    public KVWidget kvw_GG_TXT;// 规格
    public KVWidget kvw_ZZDW_DSC;// 制造单位
    public KVWidget kvw_ZQ_NUM;
    public TextView tv_DW_TYP;
    public KVWidget kvw_GZYEAR_NUM;
    public KVWidget kvw_CFDD_DSC;// 存放地点
    public TextView et_XN_TXT;
    public TextView et_BZ_TXT;// 备注
    public ExpandListView lv_subContent; // 检查记录
    public View action_add;

    /**
     * Parent rows from apiType 0 responses; handleTheResponse only appends here and never clears,
     * so repeated calls accumulate.
     */
    public List<AbsWrapper.AbsData> dlxlParentList;
    /**
     * Child rows of apiType 0 parents, keyed by parent id; a parent gets an entry only when
     * hasChild() is true.
     */
    public Map<String, List<? extends AbsWrapper.AbsData>> dlxlMap;
    /**
     * Parent rows and child map for apiType 1; handleTheResponse empties both before each refill.
     */
    public List<AbsWrapper.AbsData> cstcrwParentList;
    public Map<String, List<? extends AbsWrapper.AbsData>> cstcrwMap;

    /**
     * Widgets that generateBody serialises and setEditable toggles; kvw_SS_ID and kvw_JC_STA are
     * not in it, so they are never sent in the body or switched by setEditable.
     */
    private View[] views;

    public SafeFInfoVH(FragmentActivity activity, boolean usePlaceHolder) {
        super(activity, usePlaceHolder);

        dlxlParentList = new ArrayList<>();
        dlxlMap = new HashMap<>();

        cstcrwParentList = new ArrayList<>();
        cstcrwMap = new HashMap<>();
    }

    @Override
    protected void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        kvw_SS_ID = (KVWidget) findViewById(R.id.kvw_SS_ID);
        kvw_SS_NAM = (KVWidget) findViewById(R.id.kvw_SS_NAM);
        kvw_ORG_NO = (KVWidget) findViewById(R.id.kvw_ORG_NO);
        kvw_DL_NO = (KVWidget) findViewById(R.id.kvw_DL_NO);
        kvw_XL_NO = (KVWidget) findViewById(R.id.kvw_XL_NO);
        kvw_SS_STA = (KVWidget) findViewById(R.id.kvw_SS_STA);
        kvw_TY_DTM = (KVWidget) findViewById(R.id.kvw_TY_DTM);
        kvw_YXYEAR_NUM = (KVWidget) findViewById(R.id.kvw_YXYEAR_NUM);
        kvw_FZUSR_ID = (KVWidget) findViewById(R.id.kvw_FZUSR_ID);
        kvw_CST_NO = (KVWidget) findViewById(R.id.kvw_CST_NO);
        kvw_CRW_NO = (KVWidget) findViewById(R.id.kvw_CRW_NO);
        kvw_JC_STA = (KVWidget) findViewById(R.id.kvw_JC_STA);
        kvw_XH_TXT = (KVWidget) findViewById(R.id.kvw_XH_TXT);
        kvw_GG_TXT = (KVWidget) findViewById(R.id.kvw_GG_TXT);
        kvw_ZZDW_DSC = (KVWidget) findViewById(R.id.kvw_ZZDW_DSC);
        kvw_ZQ_NUM = (KVWidget) findViewById(R.id.kvw_ZQ_NUM);
        tv_DW_TYP = (TextView) findViewById(R.id.tv_DW_TYP);
        kvw_GZYEAR_NUM = (KVWidget) findViewById(R.id.kvw_GZYEAR_NUM);
        kvw_CFDD_DSC = (KVWidget) findViewById(R.id.kvw_CFDD_DSC);
        et_XN_TXT = (TextView) findViewById(R.id.et_XN_TXT);
        et_BZ_TXT = (TextView) findViewById(R.id.et_BZ_TXT);

        lv_subContent = (ExpandListView) findViewById(R.id.lv_subContent);
        action_add = findViewById(R.id.action_add);

        // set input type
        kvw_ZQ_NUM.setInputType(InputType.TYPE_CLASS_NUMBER);
        kvw_YXYEAR_NUM.setInputType(InputType.TYPE_CLASS_NUMBER);
        kvw_GZYEAR_NUM.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The id field takes focus when the form opens.
        kvw_SS_ID.setFocusable(true);
        kvw_SS_ID.setFocusableInTouchMode(true);
        kvw_SS_ID.requestFocus();

        views = new View[]{kvw_SS_NAM, kvw_ORG_NO, kvw_DL_NO, kvw_XL_NO, kvw_SS_STA, kvw_TY_DTM, kvw_YXYEAR_NUM,
                kvw_FZUSR_ID, kvw_CST_NO, kvw_CRW_NO, kvw_XH_TXT, kvw_GG_TXT, kvw_ZZDW_DSC, kvw_ZQ_NUM,
                tv_DW_TYP, kvw_GZYEAR_NUM, kvw_CFDD_DSC, et_XN_TXT, et_BZ_TXT};
    }

    @Override
    protected void changeState() {
        super.changeState();
        // After the base state change, the header's right text becomes the save label.
        headerLayout.setRightText("保存");
    }

    @Override
    public void inject(SafeFacilitiesInfoEntity data) {
        kvw_SS_ID.setValue(data.getSS_ID());
        kvw_SS_NAM.setValue(data.getSS_NAM());
        kvw_ORG_NO.setValue(data.getORG_NAM());
        kvw_ORG_NO.getValueView().setTag(data.getORG_NO());
        kvw_DL_NO.setValue(data.getDL_NAM());
        kvw_DL_NO.getValueView().setTag(data.getDL_NO());
        kvw_XL_NO.setValue(data.getXL_NAM());
        kvw_XL_NO.getValueView().setTag(data.getXL_NO());
        kvw_SS_STA.setValue(data.getSS_STA_NAM());
        kvw_SS_STA.getValueView().setTag(data.getSS_STA());
        kvw_TY_DTM.setValue(data.getTY_DTM());
        kvw_YXYEAR_NUM.setValue(data.getYXYEAR_NUM());
        kvw_FZUSR_ID.setValue(data.getFZUSR_NAM());
        kvw_FZUSR_ID.getValueView().setTag(data.getFZUSR_ID());
        kvw_CST_NO.setValue(data.getCST_NAM());
        kvw_CST_NO.getValueView().setTag(data.getCST_NO());
        kvw_CRW_NO.setValue(data.getCRW_NAM());
        kvw_CRW_NO.getValueView().setTag(data.getCRW_NO());
        kvw_JC_STA.setValue(data.getJC_STA());
        kvw_XH_TXT.setValue(data.getXH_TXT());
        kvw_GG_TXT.setValue(data.getGG_TXT());
        kvw_ZZDW_DSC.setValue(data.getZZDW_DSC());
        kvw_ZQ_NUM.setValue(data.getZQ_NUM());
        tv_DW_TYP.setText(data.getDW_TYP_NAM());
        // The code goes under a keyed tag because the view's plain tag is read by generateBody as
        // the parameter key, and overwriting it would lose the key.
        tv_DW_TYP.setTag(tv_DW_TYP.getId(), data.getDW_TYP());
        kvw_GZYEAR_NUM.setValue(data.getGZYEAR_NUM());
        kvw_CFDD_DSC.setValue(data.getCFDD_DSC());
        et_XN_TXT.setText(data.getXN_TXT());
        et_BZ_TXT.setText(data.getBZ_TXT());
    }

    /**
     * Builds one entry per widget in views, keyed by String.valueOf of the widget's own tag. If
     * two widgets share a tag, the later one in views overwrites the earlier.
     */
    public Map<String, String> generateBody() {
        Map<String, String> param = new HashMap<>();
        for (View view : views) {
            if (view instanceof KVWidget) {
                KVWidget kvWidget = (KVWidget) view;
                switch (view.getId()) {
                    case R.id.kvw_ORG_NO:
                    case R.id.kvw_DL_NO:
                    case R.id.kvw_XL_NO:
                    case R.id.kvw_SS_STA:
                    case R.id.kvw_CST_NO:
                    case R.id.kvw_CRW_NO:
                    case R.id.kvw_FZUSR_ID:
                        // For list-chosen fields the value is the code stored by inject. If inject
                        // never ran, the tag is null and the value becomes the string "null".
                        param.put(String.valueOf(kvWidget.getTag()), String.valueOf(kvWidget.getValueView().getTag()));
                        break;
                    default:
                        // Free-text fields send what the widget currently shows.
                        param.put(String.valueOf(kvWidget.getTag()), kvWidget.getValue());
                }
            } else if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if(view.getId() == R.id.tv_DW_TYP){
                    // Sends the code from the keyed tag set in inject, not the visible name.
                    param.put(String.valueOf(textView.getTag()), String.valueOf(textView.getTag(view.getId())));
                }else{
                    // Plain text views send their current text.
                    param.put(String.valueOf(textView.getTag()), textView.getText().toString());
                }
            }
        }

        return param;
    }

    /**
     * Shows or hides the header's save text and switches every widget in views. KVWidgets go
     * through needOperate, other text views through setEnabled.
     */
    public void setEditable(boolean can) {
        headerLayout.isShowRightText(can);
        for (View view : views) {
            if (view instanceof KVWidget) {
                KVWidget kvWidget = (KVWidget) view;
                kvWidget.needOperate(can);
            } else if (view instanceof TextView) {
                view.setEnabled(can);
            }
        }
    }

    /**
     * Reads the rows back from the adapter's items, not from the row views. A row edit reaches
     * this output only once it has been written into its RowsBean.
     */
    public String generateSubData() {
        JSONArray ja = new JSONArray();
        JSONObject jb;
        // Needs an adapter already set on lv_subContent and holding RowsBean items; otherwise the
        // call or the cast fails.
        for(int i = 0;i < lv_subContent.getAdapter().getCount();i++){
            SafeFacilitiesInfoEntity.RowsBean rowsBean = (SafeFacilitiesInfoEntity.RowsBean) lv_subContent.getAdapter().getItem(i);
            jb = new JSONObject();
            jb.put("JC_DTM", rowsBean.getJC_DTM());
            jb.put("JC_DSC", rowsBean.getJC_DSC());
            jb.put("JCUSR_ID", rowsBean.getJCUSR_ID());
            jb.put("CLR_ID", rowsBean.getCLR_ID());
            jb.put("QUE_DSC", rowsBean.getQUE_DSC());
            jb.put("NEXT_DTM", rowsBean.getNEXT_DTM());
            jb.put("BZ_TXT", rowsBean.getBZ_TXT());
            ja.add(jb);
        }

        // With no rows it returns "" rather than "[]". Two rows give a two-object array string.
        return ja.isEmpty() ? "" : ja.toString();
    }

    /**
     * apiType 0 fills the dlxl tables and apiType 1 fills the cstcrw tables; any other value
     * changes nothing.
     */
    public void handleTheResponse(SafeFacilitiesDlxlEntity response, int apiType) {
        // A null response or null row list leaves both tables as they were, including the apiType
        // 1 tables, which are not cleared.
        if ((null == response) || (null == response.getRows())) {
            return;
        }
        // clear
        if (apiType == 1) {
            // Only apiType 1 starts from empty, so its tables reflect the latest response alone.
            cstcrwParentList.clear();
            cstcrwMap.clear();
        }

        List<SafeFacilitiesDlxlEntity.RowsBean> rowsParent = response.getRows();
        // handle parent
        for (SafeFacilitiesDlxlEntity.RowsBean rowsBean : rowsParent) {
            if (apiType == 0) {
                // Every parent is listed, whether or not it has children.
                dlxlParentList.add(rowsBean);
                if (rowsBean.hasChild()) {
                    // HashMap put means a repeated parent id replaces the child list stored
                    // earlier.
                    dlxlMap.put(rowsBean.getId(), rowsBean.getRows());
                }
            } else if (apiType == 1) {
                cstcrwParentList.add(rowsBean);
                if (rowsBean.hasChild()) {
                    cstcrwMap.put(rowsBean.getId(), rowsBean.getRows());
                }
            }
        }

    }
}
