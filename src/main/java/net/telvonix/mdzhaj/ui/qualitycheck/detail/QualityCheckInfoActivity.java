/*
 * Shows one quality-check record fetched by its qualityno, lets the user fill in the measured
 * value, effect and date while the flow status is "01" or add acceptance photos while it is "03",
 * and then runs a workflow operation on the record. onCreate reads the intent extras, wires the
 * views for that status, loads the result options and requests the record. The record's arrival
 * fills the views and only then fetches the workflow commands, because those need the to-do number
 * from the record. Choosing a command first saves and uploads what the current status allows, then
 * either ends the flow directly or opens the approval screen. The result code statusid is shared
 * by the text watcher, the option popup, the loaded record and the save request.
 */
package net.telvonix.mdzhaj.ui.qualitycheck.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.PhotoUtil;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.json.JSONException;
import org.json.JSONObject;

public class QualityCheckInfoActivity extends BaseActivity implements View.OnClickListener{


    private static final int REQUEST_CHECK_USER = 1;
    /**
     * Key of the quality-check record, sent with every request here and used as the workflow
     * primary key and the upload key; it becomes null if the launch intent has no "qualityno"
     * extra.
     */
    String qualityno = "";
    private TextView orgnameTxt;
    private TextView statusTxt;
    private TextView majornameTxt;
    private TextView deptnameTxt;
    private TextView groupnameTxt;
    private TextView contentTxt;
    private TextView worktypeTxt;
    private TextView planstarttimeTxt;
    private TextView planendtimeTxt;
    private TextView decTxt;
    private TextView stangardTxt;
    private TextView confirmflgnamTxt;
    private TextView confirmstaTxt;
    private TextView upTxt;
    private TextView downTxt;
    private TextView truthTxt;
    private EditText performanceTxt;
    private TextView doneidTxt;
    private TextView donetimeTxt;
    private EditImageLayout ImageLayout;
    private TextView pointacceptTxt;
    private TextView pointernameTxt;
    private TextView pointchecktimeTxt;
    private TextView leaderacceptTxt;
    private TextView leadernameTxt;
    private TextView leaderchecktimeTxt;
    private LinearLayout headacceptLyt;
    private TextView headacceptTxt;
    private TextView headerTxt;
    private TextView headchecktimeTxt;
    private TextView biotechacceptTxt;
    private TextView biotecherTxt;
    private TextView biotechtimeTxt;

    //质检对象
    QualityCheckInfoBean infoBean;
    /**
     * Header text that opens the command popup; its label is set to "操作" only once at least one
     * command has loaded.
     */
    private TextView operateTxt;

    /**
     * Module name from the intent, only forwarded to ApprovalActivity as "module".
     */
    String clazz;
    /**
     * Flow status from the "status" extra: "01" makes the check fields editable and "03" enables
     * acceptance photos, while any other value leaves both read-only.
     */
    String flowSta;
    /**
     * To-do list number, taken from the loaded record and sent with both workflow requests.
     */
    String todono;

    /**
     * The order matters: initData must fill flowSta before initView reads it, and getDemandInfo
     * runs last because its callback writes to views that initView looked up. getInitValues and
     * getDemandInfo both answer asynchronously, so the option list may still be empty when the
     * record appears.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_check_info_layout);

        initData();
        initView();
        getInitValues();
        getDemandInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Copies the launch extras; missing ones stay null, which initView treats like any status
     * other than "01" or "03".
     */
    private void initData() {
        clazz = getIntent().getStringExtra("clazz");
        qualityno = getIntent().getStringExtra("qualityno");
        flowSta = getIntent().getStringExtra("status");
    }

    /**
     * True only when flowSta is "01"; it decides which fields accept input, whether a command
     * saves first, and which image layout receives activity results.
     */
    private boolean canEdit;
    private EditImageLayout checkImageLayout;

    private void initView() {

        canEdit = "01".equals(flowSta);

        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("质检点验收");
        headerLayout.showLeftBackButton();
        // Inflates the flow icon and the operation text into the header's right container; both
        // are routed through onClick.
        View rightView = getLayoutInflater().inflate(R.layout.pick_info_right_view, headerLayout.getRightContainer(), true);
        ImageView flowImage = (ImageView) rightView.findViewById(R.id.pick_flow_image);
        operateTxt = (TextView) rightView.findViewById(R.id.pick_operate_text);
        flowImage.setOnClickListener(this);
        operateTxt.setOnClickListener(this);

        orgnameTxt= (TextView) findViewById(R.id.quality_check_info_org_text);
        statusTxt= (TextView) findViewById(R.id.quality_check_info_status_text);
        majornameTxt= (TextView) findViewById(R.id.quality_check_info_major_text);
        deptnameTxt= (TextView) findViewById(R.id.quality_check_info_dept_text);
        groupnameTxt= (TextView) findViewById(R.id.quality_check_info_group_text);
        contentTxt= (TextView) findViewById(R.id.quality_check_info_content_text);
        worktypeTxt= (TextView) findViewById(R.id.quality_check_info_worktype_text);
        planstarttimeTxt= (TextView) findViewById(R.id.quality_check_info_planstarttime_text);
        planendtimeTxt= (TextView) findViewById(R.id.quality_check_info_planendtime_text);
        decTxt= (TextView) findViewById(R.id.quality_check_info_dec_text);
        stangardTxt= (TextView) findViewById(R.id.quality_check_info_stangard_text);
        confirmflgnamTxt= (TextView) findViewById(R.id.quality_check_info_confirmflgnam_text);
        confirmstaTxt= (TextView) findViewById(R.id.quality_check_info_confirmsta_text);
        upTxt= (TextView) findViewById(R.id.quality_check_info_up_text);
        downTxt= (TextView) findViewById(R.id.quality_check_info_down_text);
        truthTxt= (EditText) findViewById(R.id.quality_check_info_truth_text);
        performanceTxt= (EditText) findViewById(R.id.quality_check_info_performance_text);
        doneidTxt= (TextView) findViewById(R.id.quality_check_info_donename_text);
        donetimeTxt= (TextView) findViewById(R.id.quality_check_info_donetime_text);
        ImageLayout= (EditImageLayout) findViewById(R.id.imagelayout);
        ImageLayout.init(this);

        pointacceptTxt= (TextView) findViewById(R.id.quality_check_info_pointaccept_text);
        pointernameTxt= (TextView) findViewById(R.id.quality_check_info_pointername_text);
        pointchecktimeTxt= (TextView) findViewById(R.id.quality_check_info_pointchecktime_text);
        leaderacceptTxt= (TextView) findViewById(R.id.quality_check_info_leaderaccept_text);
        leadernameTxt= (TextView) findViewById(R.id.quality_check_info_leadername_text);
        leaderchecktimeTxt= (TextView) findViewById(R.id.quality_check_info_leaderchecktime_text);
        headacceptLyt= (LinearLayout) findViewById(R.id.quality_check_info_headaccept_Lyt);
        headacceptTxt= (TextView) findViewById(R.id.quality_check_info_headaccept_text);
        headerTxt= (TextView) findViewById(R.id.quality_check_info_header_text);
        headchecktimeTxt= (TextView) findViewById(R.id.quality_check_info_headchecktime_text);
        biotechacceptTxt= (TextView) findViewById(R.id.quality_check_info_biotechaccept_text);
        biotecherTxt= (TextView) findViewById(R.id.quality_check_info_biotecher_text);
        biotechtimeTxt= (TextView) findViewById(R.id.quality_check_info_biotechtime_text);

        // Second image layout, for acceptance photos, kept apart from the main ImageLayout; its
        // images upload with stage "1" and the main ones with stage "0".
        checkImageLayout = (EditImageLayout) findViewById(R.id.check_imagelayout);
        checkImageLayout.init(this);
        //验收状态的时候才可以拍验收照片
        if("03".equals(flowSta)){
            // Both the layout and its take_photo child are toggled, so in any status but "03" the
            // camera button itself is disabled as well.
            checkImageLayout.setEditable(true);
            checkImageLayout.findViewById(R.id.take_photo).setEnabled(true);
        }else{
            checkImageLayout.setEditable(false);
            checkImageLayout.findViewById(R.id.take_photo).setEnabled(false);
        }

        // In edit mode the date and result fields become clickable and the measured value drives
        // the result; otherwise the five input fields are greyed out and disabled.
        if (canEdit) {
            ImageLayout.setEditable(true);

            donetimeTxt.setOnClickListener(this);//设置验证日期
            confirmstaTxt.setOnClickListener(this);//选择验证结果
            // Recomputes statusid and the shown result after every change to the measured value,
            // using the bounds of the loaded record, with empty input read as "0". updateView sets
            // this field after the result name, so the watcher can replace the shown result, but
            // statusid is then overwritten with the server's confirmsta.
            truthTxt.addTextChangedListener(new SimpleTextWatcher(){
                @Override
                public void afterTextChanged(Editable s) {
                    // With neither bound set every value passes; this branch, unlike the others,
                    // leaves the result field enabled, so the user can still choose from the
                    // popup.
                    if(TextUtils.isEmpty(infoBean.getUp())
                            &&TextUtils.isEmpty(infoBean.getDown())){
                        statusid ="Y";
                        confirmstaTxt.setText("合格");
                    }else if(TextUtils.isEmpty(infoBean.getUp())
                            &&!TextUtils.isEmpty(infoBean.getDown())){
                        // Only a lower bound: the value passes when it is at least down, e.g. down
                        // "5" and input "4.5" gives "N" and "不合格"; the local named up holds the
                        // lower bound here.
                        float trueValue, up;
                        if (TextUtils.isEmpty(s.toString())) {
                            truth = "0";
                        }else {
                            truth = s.toString();
                        }

                        // A value or bound that does not parse as a float returns early and leaves
                        // statusid and the shown result as they were.
                        try {
                            trueValue = Float.valueOf(truth);
                            up = Float.valueOf(infoBean.getDown());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if(trueValue >= up){
                            statusid ="Y";
                            confirmstaTxt.setText("合格");
                            chageTextStyleToNoEdit(confirmstaTxt);
                        }else{
                            statusid ="N";
                            confirmstaTxt.setText("不合格");
                            chageTextStyleToNoEdit(confirmstaTxt);
                        }

                    }else if(!TextUtils.isEmpty(infoBean.getUp())
                            &&TextUtils.isEmpty(infoBean.getDown())){
                        // Only an upper bound: the value passes when it is at most up, e.g. up
                        // "10" with input "10" gives "Y", while "10.5" gives "N".
                        float trueValue, up;
                        if (TextUtils.isEmpty(s.toString())) {
                            truth = "0";
                        }else {
                            truth = s.toString();
                        }
                        try {
                            trueValue = Float.valueOf(truth);
                            up = Float.valueOf(infoBean.getUp());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if(trueValue <= up){
                            statusid ="Y";
                            confirmstaTxt.setText("合格");
                            chageTextStyleToNoEdit(confirmstaTxt);
                        }else{
                            statusid ="N";
                            confirmstaTxt.setText("不合格");
                            chageTextStyleToNoEdit(confirmstaTxt);
                        }
                    }
                    else if (checkTruth(s.toString(), infoBean.getUp(), infoBean.getDown())) {
                        // Both bounds present: checkTruth reports a value outside the closed
                        // range, e.g. down "5", up "10" and input "12" gives "N", while input "5"
                        // gives "Y".
                        statusid="N";
                        confirmstaTxt.setText("不合格");
                        chageTextStyleToNoEdit(confirmstaTxt);
                    } else {
                        statusid="Y";
                        confirmstaTxt.setText("合格");
                        chageTextStyleToNoEdit(confirmstaTxt);
                    }
                }
            });


        }else{
            ImageLayout.setEditable(false);
            chageTextStyleToNoEdit(confirmstaTxt);
            chageTextStyleToNoEdit(truthTxt);
            chageTextStyleToNoEdit(performanceTxt);
            chageTextStyleToNoEdit(doneidTxt);
            chageTextStyleToNoEdit(donetimeTxt);
        }
    }

    /**
     * Returns true when the value falls outside [down, up], with both ends counting as passing and
     * empty input read as "0". If any of the three strings fails to parse, or up or down is null,
     * the exception is printed and false is returned, which the watcher shows as passing.
     */
    public boolean checkTruth(String s1, String up, String down) {

        String truthValue = s1;

        if (TextUtils.isEmpty(truthValue)) {
            truthValue = "0";
        }
        float trueValue = 0f, upValue = 0f, downValue = 0f;
        boolean isForbitSubmit = false;
        try {
            trueValue = Float.valueOf(truthValue);
            upValue = Float.valueOf(up);
            downValue = Float.valueOf(down);
            if (trueValue > upValue || trueValue < downValue) {
                isForbitSubmit = true;
            } else {
                isForbitSubmit = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isForbitSubmit;
    }

    /**
     * Gives a field a read-only look. It expects the field's parent to be a ViewGroup whose first
     * child is a TextView label, and recolours that label too. The three picker fields also lose
     * their hint and compound drawables and are left-aligned, the two typed fields only lose their
     * hint, and every field passed in ends up disabled.
     */
    private void chageTextStyleToNoEdit(TextView text1) {
        ViewGroup parent = (ViewGroup) text1.getParent();
        TextView label = (TextView) parent.getChildAt(0);
        label.setTextColor(getResources().getColor(R.color.black2));
        text1.setTextColor(getResources().getColor(R.color.text_black));
        if (confirmstaTxt.equals(text1) || doneidTxt.equals(text1) || donetimeTxt.equals(text1)) {
            text1.setHint("");
            text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            text1.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        } else if (truthTxt.equals(text1) || performanceTxt.equals(text1)) {
            text1.setHint("");
        }
        text1.setEnabled(false);

    }

    /**
     * Options for the result popup, from field CON_STA of table WOWOPMST; the list stays empty
     * until getInitValues answers, and while it is empty the popup does not open.
     */
    List<NameValueBean> WBFLGList = new ArrayList<>();
    private void getInitValues() {
        // One table and one field are requested, so fields[0] holds that field's options; on error
        // the message is toasted and the list keeps its previous contents.
        ActionRequestUtil.getFieldOption(new String[]{"WOWOPMST"}, new String[]{"CON_STA"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                if (e == null) {
                    WBFLGList = fieldOptionBean.fields[0];
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    /**
     * Posts user, org and qualityno, and closes the progress dialog on both outcomes. The reply is
     * parsed by org.json and re-serialised for fastjson into QualityCheckInfoBean; a parse error
     * is only printed, so the views stay empty and no commands are fetched.
     */
    private void getDemandInfo() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("qualityno", qualityno);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getQualityInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
Log.i("abc",responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    infoBean = JSON.parseObject(object.toString(), QualityCheckInfoBean.class);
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


    private void updateView() {
        orgnameTxt.setText(infoBean.getOrgname());
        statusTxt.setText(SplitUtil.getNameBy1(infoBean.getStatus()));
        majornameTxt.setText(infoBean.getMajorname());
        deptnameTxt.setText(infoBean.getDeptname());
        groupnameTxt.setText(infoBean.getGroupname());
        contentTxt.setText(infoBean.getContent());
        worktypeTxt.setText(infoBean.getWorktype());
        planstarttimeTxt.setText(infoBean.getPlanstarttime());
        planendtimeTxt.setText(infoBean.getPlanendtime());
        decTxt.setText(infoBean.getDec());
        stangardTxt.setText(infoBean.getStangard());
        confirmflgnamTxt.setText(infoBean.getConfirmflgnam());
        confirmstaTxt.setText(infoBean.getConfirmstanam());
        upTxt.setText(infoBean.getUp());
        downTxt.setText(infoBean.getDown());
        truthTxt.setText(infoBean.getTruth());
        performanceTxt.setText(infoBean.getPerformance());
        doneidTxt.setText(infoBean.getDonename());
        donetimeTxt.setText(infoBean.getDonetime());
        pointacceptTxt.setText(infoBean.getPointaccept());
        pointernameTxt.setText(infoBean.getPointername());
        pointchecktimeTxt.setText(infoBean.getPointchecktime());
        leaderacceptTxt.setText(infoBean.getLeaderaccept());
        leadernameTxt.setText(infoBean.getLeadername());
        leaderchecktimeTxt.setText(infoBean.getLeaderchecktime());
        headacceptTxt.setText(infoBean.getHeadaccept());
        headerTxt.setText(infoBean.getHeader());
        headchecktimeTxt.setText(infoBean.getHeadchecktime());
        biotechacceptTxt.setText(infoBean.getBiotechaccept());
        biotecherTxt.setText(infoBean.getBiotecher());
        biotechtimeTxt.setText(infoBean.getBiotechtime());

        //照片
        ImageLayout.setDocs(infoBean.getAchments());
        checkImageLayout.setDocs(infoBean.getCheckachments());

        todono = infoBean.getTodolistno();
        statusid = infoBean.getConfirmsta();
        worktypeid = infoBean.getWorktypeid();

        // The header-acceptance row is shown only for work type ids "11", "12" and "15".
        if("11".equals(worktypeid)||"12".equals(worktypeid)||"15".equals(worktypeid)){
            headacceptLyt.setVisibility(View.VISIBLE);
        }else{
            headacceptLyt.setVisibility(View.GONE);
        }

        getFlowCommands();

    }

    /**
     * Saves the edited check fields; on a "success" result it uploads the main photos with stage
     * "0" and passes jumpListener on, so the workflow step runs only after both succeed. Any other
     * result toasts the server's message and stops the chain, and a network failure shows a
     * generic toast.
     */
    private void saveOrUpdate(final SimpleListener jumpListener) {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("qualityno", qualityno);
        // statusid holds whichever value was set last: from the record, the watcher or the popup.
        params.addBodyParameter("confirmsta", statusid);//验证结果  合格：Y。不合格：N
        params.addBodyParameter("truth", truthTxt.getText().toString());//实际检验值
        params.addBodyParameter("performance", performanceTxt.getText().toString());//成效
        params.addBodyParameter("donetime", donetimeTxt.getText().toString());//验证日期
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("addQuality"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if("success".equals(object.optString("result"))){
                        toast("保存成功");
                        uploadImage(ImageLayout, qualityno, "WOWOPMST", "0", jumpListener);

                    }else{
                        toast(object.optString("message"));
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
     * Sends all images of a layout in one multipart POST. With no images or an empty key the
     * listener is called at once, so callers can chain it without checking first. On a network
     * failure or a result other than "success" only a toast appears and the listener is not
     * called, which halts the pending workflow step.
     */
    protected void uploadImage(EditImageLayout imageLayout, String keyValue, String tableName, String phase, @NonNull final SimpleListener listener) {
        List<String> paths = imageLayout.getImagePaths();
        if (paths.size() == 0 || TextUtils.isEmpty(keyValue)) {
            listener.done(null);
        } else {
            File file;
            showProgressDialog("正在上传照片...");
            // Built with a timeout of 1000 * 60 * 3 = 180000 ms, three minutes, since several
            // photos go in one request.
            com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils(1000 * 60 * 3);
            RequestParams params = new RequestParams();
            MultipartEntity multipartEntity = new MultipartEntity();
            for (int i = 0; i < paths.size(); i++) {
                file = new File(paths.get(i));
                // Files that FileExtUtil accepts are replaced by the file
                // PhotoUtil.reviseAndCopyBitmap returns, so the upload may send a different file
                // than the one the layout holds.
                if (FileExtUtil.isCanCompressPhotoFile(file.getAbsolutePath())) {
                    file = PhotoUtil.reviseAndCopyBitmap(file.getAbsolutePath());
                }
                // Parts are named file0, file1 and so on, in the order of getImagePaths.
                multipartEntity.addPart("file" + i, new FileBody(file));
            }
            try {
                // If a text part cannot be encoded, the error is printed, the remaining text parts
                // are skipped and the request is still sent.
                multipartEntity.addPart("userid", new StringBody(App.ctx.getUserId_2()));
                multipartEntity.addPart("orgno", new StringBody(App.ctx.getOrgNo()));
                multipartEntity.addPart("tabNam", new StringBody(tableName));
                multipartEntity.addPart("keyNo", new StringBody(keyValue));
                multipartEntity.addPart("stage", new StringBody(phase));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.setBodyEntity(multipartEntity);
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServeLetUrl("mobileUploadFileServlet?type=2"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    closeProgressDialog();
                    try {
                        JSONObject jb=new JSONObject(responseInfo.result);
                        if("success".equals(jb.opt("result"))){
                            if (listener != null)
                                listener.done(null);
                        }else{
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

    /**
     * Routes the four clickable views; the result and date fields get listeners only in edit mode,
     * while the flow icon and the operation text always have them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quality_check_info_confirmsta_text://验证结果
                // Picking an option sets both the shown name and statusid.
                showSelectPopup(v, WBFLGList);
                break;
            case R.id.quality_check_info_donetime_text://验证日期
                DateTimeChooseView.getInstance().pickDate(this, (TextView) v);
                break;
            case R.id.pick_flow_image:
                // Opens the approval history of this record, keyed by program id, table and
                // qualityno.
                Intent intent = new Intent(this, ApprovalDetailSPActivity.class);
                intent.putExtra("pgmId", "B1WOG00130");
                intent.putExtra("tblNam", "WOWOPMST");
                intent.putExtra("pkValue", qualityno);
                startActivity(intent);
                break;
            case R.id.pick_operate_text:
                showOperPop();
                break;
        }
    }

    /**
     * Does nothing when the list is null or empty. Positions follow getStrings order, so a
     * position indexes the same bean, and only the result field is handled in the selection
     * switch.
     */
    private void showSelectPopup(final View view, final List<NameValueBean> valueBeen) {
        if (valueBeen == null || valueBeen.size() == 0) return;
        new BottomPopupWindow().showPopupWindow(this, view, getStrings(valueBeen), new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NameValueBean bean = valueBeen.get(position);
                switch (view.getId()) {
                    case R.id.quality_check_info_confirmsta_text://验证结果
                        confirmstaTxt.setText(bean.getName());
                        statusid = bean.getValue();
                        break;
                }
            }
        });
    }

    @NonNull
    private List<String> getStrings(List<NameValueBean> valBeen) {
        List<String> names = new ArrayList<>();
        for (NameValueBean bean : valBeen) {
            names.add(bean.getName());
        }
        return names;
    }
    /**
     * Result code sent as confirmsta: "Y" for pass, "N" for fail, or whatever the record or the
     * option list supplied.
     */
    private String statusid = "";
    /**
     * Work type id from the record, used only to show or hide the header-acceptance row.
     */
    private String worktypeid = "";

    /**
     * Last measured value the watcher read, "0" when the field was empty; the save sends the
     * field's text instead.
     */
    private String truth = "";

    /**
     * Photo results go to the main layout in edit mode and to the acceptance layout otherwise;
     * requestCode is passed on unchecked, so the layout's onActivityResult_2 receives every
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (canEdit) {
            ImageLayout.onActivityResult_2(requestCode, resultCode, data);
        } else {
            checkImageLayout.onActivityResult_2(requestCode, resultCode, data);
        }
    }


    private void getFlowCommands() {
        WorkflowImpl workflow = new WorkflowImpl();
        WorkflowReq req = new WorkflowReq();
        req.pgmId = "B1WOG00130";
        req.tblNam = "WOWOPMST";
        req.pkValue = qualityno;
        req.toDoListNo = todono;
        workflow.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                if (e == null && workflowOprRes != null) {
                    setCommandData(workflowOprRes);
                } else {
                    Utils.showCustomToast(mActivity, R.string.request_failed);
                }
            }
        });
    }

    /**
     * Commands from the last workflow reply; setCommandData clears and refills it, and showOperPop
     * reads it by index.
     */
    List<OperationCmd> cmds = new ArrayList<>();

    /**
     * The header text stays as laid out when the reply has no commands, and showOperPop then does
     * nothing.
     */
    private void setCommandData(WorkflowOprRes resp) {
        cmds.clear();
        cmds.addAll(resp.arys);
        if (cmds.size() > 0) {
            operateTxt.setText("操作");
        }
    }


    /**
     * Lists the command names in cmds order, so the popup position selects the matching command.
     */
    private void showOperPop() {
        if (cmds == null || cmds.size() == 0) return;
        List<String> operNames = new ArrayList<>();
        for (OperationCmd cmd : cmds) {
            operNames.add(cmd.operName);
        }

        new BottomPopupWindow().showPopupWindow(this, operateTxt, operNames, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {

                final OperationCmd cmd = cmds.get(position);
                // Runs the chosen command after any save or upload: type "12" force-ends the flow
                // and "95" ends it directly, while any other type opens ApprovalActivity with the
                // command, module and to-do number, started with request code 0.
                SimpleListener jumpListener = new SimpleListener() {
                    @Override
                    public void done(Exception e) {
                        if ("12".equals(cmd.operTyp)) {
                            stopWorkflow("强制结束", cmd.operTyp);
                        } else if ("95".equals(cmd.operTyp)) {
                            stopWorkflow("结束流程", cmd.operTyp);
                        } else {
                            Intent intent = new Intent(mActivity, ApprovalActivity.class);
                            intent.putExtra("pgmId", "B1WOG00130");
                            intent.putExtra("tblNam", "WOWOPMST");
                            intent.putExtra("pkValue", qualityno);
                            intent.putExtra("OperationCmd", cmd);
                            intent.putExtra("approveNode", "");
                            intent.putExtra("module", clazz);
                            intent.putExtra("toDoListNo", todono);
                            startActivityForResult(intent, 0);
                        }
                    }
                };
                //编辑状态的时候点击了操作按钮，点击之后保存信息到后台
                if(canEdit){
                    // Edit mode: save the fields, upload the main photos, then run the command.
                    saveOrUpdate(jumpListener);
                }
                // 验收状态：先上传验收图片
                else  if("03".equals(flowSta)){
                    // Acceptance status needs at least one acceptance photo; these upload with
                    // stage "1" before the command runs.
                    if(!checkImageLayout.hasImage()){
                        toast("请选择验收图片");
                    }else{
                        uploadImage(checkImageLayout, qualityno, "WOWOPMST", "1", jumpListener);
                    }
                }else{
                    // Any other status runs the command with nothing saved or uploaded.
                    jumpListener.done(null);
                }
            }
        });
    }

    /**
     * Sends the end operation with its type and the to-do number. A reply containing "true" toasts
     * success, posts FlowSubmitEvent on the default EventBus and closes the screen; any other
     * reply toasts oprName followed by "失败", and a request error shows the generic failure toast.
     */
    private void stopWorkflow(final String oprName, final String oprTyp) {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = "B1WOG00130";
        workflowReq.tblNam = "WOWOPMST";
        workflowReq.pkValue = qualityno;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = todono;
        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String result) {
                if (e == null) {
                    if (result.contains("true")) {
                        toast(oprName + "成功");
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        finish();
                    } else {
                        toast(oprName + "失败");
                    }
                } else {
                    toast(R.string.request_failed);
                }
            }
        });
    }
}
