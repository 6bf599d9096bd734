package net.telvonix.mdzhaj.ui.stopwork;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.Constant;
import net.telvonix.mdzhaj.entity.BaseControlFlowBean;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseControlActivity;
import net.telvonix.mdzhaj.ui.stopwork.detail.CeaseWorkInfoBean;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.TintUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared base of the cease-work (停工令) add and detail screens. The record is keyed by
 * ceaseworkno; pgmId and tblNam identify it to the workflow and approval screens.
 */
public abstract class CeaseWorkInfoActivity extends BaseControlActivity {

    /**
     * Request code for the contractor picker; onOtherResult matches it to route the picked name
     * and code back to the clicked view.
     */
    private static final int REQUEST_FOREIGN = 10;

    protected HeaderLayout headerLayout;

    protected String pkValue;//停工令主键 ceaseworkno，新建时为空
    protected boolean isAdd;//是否是新增页面
    protected String clazz;//跳回的目标页面
    protected String todoNo;//待办编号

    /**
     * Fixed per record type; getFlowBean and the flow-history screen both send these together with
     * pkValue.
     */
    protected String pgmId = Constant.CeaseWork.PGMID;
    protected String tblNam = Constant.CeaseWork.TABLE;

    /**
     * Starts as an empty bean so a new record can be filled in; a successful load replaces it.
     */
    protected CeaseWorkInfoBean ceaseWorkInfoBean = new CeaseWorkInfoBean();

    /**
     * Assigned only in the detail branch of initView, so it stays null on the add page.
     */
    private TextView moreImage;

    @Override
    protected void initIntent() {
        super.initIntent();
        // Missing extras leave pkValue and clazz null and isAdd false, so a screen opened without
        // isAdd acts as the detail page.
        pkValue = getIntent().getStringExtra("pkValue");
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
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        // The add page only submits (save, then start the flow); the detail page shows the flow
        // history and the operations the workflow offers.
        if (isAdd) {
            headerLayout.setRightText("提交");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCmd(null);
                }
            });
        } else {
            // Inflated with attachToRoot true, so the returned view is the header's right
            // container, from which the flow and operations buttons are then found.
            View rightView = getLayoutInflater().inflate(R.layout.layout_rightcontainer_with_flow_dot,
                    headerLayout.getRightContainer(), true);
            //流程详情
            rightView.findViewById(R.id.common_rightcontainer_flow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ApprovalDetailSPActivity.class);
                    intent.putExtra("pgmId", pgmId);
                    intent.putExtra("tblNam", tblNam);
                    intent.putExtra("pkValue", pkValue);
                    startActivity(intent);
                }
            });
            //操作
            moreImage = (TextView) rightView.findViewById(R.id.common_rightcontainer_more);
            // Tints the button's existing background drawable white.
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
        // On the add page pkValue is empty, so nothing loads and the empty bean stays.
        getCeaseWorkInfo();
    }

    /**
     * moreImage exists only on the detail page, and flow commands are fetched only there.
     */
    @Override
    public void updateCmdView(WorkflowOprRes oprRes) {
        super.updateCmdView(oprRes);
        // Runs after the base update, showing the operations button only when at least one command
        // is available.
        moreImage.setVisibility(cmds.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 承包商选择：tag 为 contractorno 的控件，结果回写名称和编号
     */
    public void onForeignClick(View v) {
        // Views without a tag are ignored, so only tagged pickers open the selector.
        if (v.getTag() == null) return;
        // Remembered so onOtherResult knows which field receives the picked value.
        lastClickView = v;
        Intent intent = new Intent(this, SelectForeignActivity.class);
        ArrayList<TwoInfo1> requestParams = new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        requestParams.add(new TwoInfo1("page", "0"));
        String title = "";
        String action = "";
        // Only contractorno is handled; any other tag leaves title and action empty but still
        // opens the picker.
        switch (v.getTag().toString()) {
            case "contractorno":
                title = "承包商";
                action = "getContractorList";
                break;
        }
        intent.putExtra("title", title);
        intent.putExtra("request_action", action);
        ArrayList<TwoInfo1> responseParams = new ArrayList<>();
        // Pairs the result keys no and name, which onOtherResult reads back, with the contractor
        // fields contractorno and contractorname.
        responseParams.add(new TwoInfo1("no", "contractorno"));
        responseParams.add(new TwoInfo1("name", "contractorname"));
        intent.putParcelableArrayListExtra("response_params", responseParams);
        intent.putParcelableArrayListExtra("request_params", requestParams);
        intent.putExtra("rows", "rows");
        startActivityForResult(intent, REQUEST_FOREIGN);
    }

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        super.onOtherResult(requestCode, resultCode, data);
        // Only the contractor pick is handled here; other request codes are left to the base class
        // call above.
        if (requestCode == REQUEST_FOREIGN) {
            // Writes the picked name and code into the view clicked last.
            setSelectResult(lastClickView, data.getStringExtra("name"), data.getStringExtra("no"));
        }
    }

    /**
     * 获取停工令详情；新建时没有主键，保留空的 bean
     */
    private void getCeaseWorkInfo() {
        // No key means a new record, so the request is skipped and the empty bean stays, leaving
        // the form blank.
        if (TextUtils.isEmpty(pkValue)) return;
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("ceaseworkno", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getCeaseWorkInfo"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The dialog is closed before parsing so a parse error does not leave it
                        // showing.
                        closeProgressDialog();
                        try {
                            CeaseWorkInfoBean bean = JSON.parseObject(responseInfo.result, CeaseWorkInfoBean.class);
                            // A null parse result keeps the previous bean and view. Exceptions are
                            // only logged, so a malformed reply leaves the screen unchanged and
                            // shows no message.
                            if (bean != null) {
                                ceaseWorkInfoBean = bean;
                                updateView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        // A network failure shows a toast and leaves the current bean untouched.
                        toast(R.string.request_failed);
                    }
                });
    }

    protected void updateView() {
        // Stored before any flow call so that getFlowBean sends the current to-do number.
        todoNo = ceaseWorkInfoBean.getTodolistno();
        viewManager.updateWithBean(ceaseWorkInfoBean);
        // Only the detail page asks for commands; the add page has no operations button for
        // updateCmdView to set.
        if (!isAdd) getFlowCommands();
    }

    /**
     * 保存停工令：bean 的每个顶层字段作为一个表单参数提交，成功后记下服务端返回的主键
     */
    @Override
    protected void saveOrUpdate(JSONArray array, final SimpleListener listener) {
        showProgressDialog("");
        // Empty for a new record; the server's reply supplies the key.
        ceaseWorkInfoBean.setCeaseworkno(pkValue);
        // Serialising the bean and reading it back as a JSONObject turns each top-level property
        // into one form parameter. optString gives nested objects or arrays as their JSON text,
        // and fastjson by default does not write null properties, so fields left null are not
        // sent.
        String json = JSON.toJSONString(ceaseWorkInfoBean);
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
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("addCeaseWork"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if ("success".equals(jsonObject.optString("result"))) {
                                // The new key is kept on both the screen and the bean, so later
                                // saves and getFlowBean carry it.
                                pkValue = jsonObject.optString("pkvalue");
                                ceaseWorkInfoBean.setCeaseworkno(pkValue);
                                // The listener runs only on success; on a non-success reply or a
                                // parse error it is never called, so the pending operation stops
                                // there.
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

    /**
     * Tells the lists to reload, then lets the chosen operation go on (start the flow or open the
     * approval screen).
     */
    protected void saveInfoSuccess(SimpleListener listener) {
        // Posted before listener.done, so the event goes out on every successful save whatever the
        // listener does next.
        EventBus.getDefault().post(new FlowSubmitEvent());
        listener.done(null);
    }
}
