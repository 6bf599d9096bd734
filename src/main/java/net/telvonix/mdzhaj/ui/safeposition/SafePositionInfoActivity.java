/*
 * Base screen for creating, editing or viewing one safe position record inside a workflow.
 * jumpSafeVision chooses the add or detail subclass, and initIntent reads the extras. initView
 * narrows isAdd and builds either a submit button or the flow and operations buttons. initData
 * loads the record into visionBean when pkValue is set, and updateView hands the bean to
 * viewManager, fetching flow commands only when not adding. saveOrUpdate posts every serialized
 * bean field as a form parameter, onForeignClick and onOtherResult drive the department and team
 * pickers, and uploadImage sends photos keyed to a record.
 */
package net.telvonix.mdzhaj.ui.safeposition;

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
import net.telvonix.mdzhaj.ui.safeposition.add.SafePositionAddActivity;
import net.telvonix.mdzhaj.ui.safeposition.detail.SafePositionDetailActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.PhotoUtil;
import net.telvonix.mdzhaj.util.TintUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SafePositionInfoActivity extends BaseControlActivity {

    protected HeaderLayout headerLayout;
    protected String pkValue;
    protected String clazz;
    protected String todoNo;
    protected boolean isAdd;
    private TextView moreImage;
    /**
     * Program id and table name used both for the workflow bean and for the approval detail
     * screen.
     */
    protected String pgmId = "B1SFG60090";
    protected String tblNam = "EOSFXCPZMST";
    protected String flowState;

    /**
     * New record: always opens the add screen with isAdd true and no pkValue.
     */
    public static void jumpSafeVision(Context context, String clazz) {

        Intent intent = new Intent();
        intent.setClass(context, SafePositionAddActivity.class);
        intent.putExtra("clazz", clazz);
        intent.putExtra("isAdd", true);
        context.startActivity(intent);
    }

    public static void jumpSafeVision(Context context, String pkValue, String flowState, String checkuser, String clazz) {

        Intent intent = new Intent();
        // Editable only if the record is new or in state "01", and the current user is checkuser;
        // e.g. pkValue "P1", flowState "02" opens details, flowState "01" with another checkuser
        // also opens details, and a null checkuser never matches.
        boolean isAdd = (TextUtils.isEmpty(pkValue) || "01".equals(flowState)) && Utils.getUserId().equals(checkuser);
        intent.setClass(context, isAdd ? SafePositionAddActivity.class : SafePositionDetailActivity.class);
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
    }

    @Override
    protected BaseControlFlowBean getFlowBean() {
        return new BaseControlFlowBean(pgmId, pkValue, tblNam).clazz(clazz).todoNo(todoNo);
    }

    @Override
    protected void initView() {
        super.initView();
        // Narrowed by the record state, keeping the checkuser result carried in the intent's isAdd.
        isAdd = isAdd && (TextUtils.isEmpty(pkValue) || "01".equals(flowState));
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        // Add mode shows only a submit button that runs handleCmd with no command.
        if (isAdd) {
            headerLayout.setRightText("提交");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCmd(null);
                }
            });
        } else {
            // With attach set to true, inflate returns the right container itself, so the flow and
            // more buttons are looked up inside it.
            View rightview = getLayoutInflater().inflate(R.layout.layout_rightcontainer_with_flow_dot, headerLayout.getRightContainer(), true);
            rightview.findViewById(R.id.common_rightcontainer_flow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity,
                            ApprovalDetailSPActivity.class);
                    intent.putExtra("pgmId", pgmId);
                    intent.putExtra("tblNam", tblNam);
                    intent.putExtra("pkValue", pkValue);
                    startActivity(intent);
                }
            });
            // moreImage is set only in this branch; flow commands, which drive updateCmdView, are
            // fetched by updateView only when not adding.
            moreImage = (TextView) rightview.findViewById(R.id.common_rightcontainer_more);
            TintUtils.tintDrawable(moreImage.getBackground(),getResources().getColor(R.color.white));
            moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOprPop();
                }
            });
        }
    }

    @Override
    protected void initData() {
        // With an empty pkValue nothing is requested and visionBean stays the blank bean from its
        // initializer.
        getSafeVision();
    }

    @Override
    public void updateCmdView(WorkflowOprRes oprRes) {
        super.updateCmdView(oprRes);
        // Hides the operations button when the workflow offers no commands.
        moreImage.setVisibility(cmds.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts as a blank bean so the add screen can use the pickers and save before any load; a
     * successful load replaces it.
     */
    protected SafePositionBean visionBean = new SafePositionBean();

    public void onForeignClick(View v) {
        // Remembered so onOtherResult knows which field the picker result belongs to.
        lastClickView = v;
        if (v.getTag() != null) {
            Intent intent = new Intent(this, SelectForeignActivity.class);
            String requestApi = "";
            String title = "";
            ArrayList<TwoInfo1> request_params = new ArrayList<>();
            request_params.add(new TwoInfo1("userid", Utils.getUserId()));
            request_params.add(new TwoInfo1("orgno", Utils.getOrgNo()));
            request_params.add(new TwoInfo1("page", "0"));
            // The view's tag picks the list; the department list needs only user, org and page 0,
            // while the team list also sends the chosen department number and is refused until one
            // is set.
            switch (v.getTag().toString()) {
                case "rectifycstno":
                    requestApi = "getRectifyCstList";
                    title = "部门";
                    break;
                case "rectifymajorno":
                    if (TextUtils.isEmpty(visionBean.getRectifycstno())) {
                        toast("请先选择部门！");
                        return;
                    }
                    requestApi = "getRectifyMajorList";
                    title = "班组";
                    request_params.add(new TwoInfo1("rectifycstno", visionBean.getRectifycstno()));
                    break;

            }
            intent.putExtra("title", title);
            intent.putExtra("request_action", requestApi);
            // Tells the picker which reply keys hold the number and the name, and that rows are
            // under "rows".
            ArrayList<TwoInfo1> response_list = new ArrayList<>();
            response_list.add(new TwoInfo1("no", "no"));
            response_list.add(new TwoInfo1("name", "name"));
            intent.putParcelableArrayListExtra("response_params", response_list);
            intent.putParcelableArrayListExtra("request_params", request_params);
            intent.putExtra("rows", "rows");
            startActivityForResult(intent, REQUEST_FOREIGN);
        }
    }

    private void getSafeVision() {
        if (!TextUtils.isEmpty(pkValue)) {
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("positionno", pkValue);
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getSafePositionInfo"), params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    closeProgressDialog();
                    try {
                        // A parse failure is only printed, leaving the previous bean and the view
                        // unchanged; updateView also skips a null result.
                        visionBean = JSON.parseObject(responseInfo.result, SafePositionBean.class);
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

    protected void updateView() {
        if (visionBean != null) {
            todoNo = visionBean.getTodolistno();
            viewManager.updateWithBean(visionBean);
            if (!isAdd) {
                getFlowCommands();
            }
        }
    }

    @Override
    protected void saveOrUpdate(final JSONArray changeData, final SimpleListener simpleListener) {

        showProgressDialog("");
        // The bean goes through JSON so each top-level key becomes one form parameter; optString
        // turns a nested value such as the attachment list into its JSON text.
        String json = JSON.toJSONString(visionBean);
        Log.i("abc", "saveOrUpdate: " + json);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.addBodyParameter(key, jsonObject.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Added after the loop; for a new record pkValue is empty or null.
        params.addBodyParameter("positionno", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("addSafePosition"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if ("success".equals(jsonObject.optString("result"))) {
                        // Keeps the server's new key so later steps, such as uploads and flow
                        // actions, refer to the saved record.
                        pkValue = jsonObject.optString("pkvalue");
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

    private static final int REQUEST_FOREIGN = 10;
    private static final int REQUEST_SCAN = 222;

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        super.onOtherResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FOREIGN) {
            String no = data.getStringExtra("no");
            String name = data.getStringExtra("name");
            // Writes the picked name and number into the clicked field; picking a department then
            // blanks the team, whose list depends on it.
            setSelectResult(lastClickView, name, no);
            switch (lastClickView.getTag().toString()) {
                case "rectifycstno":
                    setSelectResult(viewManager.getCachedView("rectifymajorno"), "", "");
                    break;
            }
        }
    }

    protected void saveInfoSuccess(SimpleListener simpleListener) {
        // The base version only posts FlowSubmitEvent on EventBus and does not call
        // simpleListener.
        EventBus.getDefault().post(new FlowSubmitEvent());
    }

    private String qrcode = "";

    protected void uploadImage(List<String> urlArr, String recordTime, final String tabNam, @NonNull final SimpleListener listener) {
        // recordTime is sent as keyNo, the key the photos attach to; with no photos or no key the
        // listener is called at once without any request.
        if (urlArr.size() == 0 || TextUtils.isEmpty(recordTime)) {
            //没有图片或者没有关联主键时直接回调
            listener.done(null);
            return;
        }
        showProgressDialog("正在上传照片...");
        HttpUtils httpUtils = new HttpUtils(180 * 1000); //上传图片超时时间为3分钟
        RequestParams params = new RequestParams();
        MultipartEntity multipartEntity = new MultipartEntity();
        for (int i = 0; i < urlArr.size(); i++) {
            File file = new File(urlArr.get(i));
            // Compressible photos are replaced by a revised copy before upload, other files go as
            // they are; parts are named file0, file1 and so on.
            if (FileExtUtil.isCanCompressPhotoFile(file.getAbsolutePath())) {
                file = PhotoUtil.reviseAndCopyBitmap(file.getAbsolutePath());
            }
            FileBody fileBody = new FileBody(file);
            multipartEntity.addPart("file" + i, fileBody);
        }
        try {
            // The form fields use App.ctx's user and org values, not the Utils values used by the
            // other requests.
            multipartEntity.addPart("userid", new StringBody(App.ctx.getUserId_2()));
            multipartEntity.addPart("orgno", new StringBody(App.ctx.getOrgNo()));
            multipartEntity.addPart("tabNam", new StringBody(tabNam));
            multipartEntity.addPart("keyNo", new StringBody(recordTime));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.setBodyEntity(multipartEntity);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServeLetUrl("mobileUploadFileServlet?type=2"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject1 = new JSONObject(responseInfo.result);
                    // listener is called only on a "success" reply; a failed upload or unreadable
                    // reply shows a toast or prints the error, and the caller's next step never
                    // runs.
                    if ("success".equals(jsonObject1.opt("result"))) {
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
