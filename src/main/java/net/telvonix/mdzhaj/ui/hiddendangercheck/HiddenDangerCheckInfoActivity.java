/*
 * Base screen for creating or viewing a hidden-danger check record held in a
 * HiddenDangerCheckBean. The static jumpSafeVision launchers pick the add or detail screen, and
 * initIntent, initView and initData then read the extras, choose editable or read-only mode, and
 * load pick lists and the record. Pickers (bottom popups, SelectForeignActivity, QR scan, person
 * selection) write choices back through setSelectResult and onOtherResult. Dependent fields are
 * cleared when the field they rely on changes. saveOrUpdate either caches the record through
 * OfflineManager or posts every bean property to addSafeVision, and uploadImage sends photos for a
 * saved key.
 */
package net.telvonix.mdzhaj.ui.hiddendangercheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.BaseControlFlowBean;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseControlActivity;
import net.telvonix.mdzhaj.ui.hiddendangercheck.add.HiddenDangerCheckAddActivity;
import net.telvonix.mdzhaj.ui.hiddendangercheck.detail.HiddenDangerCheckDetailActivity;
import net.telvonix.mdzhaj.ui.offline.OfflineManager;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.PhotoUtil;
import net.telvonix.mdzhaj.util.TintUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base whose protected fields and methods are shared with subclasses; the record key,
 * flow state and bean below drive both the add and the read-only layouts.
 */
public abstract class HiddenDangerCheckInfoActivity extends BaseControlActivity {

    /**
     * Request codes that onOtherResult uses to tell apart results from the foreign-key picker, the
     * QR scanner and the multi-person picker.
     */
    private static final int REQUEST_FOREIGN = 10;
    private static final int REQUEST_SCAN = 222;
    private static final int REQUEST_CHECK_PERSON_MULTI = 223;
    /**
     * An empty pkValue means a new record, and flowState "00" is the state treated as still
     * editable.
     */
    protected String clazz, pkValue, flowState;
    protected boolean isAdd;
    protected HeaderLayout headerLayout;
    /**
     * Form data for the record; parseDetail replaces it as a whole, and the pickers read it to
     * check prerequisite choices such as the selected management department.
     */
    protected HiddenDangerCheckBean visionBean = new HiddenDangerCheckBean();
    /**
     * Scheme number and table name that identify this record type to the workflow and to the
     * approval-detail screen.
     */
    protected String pgmId = "B1RMG70010";
    protected String tblNam = "RMBGBMST";
    protected String todoNo;
    /**
     * Only assigned in read-only mode, where the header gets the operations button.
     */
    private TextView moreImage;
    // Intent传递过来的值
    protected String placeno;
    protected String placename;

    /**
     * Launcher for a brand-new record: isAdd is always true, no pkValue is passed, and the place
     * number and name come in to preset the location.
     */
    public static void jumpSafeVision(Context context, String clazz, String placeno, String placename) {
        Intent intent = new Intent();
        intent.setClass(context, HiddenDangerCheckAddActivity.class);
        intent.putExtra("clazz", clazz);
        intent.putExtra("isAdd", true);
        intent.putExtra("placeno", placeno);
        intent.putExtra("placename", placename);
        context.startActivity(intent);
    }

    /**
     * Because && binds tighter than ||, isAdd is false when the record exists and its state is not
     * "00", or when checkuser does not contain the current user id. Example: pkValue "A1" with
     * flowState "10" opens the detail screen; an empty pkValue with checkuser containing the user
     * opens the add screen.
     */
    public static void jumpSafeVision(Context context, String pkValue, String flowState, String checkuser, String clazz) {
        Intent intent = new Intent();
        boolean isAdd;
        if (!TextUtils.isEmpty(pkValue) && !"00".equals(flowState) ||
                !checkuser.contains(Utils.getUserId()))
            isAdd = false;
        else
            isAdd = true;
        intent.setClass(context, isAdd ? HiddenDangerCheckAddActivity.class : HiddenDangerCheckDetailActivity.class);
        intent.putExtra("pkValue", pkValue);
        intent.putExtra("flowState", flowState);
        intent.putExtra("clazz", clazz);
        intent.putExtra("isAdd", isAdd);
        context.startActivity(intent);
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        pkValue = getIntent().getStringExtra("pkValue");
        flowState = getIntent().getStringExtra("flowState");
        clazz = getIntent().getStringExtra("clazz");
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        placeno = getIntent().getStringExtra("placeno");
        placename = getIntent().getStringExtra("placename");
    }


    @Override
    protected BaseControlFlowBean getFlowBean() {
        return new BaseControlFlowBean(pgmId, pkValue, tblNam).clazz(clazz).todoNo(todoNo);
    }

    @Override
    protected void initView() {
        super.initView();
        // Recomputed from pkValue and flowState, combined with the "isAdd" extra from the caller.
        // The user check done in jumpSafeVision is kept through that extra.
        isAdd = getIntent().getBooleanExtra("isAdd", true) && (TextUtils.isEmpty(pkValue) || "00".equals(flowState));
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        // Editable mode shows a submit text action; read-only mode shows the flow-history and
        // operations buttons instead.
        if (isAdd) {
            headerLayout.setRightText("提交");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCmd(null);
                }
            });
        } else {
            // With attachToRoot true, inflate returns the right container itself, so the lookups
            // below search the container that now holds the inflated layout.
            View headview = getLayoutInflater().inflate(R.layout.layout_rightcontainer_with_flow_dot, headerLayout.getRightContainer(), true);
            View flow = headview.findViewById(R.id.common_rightcontainer_flow);
            flow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the approval history for this record, keyed by scheme, table and
                    // record key.
                    Intent intent4 = new Intent(mActivity, ApprovalDetailSPActivity.class);
                    intent4.putExtra("pgmId", pgmId);//方案编号
                    intent4.putExtra("tblNam", tblNam);//表名
                    intent4.putExtra("pkValue", pkValue);
                    startActivity(intent4);
                }
            });
            moreImage = headview.findViewById(R.id.common_rightcontainer_more);
            // Tints the operations icon white so it shows on the header.
            TintUtils.tintDrawable(moreImage.getBackground(), getResources().getColor(R.color.white));
            moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOprPop();
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Plate and unit lists are only loaded for org "10", where the PLATE_NO and UNIT_NO
        // pickers and the unit-based orgno in onForeignClick are used. Field options load for the
        // user's org first and reload for a chosen unit later; getSafeVision returns at once for a
        // new record.
        if ("10".equals(Utils.getOrgNo()))
            getPlateAndUnit();
        getFieldOptions(Utils.getOrgNo());
        getSafeVision();
    }


    /**
     * Options for the failno picker, filled from fields[1] of the field-option response.
     */
    private List<NameValueBean> unqualifiedBeen = new ArrayList<>();

    @Override
    protected List<NameValueBean> getSelects(View view) {
        List<NameValueBean> beans;
        switch (view.getTag().toString()) {
            case "failno":
                beans = unqualifiedBeen;
                break;
            case "PLATE_NO":
                beans = plateAndUnitBean.getPlate();
                break;
            case "UNIT_NO":
                beans = plateAndUnitBean.getUnit(visionBean.getPLATE_NO());
                break;
            case "levelno":
                beans = hiddenDangerLevels;
                break;
            default:
                beans = new ArrayList<>();
        }
        return beans;
    }

    @Override
    public void updateCmdView(WorkflowOprRes oprRes) {
        super.updateCmdView(oprRes);
        moreImage.setVisibility(cmds.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * lastClickView is set before the tag check so that onOtherResult applies the choice to this
     * view. Some lists require a parent choice first: majorno needs managercstno, ZGSKL_NO needs
     * the rectifying unit, and ZR_USR needs the rectifying specialty; otherwise a toast asks for
     * the parent and nothing opens.
     */
    public void onForeignClick(View view) {
        lastClickView = view;
        if (view.getTag() == null) return;
        Intent intent = new Intent(this, SelectForeignActivity.class);
        ArrayList<TwoInfo1> requestParams = new ArrayList<>();
        String title = "", request_action = "";
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        // For org "10" the lists are scoped to the unit chosen on the form rather than the user's
        // own org.
        if ("10".equals(Utils.getOrgNo()))
            requestParams.add(new TwoInfo1("orgno", visionBean.getUNIT_NO()));
        else
            requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        // Always requests page "0"; the place and rectifier lists also send an empty search
        // string.
        requestParams.add(new TwoInfo1("page", "0"));
        switch (view.getTag().toString()) {
            case "placeno":
                title = "地点";
                request_action = "getPlaceList";
                requestParams.add(new TwoInfo1("search", ""));
                break;
            case "managercstno":
                request_action = "getManagerCstList";
                title = "管理部门";
                break;
            case "majorno":
                if (TextUtils.isEmpty(visionBean.getManagercstno())) {
                    toast("请选择" + "管理部门");
                    return;
                }
                request_action = "getMajorList";
                title = "专业";
                requestParams.add(new TwoInfo1("managercstno", visionBean.getManagercstno()));
                break;
            case "CST_NO":
                request_action = "getRectifyCstList";
                title = "整改单位";
                break;
            case "ZGSKL_NO":
                if (TextUtils.isEmpty(visionBean.getRectifycstno())) {
                    toast("请选择" + "整改单位");
                    return;
                }
                request_action = "getRectifyMajorList";
                title = "整改专业";
                requestParams.add(new TwoInfo1("rectifycstno", visionBean.getRectifycstno()));
                break;
            case "ZR_USR":
                if (TextUtils.isEmpty(visionBean.getRectifymajorno())) {
                    toast("请选择" + "整改专业");
                    return;
                }
                request_action = "getRectifyUserList";
                title = "整改人";
                requestParams.add(new TwoInfo1("search", ""));
                requestParams.add(new TwoInfo1("rectifymajorno", visionBean.getRectifymajorno()));
                break;
            case "checkcontentno":
                request_action = "getCheckContentList";
                title = "检查内容";
                // The check-content list is filtered by the date currently shown in the checkdate
                // view.
                requestParams.add(new TwoInfo1("checkdate", viewManager.getTagText("checkdate")));
                break;
        }
        intent.putExtra("title", title);
        intent.putExtra("request_action", request_action);
        ArrayList<TwoInfo1> responseParams = new ArrayList<>();
        // Place rows carry their key and label under placeno and placename, the other lists under
        // no and name; onOtherResult reads the chosen values from the no and name extras.
        if ("placeno".equals(view.getTag().toString())) {
            responseParams.add(new TwoInfo1("no", "placeno"));
            responseParams.add(new TwoInfo1("name", "placename"));
        } else {
            responseParams.add(new TwoInfo1("no", "no"));
            responseParams.add(new TwoInfo1("name", "name"));
        }
        intent.putParcelableArrayListExtra("response_params", responseParams);
        intent.putParcelableArrayListExtra("request_params", requestParams);
        intent.putExtra("rows", "rows");
        startActivityForResult(intent, REQUEST_FOREIGN);
    }

    /**
     * Shows the option names in a bottom popup; the clicked position indexes back into the same
     * list, so names and values stay aligned. Choosing a plate clears the unit, since the unit
     * list depends on the plate, and choosing a unit reloads the field options for that unit.
     */
    public void onNewFieldOptionClick(View view) {
        if (view.getTag() == null) return;
        lastClickView = view;
        final List<NameValueBean> temp = getSelects(view);
        if (temp == null || temp.size() == 0) return;
        List<String> data = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++)
            data.add(temp.get(i).name);
        BottomPopupWindow popupWindow = new BottomPopupWindow();
        popupWindow.showPopupWindow(HiddenDangerCheckInfoActivity.this, view, data, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NameValueBean valueBean = temp.get(position);
                setSelectResult(view, valueBean.name, valueBean.value);
                if ("PLATE_NO".equals(view.getTag().toString())) {
                    setSelectResult(viewManager.getCachedView("UNIT_NO"), "", "");
                } else if ("UNIT_NO".equals(view.getTag().toString())) {
                    getFieldOptions(visionBean.getUNIT_NO());
                }
            }
        });
    }

    /**
     * The scan result returns under REQUEST_SCAN and is resolved to a place by getPlace;
     * parsePlace only applies it when this view's tag is "placenoscan".
     */
    public void onScanClick(View view) {
        if (view.getTag() == null) return;
        lastClickView = view;
        ZXingScanActivity.goMyActivity(this, REQUEST_SCAN);
    }

    /**
     * Options for the levelno picker, filled from fields[2] of the field-option response.
     */
    private ArrayList<NameValueBean> hiddenDangerLevels = new ArrayList<>();

    private void getFieldOptions(String orgno) {
        // Table names and field codes are passed as parallel arrays; the result is read by index,
        // with fields[1] feeding the failno picker and fields[2] the levelno picker.
        ActionRequestUtil.getNewFieldOption(orgno, new String[]{tblNam, tblNam, "RMBGBMST"}, new String[]{"BG_ADR","BF_TYP","YHJB_TYP"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean bean) {
                if (e != null)
                    toast(e.getMessage());
                else {
                    unqualifiedBeen = bean.fields[1];
                    hiddenDangerLevels = bean.fields[2];
                    // Preselects the first hazard level when none is chosen yet. get(0) expects the
                    // server to return at least one level and throws on an empty list.
                    if (TextUtils.isEmpty(viewManager.getTagText("levelno")))
                        setSelectResult(viewManager.getCachedView("levelno"), hiddenDangerLevels.get(0).name, hiddenDangerLevels.get(0).value);
                }
            }
        });

    }

    /**
     * Opens the person picker with the current checker ids as original_datas; the chosen ids and
     * names come back in onOtherResult under REQUEST_CHECK_PERSON_MULTI.
     */
    public void onCheckPersonClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, SelectPersonActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("title", "请选择人员");
        intent.putExtra("original_datas", sendOriginalDatas());
        startActivityForResult(intent, REQUEST_CHECK_PERSON_MULTI);
    }

    /**
     * Splits the stored comma-joined ids, e.g. "u1,u2" gives ["u1", "u2"]; an empty string gives a
     * single empty element.
     */
    private ArrayList<String> sendOriginalDatas() {
        ArrayList<String> temp = new ArrayList<>();
        String[] ids = visionBean.getCheckuserids().split(",");
        for (String id : ids)
            temp.add(id);
        return temp;
    }

    /**
     * Starts empty and is replaced only when the plate/unit request reports success.
     */
    private PlateAndUnitBean plateAndUnitBean = new PlateAndUnitBean();

    /**
     * Offline, the response cached by the last online call is parsed; online, the fresh response
     * is cached first, then parsed.
     */
    private void getPlateAndUnit() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        if (OfflineManager.isOfflineMode) {
            String result = OfflineManager.getInstance(this).getCacheData("getPlateAndRectifyDutyUnit", "");
            parsePlateAndUnit(result);
        } else {
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPlateAndRectifyDutyUnit"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    OfflineManager.getInstance(HiddenDangerCheckInfoActivity.this).cacheData("getPlateAndRectifyDutyUnit", "", responseInfo.result);
                    parsePlateAndUnit(responseInfo.result);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    closeProgressDialog();
                    toast(R.string.request_failed);
                }
            });
        }
    }

    /**
     * Closes the progress dialog first so that both the online and offline paths end it. Only a
     * "success" result replaces the bean; a parse error is logged and the previous lists stay.
     */
    private void parsePlateAndUnit(String result) {
        closeProgressDialog();
        try {
            JSONObject jo = new JSONObject(result);
            if ("success".equals(jo.optString("result")))
                plateAndUnitBean = JSON.parseObject(result, PlateAndUnitBean.class);
            else
                toast(jo.optString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取安全隐患点检 详细信息
     */
    private void getSafeVision() {
        // A new record has nothing to load.
        if (TextUtils.isEmpty(pkValue)) return;
        // The server is only queried when not in offline mode and when this record has no offline
        // operation recorded; otherwise the cached copy is parsed.
        if (!OfflineManager.isOfflineMode && !OfflineManager.getInstance(this).isOfflineOper("getSafeVisionInfo", pkValue)) {
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("visionno", pkValue);
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getSafeVisionInfo"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    OfflineManager.getInstance(HiddenDangerCheckInfoActivity.this).cacheData("getSafeVisionInfo", pkValue, responseInfo.result);
                    parseDetail(responseInfo.result);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    closeProgressDialog();
                    toast(R.string.request_failed);
                }
            });
        } else {
            String result = OfflineManager.getInstance(this).getCacheData("getSafeVisionInfo", pkValue);
            parseDetail(result);
            // Keys starting with "pkvalue_" are never sent as visionno, so the bean's visionno is
            // blanked for them; saveOrUpdate applies the same prefix test.
            visionBean.setVisionno(pkValue.startsWith("pkvalue_") ? "" : pkValue);
        }
    }

    /**
     * Replaces visionBean wholesale, so earlier selections are dropped; on a parse error the old
     * bean stays and updateView is skipped.
     */
    private void parseDetail(String result) {
        closeProgressDialog();
        try {
            visionBean = JSON.parseObject(result, HiddenDangerCheckBean.class);
            updateView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void updateView() {
        if (visionBean != null) {
            todoNo = visionBean.getTodolistno();
            viewManager.updateWithBean(visionBean);
            if (!isAdd)
                getFlowCommands();
        }
    }

    @Override
    protected void saveOrUpdate(JSONArray jsonArray, final SimpleListener simpleListener) {
        // Offline save: a record without a key gets one from OfflineManager, and the collected
        // bean is stored under the getSafeVisionInfo key, where getSafeVision reads it back as
        // detail. The screen then closes without calling saveInfoSuccess or the listener.
        if (OfflineManager.isOfflineMode) {
            if (TextUtils.isEmpty(pkValue))
                pkValue = OfflineManager.getInstance(this).getPkvalue();
            OfflineManager.getInstance(this).cacheDataOffline("getSafeVisionInfo", pkValue, JSON.toJSONString(collectDetailBean()));
            toast("保存成功");
            finish();
        } else {
            showProgressDialog("");
            // Every bean property becomes a form field by serializing the bean to JSON and
            // iterating its keys; a JSON error skips the remaining fields and still sends the
            // request.
            String object = JSON.toJSONString(visionBean);
            Log.i("abc", "saveOrUpdate: " + object);
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("userid", Utils.getUserId());
            try {
                JSONObject jsonObject = new JSONObject(object);
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    params.addBodyParameter(key, jsonObject.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // visionno is sent blank for a new or locally keyed record; the server's reply carries
            // the key to use from then on.
            params.addBodyParameter("visionno", (TextUtils.isEmpty(pkValue) || pkValue.startsWith("pkvalue_")) ? "" : pkValue);
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("addSafeVision"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    closeProgressDialog();
                    try {
                        JSONObject jo = new JSONObject(responseInfo.result);
                        if ("success".equals(jo.optString("result"))) {
                            // When a key existed before, the old and the server keys are passed to
                            // commitSuccess; pkValue then takes the server key so that later steps
                            // such as photo upload use it.
                            if (!TextUtils.isEmpty(pkValue))
                                OfflineManager.getInstance(HiddenDangerCheckInfoActivity.this).commitSuccess("getSafeVisionInfo", pkValue, jo.optString("pkvalue"));
                            pkValue = jo.optString("pkvalue");
                            saveInfoSuccess(simpleListener);
                        } else
                            toast(R.string.data_error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    closeProgressDialog();
                    toast(R.string.request_failed);
                }
            });
        }
    }

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        super.onOtherResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FOREIGN) {
            String no = data.getStringExtra("no");
            String text = data.getStringExtra("name");
            setSelectResult(lastClickView, text, no);
            switch (lastClickView.getTag().toString()) {
                case "managercstno":
                    setSelectResult(viewManager.getCachedView("majorno"), "", "");
                    break;
                case "CST_NO":
                    setSelectResult(viewManager.getCachedView("ZGSKL_NO"), "", "");
                    setSelectResult(viewManager.getCachedView("ZR_USR"), "", "");
                    break;
                case "ZGSKL_NO":
                    setSelectResult(viewManager.getCachedView("ZR_USR"), "", "");
                    break;
                default:
                    break;
            }
        } else if (requestCode == REQUEST_SCAN) {
            qrcode = data.getExtras().getString("return_result");
            if (TextUtils.isEmpty(qrcode))
                Utils.toast("扫码为空");
            else
                getPlace(qrcode);
        } else if (requestCode == REQUEST_CHECK_PERSON_MULTI) {
            // The picker returns parallel id and name lists; names are shown and both are stored
            // joined.
            Bundle bundle = data.getExtras();
            ArrayList<String> userids = bundle.getStringArrayList("userids");
            ArrayList<String> usernames = bundle.getStringArrayList("usernames");
            setCheckPersons(viewManager.getCachedView("checkuserids"), usernames, userids);
        }
    }

    /**
     * Last scanned code, kept after a scan result arrives.
     */
    private String qrcode = "";

    /**
     * Only acts on a tagged TextView; the display text and checker names both come from texts, and
     * the ids from values, so the two lists must be in the same order.
     */
    protected void setCheckPersons(View view, List<String> texts, List<String> values) {
        if (view == null || !(view instanceof TextView))
            return;
        if (view.getTag() == null) return;
        ((TextView) view).setText(Utils.getStringFromList(texts));
        visionBean.setCheckuserids(Utils.getStringFromList(values));
        visionBean.setCheckusernames(Utils.getStringFromList(texts));
    }

    /**
     * Resolves a scanned code to a place; offline it parses the cached getPlace response, online
     * it caches the fresh response before parsing.
     */
    private void getPlace(String qrcode) {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("code", qrcode);
        if (OfflineManager.isOfflineMode) {
            String result = OfflineManager.getInstance(this).getCacheData("getPlace", "");
            parsePlace(result);
        } else {
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPlace"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("abc", responseInfo.result);
                    OfflineManager.getInstance(HiddenDangerCheckInfoActivity.this).cacheData("getPlace", "", responseInfo.result);
                    parsePlace(responseInfo.result);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    closeProgressDialog();
                    toast(R.string.request_failed);
                }
            });
        }
    }

    /**
     * On success the place is written to the placeno view only when the scan started from the
     * placenoscan view; a failure shows the response's msg field.
     */
    private void parsePlace(String result) {
        closeProgressDialog();
        try {
            JSONObject jo = new JSONObject(result);
            if ("success".equals(jo.optString("result"))) {
                final String no = jo.optString("placeno");
                final String text = jo.optString("placename");
                if ("placenoscan".equals(lastClickView.getTag().toString()))
                    setSelectResult(viewManager.getCachedView("placeno"), text, no);
            } else {
                toast(jo.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * By default only posts a FlowSubmitEvent on the EventBus and does not call simpleListener; it
     * is protected, so subclasses can replace it.
     */
    protected void saveInfoSuccess(SimpleListener simpleListener) {
        EventBus.getDefault().post(new FlowSubmitEvent());
    }

    /**
     * With no photos or no key, the listener is called at once with null and no request is made.
     * Compressible images are replaced by a revised copy, and files are sent as parts file0, file1
     * and so on. The client timeout is 3 * 60 * 1000 = 180000 ms (three minutes). The listener
     * runs only when the server reports success; otherwise a toast is shown and the listener is
     * not called.
     */
    protected void uploadImage(List<String> photos, String keyNo, String tblNam, String stage, @NonNull final SimpleListener listener) {
        if (photos.size() == 0 || TextUtils.isEmpty(keyNo)) {
            listener.done(null);
            return;
        } else
            showProgressDialog("正在上传照片...");
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils(3 * 60 * 1000);
        RequestParams params = new RequestParams();
        MultipartEntity reqEntity = new MultipartEntity();
        for (int i = 0; i < photos.size(); i++) {
            File file = new File(photos.get(i));
            if (FileExtUtil.isCanCompressPhotoFile(file.getAbsolutePath()))
                file = PhotoUtil.reviseAndCopyBitmap(file.getAbsolutePath());
            reqEntity.addPart(("file" + i), new FileBody(file));
        }
        try {
            reqEntity.addPart("userid", new StringBody(App.ctx.getUserId_2()));
            reqEntity.addPart("orgno", new StringBody(App.ctx.getOrgNo()));
            reqEntity.addPart("tabNam", new StringBody(tblNam));
            reqEntity.addPart("keyNo", new StringBody(keyNo));
            reqEntity.addPart("stage", new StringBody(stage));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.setBodyEntity(reqEntity);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServeLetUrl("mobileUploadFileServlet?type=2"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    if ("success".equals(jsonObject.opt("result")))
                        listener.done(null);
                    else
                        toast("照片上传失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                toast("照片上传失败");
            }
        });
    }

    /**
     * 当本地缓存的时候 把包装的数据取出来
     */
    private HiddenDangerCheckBean collectDetailBean() {
        // Fills the bean so that the cached copy parses like a server detail response: the result
        // is "success", the state starts with "00" (the editable state), and the display names are
        // read from the form views.
        visionBean.setVisionno(pkValue);
        visionBean.setResult("success");
        visionBean.setState("00|新建");
        visionBean.setPLATE_NAM(viewManager.getTagText("PLATE_NO"));
        visionBean.setUNIT_NAM(viewManager.getTagText("UNIT_NO"));
        visionBean.setCheckusername(viewManager.getTagText("checkuserids"));
        visionBean.setPlacename(viewManager.getTagText("placeno"));
        visionBean.setLevelname(viewManager.getTagText("levelno"));
        visionBean.setFailname(viewManager.getTagText("failno"));
        visionBean.setRecordusername(viewManager.getTagText("recorder"));
        return visionBean;
    }

}
