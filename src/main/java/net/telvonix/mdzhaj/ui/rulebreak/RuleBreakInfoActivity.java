package net.telvonix.mdzhaj.ui.rulebreak;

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
import net.telvonix.mdzhaj.ui.rulebreak.add.RuleBreakAddActivity;
import net.telvonix.mdzhaj.ui.rulebreak.detail.RuleBreakDetailActivity;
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
 * Description: 违章详情Activity
 */

public abstract class RuleBreakInfoActivity extends BaseControlActivity {

    protected String pkValue;
    protected String clazz;
    protected String flowState;
    /**
     * Overwritten by each scan result in onOtherResult and then passed on to getPlace.
     */
    private String qrcode = "";
    /**
     * Chooses the editable layout: when true the header gets a submit text and updateView skips
     * getFlowCommands.
     */
    protected boolean isAdd;
    protected HeaderLayout headerLayout;
    /**
     * Starts as an empty bean, so saveOrUpdate has something to serialize for a new record;
     * getBreakInfo replaces it with the parsed server reply.
     */
    protected RuleBreakInfoBean breakInfoBean = new RuleBreakInfoBean();
    /**
     * Filled asynchronously by getFieldOptions; until that callback arrives, getSelects returns
     * null for the checktypeno field.
     */
    private List<NameValueBean> typeBeen;
    /**
     * pgmId and tblNam are sent with the flow bean, the approval detail screen and the field
     * option request.
     */
    protected String pgmId = "B1RMG70020";
    protected String todoNo;
    protected String tblNam = "RMWZGLMST";


    /**
     * Assigned only in detail mode, where initView inflates the right-hand container.
     */
    private TextView moreImage;

    /**
     * Opens the add screen with a preselected place; no pkValue extra is put, so initIntent reads
     * null and getBreakInfo skips loading.
     */
    public static void jumpRuleBreak(Context context, String clazz, String placeno, String placename) {
        Intent intent = new Intent();
        intent.setClass(context, RuleBreakAddActivity.class);
        intent.putExtra("clazz", clazz);
        intent.putExtra("isAdd", true);
        intent.putExtra("placeno", placeno);
        intent.putExtra("placename", placename);
        context.startActivity(intent);
    }

    /**
     * 根据传入对象的userId值是否是当前用户来决定跳入查看还是编辑页
     *
     * @param pkValue      表主键
     * @param flowState    流程状态
     * @param checkUser    登记人
     * @param clazz
     */
    public static void jumpRuleBreak(Context context, String pkValue, String flowState, String checkUser, String clazz) {
        Intent intent = new Intent();
        // Editable only when the current user is the registrant and the record is unsaved or in
        // flow state "00"; for example, a saved record in state "00" registered by someone else
        // opens the detail screen.
        boolean isAdd = (TextUtils.isEmpty(pkValue) ||
                "00".equals(flowState)) && Utils.getUserId().equals(checkUser);
        intent.setClass(context, isAdd ? RuleBreakAddActivity.class : RuleBreakDetailActivity.class);
        intent.putExtra("pkValue", pkValue);
        intent.putExtra("flowState", flowState);
        intent.putExtra("clazz", clazz);
        intent.putExtra("isAdd", isAdd);
        context.startActivity(intent);
    }

    @Override
    protected void initIntent() {
        // The superclass reads its extras first, then the extras for this screen are copied into
        // fields.
        super.initIntent();
        pkValue = getIntent().getStringExtra("pkValue");
        clazz = getIntent().getStringExtra("clazz");
        flowState = getIntent().getStringExtra("flowState");
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        // Only the four-argument jumpRuleBreak puts placeno and placename, so they are null when
        // the screen is opened by the other helper.
        placeno = getIntent().getStringExtra("placeno");
        placename = getIntent().getStringExtra("placename");
    }

    protected String placeno;

    protected String placename;

    @Override
    protected BaseControlFlowBean getFlowBean() {
        return new BaseControlFlowBean(pgmId, pkValue, tblNam)
                .clazz(clazz).todoNo(todoNo);
    }

    @Override
    protected void initView() {
        super.initView();
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();

        // Add mode shows a submit text; detail mode instead shows a flow button and a more button
        // for workflow commands.
        if (isAdd) {
            headerLayout.setRightText("提交");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCmd(null);
                }
            });

        } else {
            // With attachToRoot true, inflate returns the header's right container itself, so both
            // buttons are then looked up inside that container.
            View rightView = getLayoutInflater().inflate(R.layout.layout_rightcontainer_with_flow_dot,
                    headerLayout.getRightContainer(), true);
            rightView.findViewById(R.id.common_rightcontainer_flow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the approval history using the same program, table and key as this
                    // record.
                    Intent intent = new Intent(mActivity, ApprovalDetailSPActivity.class);
                    intent.putExtra("pgmId", pgmId);
                    intent.putExtra("tblNam", tblNam);
                    intent.putExtra("pkValue", pkValue);
                    startActivity(intent);
                }
            });

            moreImage = (TextView) rightView.findViewById(R.id.common_rightcontainer_more);
            // Tints the more button's background drawable white.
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
        // Both requests run at the same time, so the option list and the record can arrive in
        // either order.
        getFieldOptions();
        getBreakInfo();
    }


    @Override
    public void onPersonChooseClick(View view) {
        // Remembered so the result handling knows which field receives the chosen person.
        lastClickView = view;
        Intent intent = new Intent(this, SelectPersonActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", "人员选择");
        intent.putExtra("select", true);
        startActivityForResult(intent, 33);
    }

    @Override
    protected List<NameValueBean> getSelects(View view) {
        List<NameValueBean> selects = null;
        // The view must have a tag; any tag other than checktypeno returns null.
        switch (view.getTag().toString()) {
            case "checktypeno":
                selects = typeBeen;
                break;
        }
        return selects;
    }

    @Override
    public void updateCmdView(WorkflowOprRes oprRes) {
        super.updateCmdView(oprRes);
        // cmds is filled by the superclass call above, and the more button is hidden when it holds
        // no workflow commands.
        moreImage.setVisibility(cmds.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 外键点击事件结果处理
     *
     * @param view tag必须是外键字段名(即type字段名)
     */
    private final static int REQUEST_FOREIGN = 10;
    /**
     * Request codes that onOtherResult matches: REQUEST_FOREIGN for picker results, REQUEST_SCAN
     * for QR scans.
     */
    private final static int REQUEST_SCAN = 222;

    /**
     * Builds a SelectForeignActivity request from the clicked view's tag: user, org and page 1 are
     * always sent, and the tag picks the action, the title and the response keys.
     */
    public void onForeignClick(View view) {
        if (view.getTag() == null)
            return;
        lastClickView = view;
        Intent intent = new Intent(this, SelectForeignActivity.class);
        String requestAction = "";
        String title = "";

        ArrayList<TwoInfo1> reData = new ArrayList<>();
        reData.add(new TwoInfo1("userid", Utils.getUserId()));
        reData.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        reData.add(new TwoInfo1("page", "1"));

        ArrayList<TwoInfo1> reResponse = new ArrayList<>();

        // Place rows are read by their placeno and placename keys; every other list is read by no
        // and name.
        if ("placeno".equals(view.getTag().toString())) {
            reResponse.add(new TwoInfo1("no", "placeno"));
            reResponse.add(new TwoInfo1("name", "placename"));
        } else {
            reResponse.add(new TwoInfo1("no", "no"));
            reResponse.add(new TwoInfo1("name", "name"));
        }


        switch (view.getTag().toString()) {
            case "cstno":
                requestAction = "getRectifyCstList";
                title = "单位";
                break;

            case "placeno":
                requestAction = "getPlaceList";
                reData.add(new TwoInfo1("search", ""));
                title = "地点";
                break;

            case "natureno":
                // Also asks for the score column as "other", which onOtherResult then copies into
                // the cached score view.
                reResponse.add(new TwoInfo1("other", "score"));
                requestAction = "getNatureList";
                title = "违章性质";
                break;

            // Any other tag starts the picker with an empty action and an empty title.
            default:
                break;
        }
        intent.putExtra("title", title);
        intent.putExtra("request_action", requestAction);
        //reResponse表示需要在返回的某个jsonarray里提取某个字段作为no或name返回到触发点击事件的页面
        intent.putParcelableArrayListExtra("response_params", reResponse);
        intent.putParcelableArrayListExtra("request_params", reData);
        intent.putExtra("rows", "rows");
        startActivityForResult(intent, REQUEST_FOREIGN);
    }


    public void onScanClick(View view) {
        // Views without a tag are ignored; the tag is checked again in getPlace when the scan
        // result comes back.
        if (view.getTag() == null) return;
        lastClickView = view;
        ZXingScanActivity.goMyActivity(this, REQUEST_SCAN);
    }

    private void getFieldOptions() {
        // Asks for two option lists from the same table; the callback keeps only index 1, the
        // KH_TYP list, as typeBeen, and index 0 is not used.
        ActionRequestUtil.getFieldOption(new String[]{tblNam, tblNam},
                new String[]{"BG_ADR", "KH_TYP"}, new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean resultBean) {
                        if (e != null) {
                            // On an error only a toast is shown, and typeBeen stays null.
                            toast(e.getMessage());
                        } else {
                            typeBeen = resultBean.fields[1];
                        }
                    }
                });
    }

    private void getBreakInfo() {
        // An empty key means a new record, so nothing is loaded and the form keeps the default
        // bean.
        if (!TextUtils.isEmpty(pkValue)) {
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("breakno", pkValue);
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getBreakInfo"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    closeProgressDialog();
                    try {
                        // Parsing replaces the bean before the view is updated; an exception in
                        // either step is only printed to the log, with no toast.
                        breakInfoBean = JSON.parseObject(responseInfo.result, RuleBreakInfoBean.class);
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
     * 获取信息成功更改界面数据源
     */
    protected void updateView() {
        // Guards against a null parse result, which would otherwise fail on getTodolistno.
        if (breakInfoBean != null) {
            todoNo = breakInfoBean.getTodolistno();
            viewManager.updateWithBean(breakInfoBean);
            if (!isAdd) {
                getFlowCommands();
            }
        }
    }


    @Override
    protected void saveOrUpdate(JSONArray signatures, final SimpleListener simpleListener) {
        showProgressDialog("");
        // The bean is serialized to JSON and then flattened, so each top-level JSON key becomes
        // its own form field.
        String string = JSON.toJSONString(breakInfoBean);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        // 将实体的每个字段作为单独的请求参数提交
        try {
            JSONObject object = new JSONObject(string);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // optString sends each value as text, so a number 1 goes as "1" and a nested
                // object or array goes as its JSON text.
                params.addBodyParameter(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Added after the bean fields; for a new record pkValue is still null here.
        params.addBodyParameter("breakno", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("addBreak"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                JSONObject object;
                try {
                    object = new JSONObject(responseInfo.result);
                    // On success the returned pkvalue replaces pkValue, so later steps such as
                    // photo upload and getFlowBean use the saved key; any other result shows a
                    // data error and saveInfoSuccess is skipped.
                    if ("success".equals(object.optString("result"))) {
                        pkValue = object.optString("pkvalue");
                        saveInfoSuccess(simpleListener);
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
        });
    }

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles its own codes first; this switch only reacts to the two codes
        // defined here.
        super.onOtherResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FOREIGN:
                // "no" becomes the stored value and "name" the shown text of the clicked field.
                String value1 = data.getStringExtra("no");
                String value2 = data.getStringExtra("name");
                String value3 = data.getStringExtra("other");
                setSelectResult(lastClickView, value2, value1);
                // For a nature choice the score field gets value3 both as its text and as its
                // value.
                if ("natureno".equals(lastClickView.getTag().toString())) {
                    setSelectResult(viewManager.getCachedView("score"), value3, value3);
                }
                break;

            case REQUEST_SCAN:
                Bundle bundle = data.getExtras();
                // The code comes from the scanner's return_result extra; an empty result only
                // shows a toast and no lookup is sent.
                qrcode = bundle.getString("return_result");
                if (TextUtils.isEmpty(qrcode))
                    Utils.toast("扫码为空");
                else {
                    getPlace(qrcode);
                }
                break;
        }
    }

    /**
     * Looks up the place for a scanned code; a successful reply is written into the cached placeno
     * view only when the scan came from the view tagged placenoscan, otherwise it is ignored.
     */
    private void getPlace(String qrcode) {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("code", qrcode);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPlace"), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("abc", responseInfo.result);
                        closeProgressDialog();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            if ("success".equals(object.optString("result"))) {
                                String placeno = object.optString("placeno");
                                String placename = object.optString("placename");
                                if ("placenoscan".equals(lastClickView.getTag().toString())) {
                                    setSelectResult(viewManager.getCachedView("placeno"),
                                            placename, placeno);
                                }
                            } else {
                                // A failure shows the server's own msg text, not a fixed string.
                                toast(object.optString("msg"));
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
     * Only posts FlowSubmitEvent on the default EventBus; simpleListener is not called here, so
     * subclasses that need it have to override this method.
     */
    protected void saveInfoSuccess(SimpleListener simpleListener) {
        EventBus.getDefault().post(new FlowSubmitEvent());

    }

    /**
     * 保存成功之后  提交照片到服务器的方法
     *
     * @param photoPaths 照片地址
     * @param keyNo      表的主键 内容
     * @param tabName    表名字
     * @param stage      阶段
     */
    protected void uploadImage(java.util.List<String> photoPaths, String keyNo, String tabName, String stage, @NonNull final SimpleListener simpleListener) {
        // With no photos or an empty key the upload is skipped and done(null) fires at once; after
        // a failed upload only a toast is shown and done is not called.
        if (photoPaths.size() != 0 && !TextUtils.isEmpty(keyNo)) {
            showProgressDialog("正在上传照片...");
            // 180 * 1000 = 180000 ms, a three-minute timeout for this upload client.
            com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils(180 * 1000);
            com.lidroid.xutils.http.RequestParams params1 = new com.lidroid.xutils.http.RequestParams();
            MultipartEntity entity = new MultipartEntity();
            for (int i = 0; i < photoPaths.size(); i++) {
                File file1 = new File(photoPaths.get(i));
                // Photos that can be compressed are replaced by the revised copy; parts are named
                // by index, giving file0, file1 and so on.
                if (FileExtUtil.isCanCompressPhotoFile(file1.getAbsolutePath())) {
                    file1 = PhotoUtil.reviseAndCopyBitmap(file1.getAbsolutePath());
                }
                entity.addPart("file" + i, new FileBody(file1));

            }
            try {
                // If building a StringBody throws, the exception is printed and the text parts
                // after it are left out of the request.
                entity.addPart("userid", new StringBody(App.ctx.getUserId_2()));
                entity.addPart("orgno", new StringBody(App.ctx.getOrgNo()));
                entity.addPart("tabNam", new StringBody(tabName));
                entity.addPart("keyNo", new StringBody(keyNo));
                entity.addPart("stage", new StringBody(stage));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params1.setBodyEntity(entity);
            // Posted to mobileUploadFileServlet with type=2 in the query, along with the multipart
            // body built above.
            utils.send(HttpRequest.HttpMethod.POST, Utils.getServeLetUrl("mobileUploadFileServlet?type=2"), params1, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
                @Override
                public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                    closeProgressDialog();
                    JSONObject object;
                    try {
                        object = new JSONObject(responseInfo.result);
                        // opt returns the raw value, so only a string "success" passes the equals
                        // check.
                        if ("success".equals(object.opt("result"))) {//上传照片成功
                            simpleListener.done(null);
                        } else {
                            toast("照片上传失败");
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                    closeProgressDialog();
                    toast("照片上传失败");
                }
            });
        } else {
            simpleListener.done(null);
        }
    }
}
