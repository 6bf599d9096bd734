/*
 * Creates or edits one self-assessment record and submits it. onCreate reads an optional pkValue
 * extra. When that key is present, getDataFromService loads the saved record into the form, while
 * getInitValues separately loads the options for the leader popup. The header's submit action
 * posts the form through addSelfAssess. That method stores the key, program id and table name the
 * server returns, and when a key already existed it passes them to WorkFlowUtil. The five section
 * rows open their detail screens only once pkValue is non-empty, so a new record must be saved
 * once before its sections can be edited.
 */
package net.telvonix.mdzhaj.ui.staffassess.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.a.DangerProtectInfoActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.b.HseTrainInfoActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.c.AddSafeJoinActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.d.PositionSafeInfoActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.e.SqureTestInfoActivity;
import net.telvonix.mdzhaj.ui.staffassess.detail.SelfAssessInfoBean;
import net.telvonix.mdzhaj.ui.staffassess.list.SelfAssessListActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.DateFormatTools;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONObject;

public class AddSelfAssessActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout headerLayout;

    private TextView orgnameText, nameText, positionTxt, deptText, groupText, dateText, leaderText;

    private EditText summaryText;

    private LinearLayout dangerLyt;

    private LinearLayout hseLyt;

    private LinearLayout safejoinLyt;

    private LinearLayout worksafeLyt;

    private LinearLayout squretestLyt;

    /**
     * Value of the chosen leader option. It is set from the popup or from a loaded record, sent as
     * "leaderno" on submit, and stays empty until one of those sets it.
     */
    private String leaderno = "";
    /**
     * Key of the record being edited; null or empty means the record is not saved yet. A
     * successful save replaces it with the returned key, which unlocks the section rows and makes
     * the next submit send type "1".
     */
    private String pkValue = "";

    /**
     * Set only from a successful save response, and passed to WorkFlowUtil together with pkValue.
     */
    private String pgmId = "";
    private String tabNam = "";

    /**
     * Holds the last record parsed in getDataFromService.
     */
    private SelfAssessInfoBean infoBean = new SelfAssessInfoBean();
    /**
     * Options for the leader popup. The list is empty until getInitValues completes, and
     * showSelectPopup does nothing while it is empty.
     */
    private List<NameValueBean> leaderList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_self_assess);
        // getStringExtra returns null when the extra is absent; every later check uses
        // TextUtils.isEmpty, which treats null and "" alike.
        pkValue = getIntent().getStringExtra("pkValue");
        initHeaderLayout();
        initView();
        // Both requests are asynchronous and independent of each other, so their callbacks may
        // finish in either order.
        getInitValues();
        getDataFromService();
    }

    private void initHeaderLayout() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("新建自我评估卡");
        headerLayout.showLeftBackButton();
        headerLayout.setRightText("提交");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //无主键时传0，已有主键时传1并启动流程
                if (TextUtils.isEmpty(pkValue)) {
                    addSelfAssess("0");
                } else {
                    addSelfAssess("1");
                }
            }
        });
    }

    private void initView() {
        orgnameText = (TextView) findViewById(R.id.orgname);
        nameText = (TextView) findViewById(R.id.name);
        positionTxt = (TextView) findViewById(R.id.position);
        deptText = (TextView) findViewById(R.id.dept);
        groupText = (TextView) findViewById(R.id.group);
        dateText = (TextView) findViewById(R.id.date);
        summaryText = (EditText) findViewById(R.id.summary);
        leaderText = (TextView) findViewById(R.id.leader);

        dangerLyt = (LinearLayout) findViewById(R.id.dangerLyt);
        hseLyt = (LinearLayout) findViewById(R.id.hseLyt);
        safejoinLyt = (LinearLayout) findViewById(R.id.safejoinLyt);
        worksafeLyt = (LinearLayout) findViewById(R.id.worksafeLyt);
        squretestLyt = (LinearLayout) findViewById(R.id.squretestLyt);

        // Defaults come from the logged-in user's info; a loaded record overwrites them in
        // setData.
        orgnameText.setText(Utils.getOrgName());
        nameText.setText(Utils.getUserName());
        positionTxt.setText(Utils.getPositionName());
        deptText.setText(Utils.getCstName());
        dateText.setText(DateFormatTools.getNowDateHString());

        // Only the date and leader fields take taps; the other header fields are display-only.
        dateText.setOnClickListener(this);
        leaderText.setOnClickListener(this);

        dangerLyt.setOnClickListener(this);
        hseLyt.setOnClickListener(this);
        safejoinLyt.setOnClickListener(this);
        worksafeLyt.setOnClickListener(this);
        squretestLyt.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date:
                //时间选择器
                DateChooseView.pickDate(AddSelfAssessActivity.this, dateText);
                break;
            case R.id.leader:
                //审批领导
                showSelectPopup(v, leaderList);
                break;
            case R.id.dangerLyt:
                //危险防护
                if (TextUtils.isEmpty(pkValue)) {
                    Utils.toast("请先新建主表!");
                    return;
                } else {
                    Intent intent = new Intent(mActivity, DangerProtectInfoActivity.class);
                    intent.putExtra("pkValue", pkValue);
                    intent.putExtra("isedit",true);
                    startActivity(intent);
                }
                break;
            case R.id.hseLyt:
                if (TextUtils.isEmpty(pkValue)) {
                    Utils.toast("请先新建主表!");
                    return;
                } else {
                    Intent intent = new Intent(mActivity, HseTrainInfoActivity.class);
                    intent.putExtra("pkValue", pkValue);
                    intent.putExtra("isedit",true);
                    startActivity(intent);
                }
                break;
            case R.id.safejoinLyt:
                if (TextUtils.isEmpty(pkValue)) {
                    Utils.toast("请先新建主表!");
                    return;
                } else {
                    Intent intent = new Intent(mActivity, AddSafeJoinActivity.class);
                    intent.putExtra("isedit",true);
                    intent.putExtra("pkValue", pkValue);
                    startActivity(intent);
                }
                break;
            case R.id.worksafeLyt:
                if (TextUtils.isEmpty(pkValue)) {
                    Utils.toast("请先新建主表!");
                    return;
                } else {
                    Intent intent = new Intent(mActivity, PositionSafeInfoActivity.class);
                    intent.putExtra("pkValue", pkValue);
                    intent.putExtra("isedit",true);
                    startActivity(intent);
                }
                break;
            case R.id.squretestLyt:
                if (TextUtils.isEmpty(pkValue)) {
                    Utils.toast("请先新建主表!");
                    return;
                } else {
                    Intent intent = new Intent(mActivity, SqureTestInfoActivity.class);
                    intent.putExtra("pkValue", pkValue);
                    intent.putExtra("isedit",true);
                    startActivity(intent);
                }
                break;
        }
    }


    private void getInitValues() {
        // Requests one option set, field SEND_FLG of table YGHSEPGMST. The two arrays are
        // parallel, so fields[0] is the list for that single field. On error the message is only
        // shown and leaderList stays empty.
        ActionRequestUtil.getFieldOption(new String[]{"YGHSEPGMST"}, new String[]{"SEND_FLG"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                if (e == null) {
                    leaderList = fieldOptionBean.fields[0];
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    private void showSelectPopup(final View v, final List<NameValueBean> valueBeen) {
        // A null or empty list opens no popup, so tapping the leader field before the options
        // arrive does nothing.
        if (valueBeen == null || valueBeen.size() == 0) {
            return;
        }
        new BottomPopupWindow().showPopupWindow(this, v, getStrings(valueBeen), new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // getStrings keeps list order, so the clicked index i points at the same bean in
                // valueBeen.
                NameValueBean bean = valueBeen.get(i);
                switch (v.getId()) {
                    case R.id.leader:
                        leaderText.setText(bean.getName());
                        leaderno = bean.getValue();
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

    private void getDataFromService() {
        // Nothing is fetched for a new record, so the form keeps the user defaults set in
        // initView.
        if (!TextUtils.isEmpty(pkValue)) {
            showProgressDialog("");
            final HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("pkValue", pkValue);
            String url = Utils.getServiceUrl("getSelfAssessInfo");
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("abc", responseInfo.result);
                    closeProgressDialog();
                    try {
                        // The body is parsed twice: org.json first requires a JSON object, then
                        // fastjson maps it onto SelfAssessInfoBean. A malformed body only prints a
                        // stack trace, and the form keeps its current values.
                        JSONObject object = new JSONObject(responseInfo.result);
                        infoBean = JSON.parseObject(object.toString(), SelfAssessInfoBean.class);
                        setData(infoBean);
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

    private void setData(SelfAssessInfoBean resp) {
        // Fields are overwritten only when result is "success". The group text is filled only
        // here.
        if ("success".equals(resp.getResult())) {
            orgnameText.setText(resp.getOrgname());
            nameText.setText(resp.getName());
            positionTxt.setText(resp.getJob());
            deptText.setText(resp.getCst());
            groupText.setText(resp.getGroup());
            dateText.setText(resp.getDate());
            summaryText.setText(resp.getSummary());
            leaderText.setText(resp.getLeader());
            // Keeps the stored leader value, so resubmitting without reopening the popup sends the
            // same leader.
            leaderno = resp.getLeaderno();
        }
    }

    /**
     * type is "0" or "1". Posts the current date, leader value, summary and key, then handles the
     * server's reply.
     */
    private void addSelfAssess(final String type) {
        showProgressDialog("");
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("date", dateText.getText().toString());
        params.addBodyParameter("leaderno", leaderno);
        params.addBodyParameter("summary", summaryText.getText().toString());
        params.addBodyParameter("pkValue", pkValue);

        String url = Utils.getServiceUrl("addSelfAssess");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // On "success" the returned identifiers are stored. Any other result shows the
                    // server's msg text, and a transport failure shows request_failed.
                    if ("success".equals(object.optString("result"))) {
                        toast("保存成功");
                        // optString returns "" for a missing key, so a success response without
                        // pkValue leaves the record treated as unsaved.
                        pkValue = object.optString("pkValue");

                        pgmId = object.optString("pgmId");
                        tabNam = object.optString("tabNam");

                        // The workflow starts only for type "1", meaning the record already had a
                        // key before this submit. WorkFlowUtil receives the stored ids, the list
                        // screen's class name and a label, then ShowCommandAndJump runs.
                        if ("1".equals(type)) {
                            WorkFlowUtil util=new WorkFlowUtil(mActivity,getWindow().getDecorView(),pgmId,tabNam,pkValue,SelfAssessListActivity.class.getName(),"启动流程");
                            util.ShowCommandAndJump();
                        }

                    } else {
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
}
