/*
 * Base screen for a work application, shared by the add screen and the detail screen, which one
 * pair of static helpers chooses between. The launching intent sets the record key, the flow
 * state, the page to return to and whether the screen is in add mode. Add mode puts a submit
 * button in the header. Otherwise the header gets flow-detail and operations buttons, and flow
 * commands are loaded once the record is fetched. At startup the screen loads the IS_JZ and IS_YZ
 * dropdown options and, when a key exists, the record itself, which then fills the views. Saving
 * flattens the bean into form fields, stores the key the server returns and posts a
 * FlowSubmitEvent.
 */
package net.telvonix.mdzhaj.ui.rework;

import android.content.Context;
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

import java.util.Iterator;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.BaseControlFlowBean;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.base_activity.BaseControlActivity;
import net.telvonix.mdzhaj.ui.rework.add.WorkApplyAddActivity;
import net.telvonix.mdzhaj.ui.rework.detail.WorkApplyDetailActivity;
import net.telvonix.mdzhaj.ui.rework.list.WorkApplyListActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.TintUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 作业申请基类
 */
public abstract class WorkApplyInfoActivity extends BaseControlActivity {

    protected HeaderLayout headerLayout;

    protected String pkValue;
    protected boolean isAdd;//是否是新增页面
    protected String flowState;//流程状态
    protected String clazz;//跳回的目标页面

    /**
     * Starts empty so that add mode, which fetches nothing, still has a bean to bind and save; it
     * is replaced once a fetch succeeds.
     */
    protected WorkApplyInfoBean workApplyInfoBean = new WorkApplyInfoBean();

    /**
     * Program id and table name name this form in getFlowBean, in the flow-detail intent and in
     * the option lookup.
     */
    protected String pgmId = "B1SFG20021";//程序号
    protected String tblNam = "HSEFGLMST";//表名
    /**
     * Filled from the fetched record and passed on through getFlowBean.
     */
    protected String todoNo;//待办编号

    private TextView moreImage;

    /**
     * Both stay null until the option request succeeds, so getSelects returns null for these tags
     * before then.
     */
    private List<NameValueBean> modifyBeen, checkBeen;// IS_JZ、IS_YZ 下拉选项

    /**
     * 跳转新增申请
     *
     * @param activity
     * @param cease
     */
    public static void jumpWorkApply(Context activity, String cease) {
        // Always opens the add screen in add mode with no key, returning to the list screen
        // afterwards.
        Intent intent = new Intent();
        intent.setClass(activity, WorkApplyAddActivity.class);
        intent.putExtra("clazz", WorkApplyListActivity.class.getName());
        intent.putExtra("cease", cease);
        intent.putExtra("isAdd", true);
        activity.startActivity(intent);
    }

    /**
     * 待办跳转
     *
     * @param activity
     * @param pkValue
     * @param flowState
     * @param checkuser
     * @param clazz
     */
    public static void jumpWorkApply(Context activity, String pkValue, String flowState, String checkuser, String clazz) {
        // Add mode is chosen only when the current user is checkuser and the record has no key or
        // its flow state is "00"; e.g. an empty pkValue with a matching checkuser opens the add
        // screen, while a key with state "10" opens the detail screen.
        boolean isAdd = (TextUtils.isEmpty(pkValue) || "00".equals(flowState)) && Utils.getUserId().equals(checkuser);
        Intent intent = new Intent();
        intent.setClass(activity, isAdd ? WorkApplyAddActivity.class : WorkApplyDetailActivity.class);
        intent.putExtra("pkValue", pkValue);
        intent.putExtra("flowState", flowState);
        intent.putExtra("clazz", clazz);
        intent.putExtra("isAdd", isAdd);
        activity.startActivity(intent);
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        pkValue = getIntent().getStringExtra("pkValue");
        clazz = getIntent().getStringExtra("clazz");
        flowState = getIntent().getStringExtra("flowState");
        // Defaults to false, so an intent without this extra opens the detail (non-add) layout.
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
        if (isAdd) {
            headerLayout.setRightText("提交");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes null as the command, which starts the submit from the header text.
                    handleCmd(null);
                }
            });
        } else {
            // Inflates the flow-dot container straight into the header's right container;
            // moreImage is assigned only in this branch.
            final View rightContainerRight = getLayoutInflater().inflate(R.layout.layout_rightcontainer_with_flow_dot, headerLayout.getRightContainer(), true);
            //流程详情
            View flowView = rightContainerRight.findViewById(R.id.common_rightcontainer_flow);
            flowView.setOnClickListener(new View.OnClickListener() {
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
            moreImage = (TextView) rightContainerRight.findViewById(R.id.common_rightcontainer_more);
            //变色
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

        // The two requests run independently, so the record can arrive before its dropdown options
        // do.
        getFieldOptions();
        getApplyInfo();
    }

    @Override
    public void onPersonChooseClick(View view) {
        // Remembers which view asked, so that the result for request code 33 can be applied to it.
        lastClickView = view;
        Intent intentToSelectPerson = new Intent(this, SelectPersonActivity.class);
        intentToSelectPerson.putExtra("type", 1);
        intentToSelectPerson.putExtra("title", "人员选择");
        intentToSelectPerson.putExtra("select", true);
        startActivityForResult(intentToSelectPerson, 33);
    }

    @Override
    protected List<NameValueBean> getSelects(View v) {
        // The view's tag picks the option list; any tag other than IS_JZ or IS_YZ gets null.
        String tag = v.getTag().toString();
        List<NameValueBean> list = null;
        switch (tag) {
            case "IS_JZ":
                list = modifyBeen;
                break;
            case "IS_YZ":
                list = checkBeen;
                break;
            default:
                break;
        }
        return list;
    }

    @Override
    public void updateCmdView(WorkflowOprRes oprRes) {
        super.updateCmdView(oprRes);
        // Hides the operations button when the flow offers no commands.
        moreImage.setVisibility(cmds.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取下拉选择字段
     */
    private void getFieldOptions() {
        // The table and field arrays pair up by index, and data.fields comes back in the same
        // order, so index 0 is IS_JZ and index 1 is IS_YZ.
        ActionRequestUtil.getFieldOption(new String[]{tblNam, tblNam},
                new String[]{"IS_JZ", "IS_YZ"},
                new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean data) {
                        if (e != null) {
                            toast(e.getMessage());
                        } else {
                            modifyBeen = data.fields[0];
                            checkBeen = data.fields[1];
                        }
                    }
                });
    }


    /**
     * 获取申请单详情
     */
    private void getApplyInfo() {
        // A new application has no key, so nothing is fetched and the empty default bean is kept.
        if (!TextUtils.isEmpty(pkValue)) {
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("workapplyno", pkValue);
            httpUtils.send(
                    HttpRequest.HttpMethod.POST,
                    Utils.getMockUrl("getWorkApplyInfo")
                    , params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            closeProgressDialog();
                            try {
                                // If parsing throws, the old bean and views stay as they were.
                                workApplyInfoBean = JSON.parseObject(responseInfo.result, WorkApplyInfoBean.class);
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
        if (workApplyInfoBean != null) {
            todoNo = workApplyInfoBean.getTodolistno();
            viewManager.updateWithBean(workApplyInfoBean);
            // Only the detail mode loads flow commands.
            if (!isAdd) getFlowCommands();
        }
    }

    @Override
    protected void saveOrUpdate(JSONArray attachInfoEs, final SimpleListener listener) {
        showProgressDialog("");
        // The bean is serialised so that each of its top-level JSON keys can be sent as a separate
        // form field, with optString turning nested values into their JSON text.
        String jsonStr = JSON.toJSONString(workApplyInfoBean);

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                params.addBodyParameter(key, jsonObject.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent after the bean's fields; for a new application the key is still unset here.
        params.addBodyParameter("workapplyno", pkValue);
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                Utils.getMockUrl("addWorkApply")
                , params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if ("success".equals(jsonObject.optString("result"))) {
                                // Keeps the key the server returns, so later flow actions and the
                                // flow-detail screen refer to the saved record.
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

    /**
     * Posts a FlowSubmitEvent on the default EventBus after a successful save; subclasses can
     * override this to act on the listener.
     */
    protected void saveInfoSuccess(SimpleListener listener) {
        EventBus.getDefault().post(new FlowSubmitEvent());
    }
}
