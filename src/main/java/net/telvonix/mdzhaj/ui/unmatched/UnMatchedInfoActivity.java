/*
 * Backs the add and detail screens for an unmatched-item record, which are concrete subclasses of
 * this abstract activity. A record named by pkValue is loaded from "getUnMatchedInfo" into
 * visionBean, and viewManager shows it. While the record is editable, values are picked through
 * SelectForeignActivity or a QR scan. The route is chosen by the caller-supplied "isAdd" extra, an
 * empty key, and flowState "00". Submitting flattens visionBean into form fields for
 * "addUnMatched", stores the returned key and posts FlowSubmitEvent. uploadImage then sends photos
 * against that key. pkValue, visionBean and lastClickView are shared by the async callbacks and
 * the picker results.
 */
package net.telvonix.mdzhaj.ui.unmatched;

import android.content.Context;
import android.content.Intent;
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
import net.telvonix.mdzhaj.ui.unmatched.add.UnMatchedAddActivity;
import net.telvonix.mdzhaj.ui.unmatched.detail.UnMatchedDetailActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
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

public abstract class UnMatchedInfoActivity extends BaseControlActivity {

    /**
     * Request codes that onOtherResult uses to tell a picker result (10) from a scan result (222).
     */
    private static final int REQUEST_FOREIGN = 10;
    private static final int REQUEST_SCAN = 222;
    protected HeaderLayout headerLayout;
    /**
     * Key of the record; empty for a new one. It is overwritten by the "pkvalue" returned from a
     * successful save, so later uploads can use it.
     */
    protected String pkValue;
    /**
     * Workflow state from the caller; "00", like an empty key, counts as still editable.
     */
    protected String flowState;
    protected String clazz;
    protected String todoNo;
    /**
     * Final value is set in initView. It decides the header buttons and whether updateView fetches
     * flow commands.
     */
    protected boolean isAdd;
    /**
     * Assigned only in the non-editable branch of initView, where the flow and more icons are
     * inflated.
     */
    private TextView moreImage;

    /**
     * Starts as an empty bean so the prerequisite checks in onForeignClick and the serialisation
     * in saveOrUpdate have an object before any load. getSafeVision replaces it whole.
     */
    protected UnMatchedInfoBean visionBean = new UnMatchedInfoBean();

    protected String pgmId = "B1RMG00740", tblNam = "RMYHGLMST";//未符合项目的pgmid和tblnam

    /**
     * Filled only from the extras that the first jumpSafeVision overload puts; they stay null when
     * the screen is opened through the other overload.
     */
    protected String placeno, placename;

    /**
     * Options for the "failno" selector, filled asynchronously by getFieldOptions; getSelects
     * hands back null until that request completes.
     */
    private List<NameValueBean> unqualifiedBeen;

    private String qrcode = "";

    //无任务的情况下跳转安检界面 , 不需要判断当前流程状态
    public static void jumpSafeVision(Context context, String clazz, String placeno, String placename) {
        // Always opens the add screen with isAdd true and no pkValue, so getSafeVision returns
        // without a request.
        Intent intent = new Intent();
        intent.setClass(context, UnMatchedAddActivity.class);
        intent.putExtra("clazz", clazz);
        intent.putExtra("isAdd", true);
        intent.putExtra("placeno", placeno);
        intent.putExtra("placename", placename);
        context.startActivity(intent);
    }

    //用于带任务或者待办的点击，仅检查人本人且为新建或编制状态时可编辑
    public static void jumpSafeVision(Context context, String pkValue, String flowState, String checkuser, String clazz) {
        Intent intent = new Intent();
        boolean isAdd;
        // Editable only when the record is new or in state "00" and the current user is the
        // checker. Example: pkValue "" with checkuser equal to the user goes to
        // UnMatchedAddActivity. pkValue "V1" with flowState "01" goes to the detail screen
        // whatever the user is.
        if ((TextUtils.isEmpty(pkValue) || "00".equals(flowState)) && Utils.getUserId().equals(checkuser)) {
            isAdd = true;
        } else {
            isAdd = false;
        }
        intent.setClass(context, isAdd ? UnMatchedAddActivity.class : UnMatchedDetailActivity.class);
        intent.putExtra("pkValue", pkValue);
        intent.putExtra("flowState", flowState);
        intent.putExtra("clazz", clazz);
        intent.putExtra("isAdd", isAdd);
        context.startActivity(intent);
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        // Every field is read from extras. Those an overload did not put come back null, and isAdd
        // falls back to false here until initView recomputes it.
        pkValue = getIntent().getStringExtra("pkValue");
        flowState = getIntent().getStringExtra("flowState");
        clazz = getIntent().getStringExtra("clazz");
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        placeno = getIntent().getStringExtra("placeno");
        placename = getIntent().getStringExtra("placename");
    }

    @Override
    protected BaseControlFlowBean getFlowBean() {
        return new BaseControlFlowBean(pgmId, pkValue, tblNam)
                .clazz(clazz)
                .todoNo(todoNo);
    }

    @Override
    protected void initView() {
        super.initView();
        // Recomputed from pkValue and flowState, combined with the "isAdd" extra from the caller.
        // The checkuser test done in jumpSafeVision is kept through that extra.
        isAdd = getIntent().getBooleanExtra("isAdd", true) && (TextUtils.isEmpty(pkValue) || "00".equals(flowState));
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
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
            // below find the inflated icons inside it.
            View view = getLayoutInflater().inflate(R.layout.layout_rightcontainer_with_flow_dot, headerLayout.getRightContainer(), true);
            view.findViewById(R.id.common_rightcontainer_flow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the approval history for this same program, table and key.
                    Intent intent = new Intent(mActivity, ApprovalDetailSPActivity.class);
                    intent.putExtra("pgmId", pgmId);
                    intent.putExtra("tblNam", tblNam);
                    intent.putExtra("pkValue", pkValue);
                    startActivity(intent);
                }
            });
            moreImage = (TextView) view.findViewById(R.id.common_rightcontainer_more);
            // Tints the more icon's background drawable white.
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
        // Both requests run asynchronously and their order is not enforced, so the failno options
        // may arrive before or after the record.
        getFieldOptions();
        getSafeVision();
    }

    @Override
    protected List<NameValueBean> getSelects(View view) {
        // Only the "failno" tag has a list; any other tag gets null.
        List<NameValueBean> list = null;
        switch (view.getTag().toString()) {
            case "failno":
                list = unqualifiedBeen;
                break;
        }
        return list;
    }

    @Override
    public void updateCmdView(WorkflowOprRes oprRes) {
        super.updateCmdView(oprRes);
        // Hides the more icon when the workflow offers no commands; cmds is filled by the
        // superclass call above.
        moreImage.setVisibility(cmds.size() > 0 ? View.VISIBLE : View.GONE);
    }

    public void onForeignClick(View view) {
        // Stored before the tag check so onOtherResult can write the picked value into the view
        // that opened the picker.
        lastClickView = view;
        if (view.getTag() == null) return;
        Intent intent = new Intent(this, SelectForeignActivity.class);
        String action = "", title = "";
        // Every lookup sends the user, the organisation and page "0"; the cases below add their
        // own filters.
        ArrayList<TwoInfo1> params = new ArrayList<>();
        params.add(new TwoInfo1("userid", Utils.getUserId()));
        params.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        params.add(new TwoInfo1("page", "0"));

        switch (view.getTag().toString()) {
            case "placeno":
                title = "地点";
                action = "getPlaceList";
                params.add(new TwoInfo1("search", ""));
                break;
            case "managercstno":
                action = "getManagerCstList";
                title = "管理部门";
                break;
            case "majorno":
                // Dependent lookups stop with a toast until their parent is chosen. The chains
                // are: managing department before major, rectify unit before rectify major, and
                // rectify major before rectify user. The parent key is sent as the filter.
                if (TextUtils.isEmpty(visionBean.getManagercstno())) {
                    toast("请选择管理部门");
                    return;
                }
                action = "getMajorList";
                title = "专业";
                params.add(new TwoInfo1("managercstno", visionBean.getManagercstno()));
                break;
            case "CST_NO":
                action = "getRectifyCstList";
                title = "整改单位";
                break;
            case "ZGSKL_NO":
                //选择整改专业
                if (TextUtils.isEmpty(visionBean.getRectifycstno())) {
                    toast("请选择整改单位");
                    return;
                }
                action = "getRectifyMajorList";
                title = "整改专业";
                params.add(new TwoInfo1("rectifycstno", visionBean.getRectifycstno()));
                break;
            case "ZR_USR":
                //选择整改人
                if (TextUtils.isEmpty(visionBean.getRectifymajorno())) {
                    toast("请选择整改专业");
                    return;
                }
                action = "getRectifyUserList";
                title = "整改人";
                params.add(new TwoInfo1("search", ""));
                params.add(new TwoInfo1("rectifymajorno", visionBean.getRectifymajorno()));
                break;
            case "checkcontentno":
                action = "getCheckContentList";
                title = "检查内容";
                // Check contents are filtered by the text currently shown in the checkdate view.
                params.add(new TwoInfo1("checkdate", viewManager.getTagText("checkdate")));
                break;
        }

        intent.putExtra("title", title);
        intent.putExtra("request_action", action);
        ArrayList<TwoInfo1> returnParams = new ArrayList<>();

        //如果地点则取placeno和placename
        if ("placeno".equals(view.getTag().toString())) {
            returnParams.add(new TwoInfo1("no", "placeno"));
            returnParams.add(new TwoInfo1("name", "placename"));
        } else {
            returnParams.add(new TwoInfo1("no", "no"));
            returnParams.add(new TwoInfo1("name", "name"));
        }
        intent.putParcelableArrayListExtra("response_params", returnParams);
        intent.putParcelableArrayListExtra("request_params", params);
        intent.putExtra("rows", "rows");
        startActivityForResult(intent, REQUEST_FOREIGN);
    }

    public void onScanClick(View view) {
        if (view.getTag() == null) return;
        lastClickView = view;
        // The scanned text comes back through onOtherResult under REQUEST_SCAN.
        ZXingScanActivity.goMyActivity(this, REQUEST_SCAN);
    }

    private void getFieldOptions() {
        // Asks for options of two fields of the same table. Only the second entry of fields is
        // kept, as the failno list; a failure shows the exception message.
        ActionRequestUtil.getFieldOption(new String[]{tblNam, tblNam}, new String[]{"BG_ADR", "BF_TYP"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                if (e != null) {
                    toast(e.getMessage());
                } else {
                    unqualifiedBeen = fieldOptionBean.fields[1];
                }
            }
        });

    }

    private void getSafeVision() {
        // A new record has nothing to load, so no dialog or request is made.
        if (TextUtils.isEmpty(pkValue)) {
            return;
        }
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("visionno", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getUnMatchedInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    // A parse failure is only logged: the dialog is already closed, the previous
                    // bean stays, and no toast is shown.
                    visionBean = JSON.parseObject(responseInfo.result, UnMatchedInfoBean.class);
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

    protected void updateView() {
        if (visionBean != null) {
            todoNo = visionBean.getTodolistno();
            viewManager.updateWithBean(visionBean);
            if (!isAdd) {
                getFlowCommands();
            }
        }
    }

    //保存或提交
    @Override
    protected void saveOrUpdate(JSONArray submitList, final SimpleListener listener) {
        showProgressDialog("");
        // Serialises the whole bean and copies each top-level key into a form field via optString,
        // so nested values are sent as JSON text. Example: {"placeno":"P1","failno":"2"} becomes
        // placeno=P1 and failno=2. Fields fastjson leaves out as null are not sent.
        String query = JSON.toJSONString(visionBean);
        Log.i("abc", "saveOrUpdate: " + query);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());

        try {
            JSONObject jsonObject = new JSONObject(query);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = jsonObject.optString(key);
                params.addBodyParameter(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Added after the bean fields; empty for a new record.
        params.addBodyParameter("visionno", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("addUnMatched"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only a result of "success" counts. The returned key replaces pkValue before
                    // saveInfoSuccess runs, so a subclass callback sees the new key. Any other
                    // result shows a data error and the listener is not used.
                    if ("success".equals(jsonObject.optString("result"))) {
                        pkValue = jsonObject.optString("pkvalue");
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
        });
    }

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        super.onOtherResult(requestCode, resultCode, data);
        // Writes the picked name and number into the view that opened the picker. It then clears
        // the dependents of that view, matching the prerequisite chain in onForeignClick. A new
        // managing department clears major, a new rectify unit clears rectify major and rectify
        // user, and a new rectify major clears rectify user.
        if (requestCode == REQUEST_FOREIGN) {
            String no = data.getStringExtra("no");
            String name = data.getStringExtra("name");
            setSelectResult(lastClickView, name, no);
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
            }
        } else if (requestCode == REQUEST_SCAN) {
            // An empty scan shows a toast; otherwise the code is resolved to a place by getPlace.
            qrcode = data.getExtras().getString("return_result");
            if (TextUtils.isEmpty(qrcode)) {
                Utils.toast("扫码为空");
            } else {
                getPlace(qrcode);
            }
        }
    }

    private void getPlace(String qrcode) {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("code", qrcode);
        // Uses the service URL, unlike the other requests here. The result is applied only when
        // the scan came from the "placenoscan" view, and it fills the cached "placeno" view. A
        // non-success response shows the server's "msg".
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPlace"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if ("success".equals(jsonObject.optString("result"))) {
                        String no = jsonObject.optString("placeno");
                        String name = jsonObject.optString("placename");
                        if ("placenoscan".equals(lastClickView.getTag().toString())) {
                            setSelectResult(viewManager.getCachedView("placeno"), name, no);
                        }
                    } else {
                        toast(jsonObject.optString("msg"));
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
     * The base version only posts FlowSubmitEvent and does not call the listener; subclasses may
     * override it to carry on after a save.
     */
    protected void saveInfoSuccess(final SimpleListener listener) {
        EventBus.getDefault().post(new FlowSubmitEvent());
    }

    protected void uploadImage(List<String> filePaths, String visionno, String tabNam, String type, @NonNull final SimpleListener mListener) {
        // With no files or no record key, it reports done at once and sends nothing.
        if (filePaths.size() == 0 || TextUtils.isEmpty(visionno)) {
            mListener.done(null);
            return;
        }

        showProgressDialog("正在上传照片...");
        // Uses a 180 000 ms timeout.
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils(180 * 1000);

        RequestParams requestParams = new RequestParams();
        MultipartEntity multipartEntity = new MultipartEntity();
        // Parts are named file0, file1 and so on in list order. A file FileExtUtil reports as
        // compressible is replaced by the copy PhotoUtil returns before it is attached.
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            if (FileExtUtil.isCanCompressPhotoFile(file.getAbsolutePath())) {
                file = PhotoUtil.reviseAndCopyBitmap(file.getAbsolutePath());
            }
            FileBody fileBody = new FileBody(file);
            multipartEntity.addPart("file" + i, fileBody);
        }
        try {
            multipartEntity.addPart("userid", new StringBody(App.ctx.getUserId_2()));
            multipartEntity.addPart("orgno", new StringBody(App.ctx.getOrgNo()));
            multipartEntity.addPart("tabNam", new StringBody(tabNam));
            multipartEntity.addPart("keyNo", new StringBody(visionno));
            multipartEntity.addPart("stage", new StringBody(type));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestParams.setBodyEntity(multipartEntity);

        httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, Utils.getServeLetUrl("mobileUploadFileServlet?type=2"), requestParams, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // mListener.done is called only on a "success" result. A failed result, a
                    // request failure or unparseable JSON leaves the listener uncalled; the first
                    // two also show a toast.
                    if ("success".equals(jsonObject.opt("result"))) {
                        mListener.done(null);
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
