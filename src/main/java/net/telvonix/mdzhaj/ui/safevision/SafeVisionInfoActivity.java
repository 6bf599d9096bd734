/*
 * Screen logic for a safety inspection ("safe vision") record, shared by the add/edit and detail
 * screens. The static jumpSafeVision methods pick which screen to open and pass the record key,
 * flow state, class and place through intent extras. initIntent reads those extras, initView
 * builds the header, and initData loads the plate/unit lists, the field options and the record
 * itself. Field pickers, scanning and person selection write their results into the views and
 * visionBean through setSelectResult. saveOrUpdate posts visionBean as form fields and keeps the
 * returned key in pkValue for later calls.
 */
package net.telvonix.mdzhaj.ui.safevision;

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
import net.telvonix.mdzhaj.ui.safevision.add.SafeVisionAddActivity;
import net.telvonix.mdzhaj.ui.safevision.detail.SafeVisionDetailActivity;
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

public abstract class SafeVisionInfoActivity extends BaseControlActivity {
    /**
     * Request codes for the foreign-key picker, the QR scanner and the multi-person picker;
     * onOtherResult tells the three results apart by these distinct values.
     */
    private static final int REQUEST_FOREIGN = 10;
    private static final int REQUEST_SCAN = 222;
    private static final int REQUEST_CHECK_PERSON_MULTI = 223;

    protected HeaderLayout headerLayout;

    /**
     * Starts as an empty bean, so views and pickers have a bean to read before getSafeVision
     * replaces it; a new record with no pkValue keeps this instance.
     */
    protected SafeVisionBean visionBean = new SafeVisionBean();

    // 流程参数
    protected String pgmId = "B1RMG70010";
    protected String tblNam = "RMBGBMST";

    protected boolean isAdd;// 是否是新增

    /**
     * Filled from the loaded bean in updateView, so getFlowBean carries it only after the record
     * has loaded.
     */
    protected String todoNo;
    protected String pkValue;
    protected String flowState;
    protected String clazz;
    protected String placeno;
    protected String placename;

    /**
     * Always opens the add screen in add mode with the place preset, and passes no pkValue, so
     * getSafeVision skips loading.
     */
    public static void jumpSafeVision(Context ctx, String clazz, String placeno, String placename) {
        Intent intent = new Intent();
        intent.setClass(ctx, SafeVisionAddActivity.class);
        intent.putExtra("clazz", clazz);
        intent.putExtra("isAdd", true);
        intent.putExtra("placeno", placeno);
        intent.putExtra("placename", placename);
        ctx.startActivity(intent);
    }

    /**
     * @note:跳转  SafeVisionDetailActivity 详情  SafeVisionAddActivity 编辑修改
     */
    public static void jumpSafeVision(Context ctx, String pkValue, String flowState, String checkUsers, String clazz) {
        Intent intent = new Intent();
        // Edit mode needs both a record that is new or in flow state "00" and the current user id
        // found in checkUsers, which is a substring check on the whole string. Example: pkValue
        // "V1", flowState "00", checkUsers "u1,u2" and user "u2" open SafeVisionAddActivity; any
        // other flowState opens SafeVisionDetailActivity.
        boolean isAdd = (TextUtils.isEmpty(pkValue) || "00".equals(flowState)) && checkUsers.contains(Utils.getUserId());
        intent.setClass(ctx, isAdd ? SafeVisionAddActivity.class : SafeVisionDetailActivity.class);
        intent.putExtra("pkValue", pkValue);
        intent.putExtra("flowState", flowState);
        intent.putExtra("clazz", clazz);
        intent.putExtra("isAdd", isAdd);
        ctx.startActivity(intent);
    }


    @Override
    protected void initIntent() {
        super.initIntent();
        // A missing boolean extra reads as false, so a caller that leaves out "isAdd" gets the
        // read-only header.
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
        // Narrowed by pkValue and flowState, keeping the checkUsers result carried in the intent
        // extra read in initIntent. The header layout and the flow-command fetch in updateView
        // both follow this value.
        isAdd = isAdd && (TextUtils.isEmpty(pkValue) || "00".equals(flowState));

        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();

        // Edit mode gets a single submit action that calls handleCmd(null). Read mode gets a
        // flow-history button and a "more" button for the operation popup.
        if (isAdd) {
            headerLayout.setRightText("提交");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCmd(null);
                }
            });
        } else {
            // Inflated straight into the header's right container, so the flow and more buttons
            // are found inside the returned view.
            View view = getLayoutInflater().inflate(R.layout.layout_rightcontainer_with_flow_dot, headerLayout.getRightContainer(), true);
            view.findViewById(R.id.common_rightcontainer_flow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ApprovalDetailSPActivity.class);
                    intent.putExtra("pgmId", pgmId);
                    intent.putExtra("tblNam", tblNam);
                    intent.putExtra("pkValue", pkValue);
                    startActivity(intent);
                }
            });

            // moreImage is assigned only in this branch; updateView fetches flow commands only
            // when not adding, so updateCmdView works on this view.
            moreImage = (TextView) view.findViewById(R.id.common_rightcontainer_more);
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
        // The plate/unit lists are loaded only for org "10"; for that org, onForeignClick also
        // uses the chosen unit instead of the user's org.
        if ("10".equals(Utils.getOrgNo())) {
            getPlateAndUnit();
        }
        // Starts with the user's own org; picking a unit later reloads these options for that
        // unit.
        getFieldOptions(Utils.getOrgNo());
        getSafeVision();
    }

    /**
     * Stays null until getFieldOptions succeeds; onNewFieldOptionClick treats null the same as an
     * empty list.
     */
    private List<NameValueBean> unqualifiedBeen;
    /**
     * Starts empty and is replaced as a whole when getPlateAndUnit succeeds.
     */
    private PlateAndUnitBean plateAndUnitBean = new PlateAndUnitBean();

    @Override
    protected List<NameValueBean> getSelects(View v) {
        List<NameValueBean> selects;
        // The view tag picks the list. The unit list depends on the plate already stored in
        // visionBean, and any other tag gets an empty list, so no popup is shown.
        switch (v.getTag().toString()) {
            case "PLATE_NO":
                selects = plateAndUnitBean.getPlate();
                break;
            case "UNIT_NO":
                selects = plateAndUnitBean.getUnit(visionBean.getPLATE_NO());
                break;
            case "failno":
                selects = unqualifiedBeen;
                break;
            default:
                selects = new ArrayList<>();
                break;

        }
        return selects;
    }


    @Override
    public void updateCmdView(WorkflowOprRes res) {
        // The more button is shown only when the workflow returned at least one command.
        super.updateCmdView(res);
        // 更新状态显示
        moreImage.setVisibility(cmds.size() > 0 ? View.VISIBLE : View.GONE);
    }


    private TextView moreImage;


    public void onForeignClick(View v) {
        // Stored before the tag check, so onOtherResult sets the picked value on this view.
        lastClickView = v;
        if (v.getTag() != null) {
            Intent intent = new Intent(this, SelectForeignActivity.class);
            String title = "", request_action = "";
            //主要参数
            ArrayList<TwoInfo1> requestParams = new ArrayList<>();
            requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
            // Common request params: user id, an orgno (the chosen unit for org "10", else the
            // user's org) and page "0". Each case below then adds its own params.
            if ("10".equals(Utils.getOrgNo())) {
                requestParams.add(new TwoInfo1("orgno", visionBean.getUNIT_NO()));
            } else {
                requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
            }
            requestParams.add(new TwoInfo1("page", "0"));

            // Child pickers need their parent picked first: majorno needs managercstno, ZGSKL_NO
            // needs the rectifying unit, and ZR_USR needs the rectifying major. Each stops with a
            // toast when the parent is empty. An unknown tag still opens the picker, with an empty
            // title and action.
            switch (v.getTag().toString()) {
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
                        toast("请选择管理部门");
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
                        toast("请选择整改单位");
                        return;
                    }
                    request_action = "getRectifyMajorList";
                    title = "整改专业";
                    requestParams.add(new TwoInfo1("rectifycstno", visionBean.getRectifycstno()));
                    break;

                case "ZR_USR":
                    if (TextUtils.isEmpty(visionBean.getRectifymajorno())) {
                        toast("请选择整改专业");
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
                    // Check contents are filtered by the date now shown in the "checkdate" view,
                    // so the date should be set first.
                    requestParams.add(new TwoInfo1("checkdate", viewManager.getTagText("checkdate")));

                    break;
            }
            intent.putExtra("title", title);
            intent.putExtra("request_action", request_action);

            ArrayList<TwoInfo1> responseParams = new ArrayList<>();

            // These pairs pair "no" and "name" with the picker's row keys. For places they are
            // placeno and placename, and for other tags no and name. onOtherResult reads the
            // result back from the "no" and "name" extras.
            if ("placeno".equals(v.getTag().toString())) {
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

    }

    public void onNewFieldOptionClick(final View v) {
        if (v.getTag() != null) {
            lastClickView = v;
            // An empty or null list returns before the popup, which covers options that have not
            // loaded yet and tags that getSelects does not know.
            final List<NameValueBean> nameValueBeen = getSelects(v);
            if (nameValueBeen == null || nameValueBeen.size() == 0) {
                return;
            }
            List<String> popValueList = new ArrayList<>();
            for (int i = 0; i < nameValueBeen.size(); i++) {
                popValueList.add(nameValueBeen.get(i).name);
            }

            BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();


            bottomPopupWindow.showPopupWindow(SafeVisionInfoActivity.this, v, popValueList, new BottomPopupItemClickListener() {

                @Override
                public void onItemClick(int postion) {
                    NameValueBean bean = nameValueBeen.get(postion);
                    setSelectResult(v, bean.name, bean.value);

                    // A new plate empties the unit field, because the unit list is keyed by plate.
                    // A new unit reloads the field options with the unit number now held in
                    // visionBean, so the failno list follows the unit.
                    if ("PLATE_NO".equals(v.getTag().toString())) {
                        View unit = viewManager.getCachedView("UNIT_NO");
                        setSelectResult(unit, "", "");
                    } else if ("UNIT_NO".equals(v.getTag().toString())) {
                        getFieldOptions(visionBean.getUNIT_NO());
                    }
                }
            });


        }


    }


    public void onCheckPersonClick(android.view.View view) {
        Intent intent = new Intent();
        intent.setClass(this, SelectPersonActivity.class);
        // The picker gets the current check-person ids, so it can start with them selected.
        intent.putExtra("type", 2);
        intent.putExtra("title", "请选择人员");
        // 原有人员
        intent.putExtra("original_datas", sendOriginalDatas());
        startActivityForResult(intent, REQUEST_CHECK_PERSON_MULTI);
    }

    /**
     * @note: 发送检查人员
     */
    private ArrayList<String> sendOriginalDatas() {
        ArrayList<String> s = new ArrayList<>();
        // Splits the comma-separated ids and skips repeats while keeping order. Example: "a,b,a"
        // gives [a, b].
        String ids = visionBean.getCheckuserids();
        String[] chickids = ids.split(",");
        for (String chickid : chickids) {
            if (!s.contains(chickid)) {
                s.add(chickid);
            }
        }

        return s;
    }

    public void onScanClick(View v) {
        if (v.getTag() != null) {
            lastClickView = v;
            // The scanned code comes back under REQUEST_SCAN and is resolved to a place by
            // getPlace.
            ZXingScanActivity.goMyActivity(this, REQUEST_SCAN);

        }

    }


    private void getFieldOptions(String orgno) {
        // Asks for two option fields of the same table. Only the second result, index 1 (BF_TYP),
        // is kept for the failno selector, because the result arrays follow the request order.
        ActionRequestUtil.getNewFieldOption(orgno, new String[]{tblNam, tblNam}, new String[]{"BG_ADR", "BF_TYP"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception exception, FieldOptionBean result) {
                if (exception != null) {
                    toast(exception.getMessage());
                } else {
                    unqualifiedBeen = result.fields[1];
                }
            }
        });
    }


    /**
     * @note:获取板块和单位
     */
    private void getPlateAndUnit() {
        showProgressDialog("");
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());

        // On success the whole response body is parsed into PlateAndUnitBean; any other result
        // shows the server's "message" field.
        http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPlateAndRectifyDutyUnit"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String result = obj.optString("result");
                    if ("success".equals(result)) {
                        plateAndUnitBean = JSON.parseObject(responseInfo.result, PlateAndUnitBean.class);
                    } else {
                        toast(obj.optString("message"));
                    }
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


    /**
     * @note:获取安全巡查详情
     */
    private void getSafeVision() {
        // Runs only for an existing record; new records skip the request and keep the empty bean.
        if (!TextUtils.isEmpty(pkValue)) {
            showProgressDialog("");
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("visionno", pkValue);

            http.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getSafeVisionInfo"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    closeProgressDialog();
                    try {
                        // The response replaces visionBean wholesale and then fills the views. A
                        // parse error is only printed, which leaves the earlier bean and views as
                        // they were.
                        visionBean = JSON.parseObject(responseInfo.result, SafeVisionBean.class);
                        updateView();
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


    /**
     * @note:更新详情
     */
    protected void updateView() {
        if (visionBean != null) {
            todoNo = visionBean.getTodolistno();
            viewManager.updateWithBean(visionBean);

            if (!isAdd) {
                getFlowCommands();
            }
        }

    }


    /**
     * @note:编辑
     */
    @Override
    protected void saveOrUpdate(JSONArray fileArray, final SimpleListener listener) {
        showProgressDialog("");
        // The bean goes through fastjson to text, then through org.json, so each top-level key
        // becomes one form field. optString turns nested values into their JSON text and missing
        // ones into "".
        String s = JSON.toJSONString(visionBean);
        Log.i("abc", "saveOrUpdate: " + s);

        HttpUtils http = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        try {
            JSONObject obj = new JSONObject(s);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String str = iterator.next();
                params.addBodyParameter(str, obj.optString(str));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Added after the bean fields. It is the current key, which is null or empty for a new
        // record.
        params.addBodyParameter("visionno", pkValue);

        http.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("addSafeVision"), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            String result = obj.optString("result");
                            if ("success".equals(result)) {
                                // The key the server returns replaces pkValue, so later photo
                                // uploads, flow calls and saves use the saved record.
                                pkValue = obj.optString("pkvalue");
                                saveInfoSuccess(listener);

                            } else {
                                toast(R.string.data_error);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        toast(R.string.request_failed);

                    }
                }
        );
    }


    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        super.onOtherResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FOREIGN) {
            // The picker returns its chosen row under "no" and "name". It is written to the view
            // that opened the picker, and the cascade below then runs on that view's tag.
            String id = data.getStringExtra("no");
            String name = data.getStringExtra("name");
            setSelectResult(lastClickView, name, id);
            // Choosing a parent value clears the child fields that were picked under the old
            // parent. managercstno clears majorno. The rectifying unit (CST_NO) clears both the
            // rectifying major (ZGSKL_NO) and the rectifier (GLUSR_ID); the major clears the rectifier.
            switch (lastClickView.getTag().toString()) {
                case "managercstno":
                    View view = viewManager.getCachedView("majorno");
                    setSelectResult(view, "", "");
                    break;
                case "CST_NO":
                    view = viewManager.getCachedView("ZGSKL_NO");
                    setSelectResult(view, "", "");
                    view = viewManager.getCachedView("GLUSR_ID");
                    setSelectResult(view, "", "");
                    break;
                case "ZGSKL_NO":
                    view = viewManager.getCachedView("GLUSR_ID");
                    setSelectResult(view, "", "");
                    break;

            }

        } else if (requestCode == REQUEST_SCAN) {
            // An empty scan shows a toast and makes no place request.
            qrcode = data.getExtras().getString("return_result");
            if (TextUtils.isEmpty(qrcode)) {
                Utils.toast("扫码为空");
            } else {
                getPlace(qrcode);
            }

        } else if (requestCode == REQUEST_CHECK_PERSON_MULTI) {
            Bundle bundle = data.getExtras();
            // Ids and names come back as two parallel lists and are saved together.
            ArrayList<String> ids = bundle.getStringArrayList("userids");
            ArrayList<String> names = bundle.getStringArrayList("usernames");
            View view = viewManager.getCachedView("checkuserids");
            setCheckPersons(view, names, ids);

        }
    }

    /**
     * @note:  检查人员
     */
    protected void setCheckPersons(View view, List<String> names, List<String> ids) {
        // Ignores views that are null, not TextViews or untagged. Otherwise the joined names go to
        // the text and to the bean, and the joined ids go to the bean.
        if (view == null || !(view instanceof TextView) || view.getTag() == null) return;
        ((TextView) view).setText(Utils.getStringFromList(names));
        visionBean.setCheckuserids(Utils.getStringFromList(ids));
        visionBean.setCheckusernames(Utils.getStringFromList(names));
    }

    /**
     * Holds the last non-empty scan result; getPlace receives it as an argument.
     */
    private String qrcode = "";

    private void getPlace(String qrcode) {
        showProgressDialog("");
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("code", qrcode);
        http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPlace"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String result = obj.optString("result");
                    if ("success".equals(result)) {
                        String placeno = obj.optString("placeno");
                        String placename = obj.optString("placename");
                        // Only a scan started from the "placenoscan" view fills the cached
                        // "placeno" field. A failed lookup shows the server's "msg" field, not
                        // "message".
                        if ("placenoscan".equals(lastClickView.getTag().toString())) {
                            View view = viewManager.getCachedView("placeno");
                            setSelectResult(view, placename, placeno);
                        }
                    } else {
                        toast(obj.optString("msg"));
                    }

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

    /**
     * @note:  保存成功
     */
    protected void saveInfoSuccess(SimpleListener listener) {
        // The base version only posts FlowSubmitEvent and does not call listener.
        EventBus.getDefault().post(new FlowSubmitEvent());

    }


    /**
     * @param paths   本地照片路径
     * @param fileId  单据主键
     * @param tblNam  单据类型
     * @param stage   阶段
     */

    protected void uploadImage(List<String> paths, String fileId, String tblNam, String stage, @NonNull final SimpleListener listener) {
        // With no photos or no record key it finishes at once through listener.done(null) and
        // sends nothing.
        if (paths.size() == 0 || TextUtils.isEmpty(fileId)) {
            listener.done(null);
            return;
        }
        showProgressDialog("正在上传照片...");

        // The timeout is 3 * 60 * 1000 = 180000 ms, so large multi-photo uploads have three
        // minutes.
        com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils(3 * 60 * 1000);
        RequestParams params = new RequestParams();
        MultipartEntity multipartEntity = new MultipartEntity();

        for (int i = 0; i < paths.size(); i++) {
            File f = new File(paths.get(i));
            // Photos that can be compressed are swapped for the file PhotoUtil returns. Parts are
            // named file0, file1 and so on, by list position.
            if (FileExtUtil.isCanCompressPhotoFile(f.getAbsolutePath())) {
                f = PhotoUtil.reviseAndCopyBitmap(f.getAbsolutePath());
            }
            multipartEntity.addPart("file" + i, new FileBody(f));
        }

        StringBody stringBody;
        // Metadata parts sent with the files: userid, orgno, the table under the key "tabNam", the
        // record key as "keyNo", and the stage.
        try {
            // 将参数添加到MultipartEntity
            stringBody = new StringBody(App.ctx.getUserId_2());
            multipartEntity.addPart("userid", stringBody);
            stringBody = new StringBody(App.ctx.getOrgNo());
            multipartEntity.addPart("orgno", stringBody);
            stringBody = new StringBody(tblNam);
            multipartEntity.addPart("tabNam", stringBody);
            stringBody = new StringBody(fileId);
            multipartEntity.addPart("keyNo", stringBody);
            stringBody = new StringBody(stage);
            multipartEntity.addPart("stage", stringBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.setBodyEntity(multipartEntity);
        http.send(HttpRequest.HttpMethod.POST, Utils.getServeLetUrl("mobileUploadFileServlet?type=2"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            Object result = obj.opt("result");
                            // opt returns the raw value, so the check passes only when "result" is
                            // exactly the string "success". Any other reply shows the failure
                            // toast and does not call listener.
                            if ("success".equals(result)) {
                                listener.done(null);
                            } else {
                                toast("照片上传失败");
                            }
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
}
