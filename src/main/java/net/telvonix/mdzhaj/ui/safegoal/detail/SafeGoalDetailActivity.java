/*
 * Shows one safety goal loaded from the server and lets its builder or responsible person edit the
 * goal's monitoring records, save them, and run workflow operations on the goal. onCreate reads
 * three ids from the intent, builds the views, and then starts two requests: one for the
 * conclusion options and one for the goal detail. The detail response fills infoBean, the header
 * text fields and both list adapters, and then asks the workflow engine which operations are
 * allowed. Saving posts the header fields, both lists as JSON array strings and the ids of deleted
 * rows. Choosing a workflow operation saves first when the user may edit, and then either stops
 * the workflow or opens the approval screen.
 */
package net.telvonix.mdzhaj.ui.safegoal.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.safegoal.add.MonitorAddListAdapter;
import net.telvonix.mdzhaj.ui.safegoal.list.SafeGoalListActivity;
import net.telvonix.mdzhaj.ui.view.AddItemView;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two tabs share one RecyclerView, and the tab listener swaps its adapter. Edit rights exist when
 * the current user id equals builderid or dutyerid; this check is made when the views are built,
 * when tab 1 is selected, and when an operation is picked.
 */
public class SafeGoalDetailActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private RecyclerView recyclerView;
    /**
     * Backs tab 0 (goal rows); its rows are sent as "rows" and its deletions as "mxDels" on save.
     */
    private GoalDetailAdapter goalAddListAdapter;
    /**
     * Backs tab 1; its rows are sent as "monitor" and its deletions as "monitorDels" on save.
     */
    private MonitorAddListAdapter monitorAddListAdapter; //monitor

    /**
     * Goal number from the intent extra "goalno". It is sent as "goalno" when loading, and as the
     * pkValue for saving and for every workflow request.
     */
    private String pKvalue = "";
    private AddItemView addItemView;

    private TextView idTxt, nameTxt, orgnameTxt, deptTxt, levelTxt, yearTxt, frequencyTxt, dutyerTxt, noteTxt;

    private TabLayout tabLayout;
    private String tabType = "0";
    private String pgmId = "";
    private String tabNam = "";
    private String todoNo = "";

    private NestedScrollView scrollview;
    /**
     * Null until the option request succeeds; while it is null, showSelectPopup returns at once,
     * so tapping a conclusion does nothing.
     */
    private List<NameValueBean> conclusionBeen; //结论选项

    /**
     * builderid and dutyerid come from the intent and are compared with Utils.getUserId() to
     * decide who may edit and save.
     */
    private String builderid = "";
    private String dutyerid = "";
    /**
     * Null until the detail response arrives. Its monitor list is the list that the conclusion
     * popup and the person picker write into, at index cousor.
     */
    SafeGoalDetailBean infoBean;

    /**
     * Replaced by the operations list from the workflow engine; showOperPop indexes it with the
     * position tapped in the popup.
     */
    List<OperationCmd> cmds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_goal_detail);
        // Must run before initView, because initRecycleView compares builderid and dutyerid when
        // it decides whether to show the save button.
        getIntentData();
        initView();
        initData();
    }

    private void initView() {
        initHeadLayout();
        initRecycleView();
    }

    private void getIntentData() {
        pKvalue = getIntent().getStringExtra("goalno");
        builderid = getIntent().getStringExtra("builderid");
        dutyerid = getIntent().getStringExtra("dutyerid");
    }

    private void initHeadLayout() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("安全目标详情");
        headerLayout.showLeftBackButton();
    }

    private void initRecycleView() {
        scrollview = (NestedScrollView) findViewById(R.id.scrollview);
        idTxt = (TextView) findViewById(R.id.detail_goalid);
        nameTxt = (TextView) findViewById(R.id.detail_goalname);
        orgnameTxt = (TextView) findViewById(R.id.detail_orgname);
        deptTxt = (TextView) findViewById(R.id.detail_dept);
        levelTxt = (TextView) findViewById(R.id.detail_level);
        yearTxt = (TextView) findViewById(R.id.detail_year);
        frequencyTxt = (TextView) findViewById(R.id.detail_frequency);
        dutyerTxt = (TextView) findViewById(R.id.detail_duty);
        noteTxt = (TextView) findViewById(R.id.note);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Tab 0 hides the add button and shows goal rows. Tab 1 shows monitoring records, and
        // shows the add button only to the builder or responsible person.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    tabType = "0";
                    addItemView.setVisibility(View.GONE);
                    recyclerView.setAdapter(goalAddListAdapter);
                } else if (tab.getPosition() == 1) {
                    tabType = "1";
                    if (builderid.equals(Utils.getUserId()) || dutyerid.equals(Utils.getUserId())) {
                        addItemView.setVisibility(View.VISIBLE);
                    } else {
                        addItemView.setVisibility(View.GONE);
                    }
                    addItemView.setDescription("添加监测记录");
                    recyclerView.setAdapter(monitorAddListAdapter);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        goalAddListAdapter = new GoalDetailAdapter(this);
        recyclerView.setAdapter(goalAddListAdapter);

        monitorAddListAdapter = new MonitorAddListAdapter(this);

        // Each callback stores the tapped row in cousor first, so that the popup choice or the
        // picker result later updates that same monitor entry.
        monitorAddListAdapter.setOnItemClickListener(new MonitorAddListAdapter.OnItemClickListener() {
            @Override
            public void onResultSelect(int position, TextView textView) {
                cousor = position;
                showSelectPopup(textView, conclusionBeen);
            }

            @Override
            public void onPersonSelect(int position) {
                cousor = position;
                Intent intent = new Intent();
                intent.setClass(SafeGoalDetailActivity.this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择监测人");
                intent.putExtra("select", true);
                // The chosen person returns through onActivityResult under REQUEST_MONOTOR_USER.
                startActivityForResult(intent, REQUEST_MONOTOR_USER);
            }
        });

        addItemView = (AddItemView) findViewById(R.id.additemview);
        // Hidden at start because tab 0, which has no add button, is shown first.
        addItemView.setVisibility(View.GONE);
        addItemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing true makes the new row scroll into view after it is added.
                addObserveItem(true);
            }
        });

        // Only the builder or responsible person gets a save button. The null listener means a
        // successful save shows a toast and closes the screen.
        if (builderid.equals(Utils.getUserId()) || dutyerid.equals(Utils.getUserId())) {
            headerLayout.setRightText("保存");
            headerLayout.setRightTextListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    addSafeGoal(null);
                }
            });
        }
    }


    private void initData() {
        getFieldOptions();
        getDataFromService();
    }

    /**
     * Only the conclusion view id is handled. For example, tapping the third entry takes
     * valueBeen.get(2) and stores its value as conclusionno and its name as conclusion on monitor
     * row cousor.
     */
    private void showSelectPopup(final View view, final List<NameValueBean> valueBeen) {
        if (valueBeen == null || valueBeen.size() == 0) {
            return;
        }
        new BottomPopupWindow().showPopupWindow(this, view, getStrings(valueBeen), new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NameValueBean bean = valueBeen.get(position);
                switch (view.getId()) {
                    case R.id.item_conclusion:
                        infoBean.getMonitor().get(cousor).setConclusionno(bean.getValue());
                        infoBean.getMonitor().get(cousor).setConclusion(bean.getName());
                        monitorAddListAdapter.notifyDataSetChanged();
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
     * 获取 结论 option
     */
    private void getFieldOptions() {
        showProgressDialog("");
        // Asks for one field only, so resp.fields[0] holds that field's option list.
        ActionRequestUtil.getFieldOption(new String[]{"SFJCJLLIN"}, new String[]{"JCJL_TYP"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception exception, FieldOptionBean resp) {
                closeProgressDialog();
                if (exception != null) {
                    toast(exception.getMessage());
                } else {
                    conclusionBeen = resp.fields[0];
                }
            }
        });
    }

    /**
     * 添加监测记录条目
     */
    private void addObserveItem(boolean setFooter) {
        // Does nothing before the detail has loaded, because there is no monitor list to append to
        // yet.
        if (infoBean == null) {
            return;
        }
        SafeGoalDetailBean.MonitorBean newStation = new SafeGoalDetailBean.MonitorBean();
        // Adds an empty record to infoBean's monitor list and hands that list to the adapter again
        // so the new row is shown.
        infoBean.getMonitor().add(newStation);
        monitorAddListAdapter.setData(infoBean.getMonitor());
        if (setFooter) {
            // The 500 ms delay gives the list time to lay out the new row before the outer
            // NestedScrollView scrolls to its bottom.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollview.fullScroll(NestedScrollView.FOCUS_DOWN);
                }
            }, 500);
        }
    }

    /**
     * 校验监测记录条目
     */
    private boolean checkData() {
        // Walks the records in order and checks date, result, conclusion and monitor person. It
        // stops at the first empty one and shows a toast with the 1-based row number; for example,
        // a missing date on the third record shows 3. Goal rows are not checked here.
        for (int i = 0; i < monitorAddListAdapter.getData().size(); i++) {
            SafeGoalDetailBean.MonitorBean bean = infoBean.getMonitor().get(i);
            if (TextUtils.isEmpty(bean.getDate())) {
                toast(String.format(getString(R.string.item_tip_date), i + 1));
                return false;
            }
            if (TextUtils.isEmpty(bean.getConsequent())) {
                toast(String.format(getString(R.string.item_tip_consequent), i + 1));
                return false;
            }
            if (TextUtils.isEmpty(bean.getConclusion())) {
                toast(String.format(getString(R.string.item_tip_conclusion), i + 1));
                return false;
            }
            if (TextUtils.isEmpty(bean.getMonitornerid())) {
                toast(String.format(getString(R.string.item_tip_monitorner), i + 1));
                return false;
            }
        }
        return true;
    }

    /**
     * 添加安全目标 提交
     */
    private void addSafeGoal(final SimpleListener jumpListener) {
        // With a non-null jumpListener, a successful save calls it instead of showing a toast and
        // finishing. A failed save, or a result other than "success", never calls it, so the
        // chosen workflow operation does not run.
        if (infoBean == null) {
            toast(R.string.request_failed);
            return;
        }
        if (!checkData()) {
            return;
        }
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", infoBean.getOrgno());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("deptno", infoBean.getDeptno());
        params.addBodyParameter("levelno", infoBean.getLevelno());
        params.addBodyParameter("year", infoBean.getYear());
        params.addBodyParameter("frequencyno", infoBean.getFrequencyno());
        params.addBodyParameter("dutyerid", infoBean.getDutyerid());
        params.addBodyParameter("note", infoBean.getNote());
        // Both lists are sent as JSON array strings built from the adapters' data; the deletion
        // lists come from each adapter's own record of removed rows.
        params.addBodyParameter("rows", getRowsString());
        params.addBodyParameter("mxDels", goalAddListAdapter.getDeletedMxs());
        params.addBodyParameter("monitor", getMonitorString());
        params.addBodyParameter("monitorDels", monitorAddListAdapter.getDeletedMxs());
        // Sends the existing goal number with the request.
        params.addBodyParameter("pkValue", pKvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("addSafeGoal"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                closeProgressDialog();
                try {
                    JSONObject result = new JSONObject(arg0.result);
                    String r = result.optString("result");
                    // optString returns an empty string when "result" is absent, so a missing key
                    // counts as a failure and does not throw.
                    if (r.equals("success")) {
                        if (jumpListener != null) {
                            jumpListener.done(null);
                        } else {
                            Utils.toast("保存成功");
                            finish();
                        }
                    } else {
                        Utils.toast("添加失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.toast("提交失败");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                closeProgressDialog();
                Utils.toast(R.string.request_failed);
            }
        });
    }

    /**
     * Request code used to launch the person picker and to match its result.
     */
    private final static int REQUEST_MONOTOR_USER = 114;

    /**
     * Index of the monitor row last tapped for a conclusion or a monitor person.
     */
    private int cousor;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK with data. The picker was opened with select=true, and the first
        // entry of the "userids" and "usernames" lists is stored on row cousor.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_MONOTOR_USER) {
                Bundle bundle = data.getExtras();
                infoBean.getMonitor().get(cousor).setMonitornerid(bundle.getStringArrayList("userids").get(0));
                infoBean.getMonitor().get(cousor).setMonitorner(bundle.getStringArrayList("usernames").get(0));
                monitorAddListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 构造添加列表json字符串
     *
     * @return
     */
    public String getRowsString() {
        // Builds one object per goal row with six keys, each value passed through
        // Utils.getSafeString. If a put fails, the partly filled object is still appended, so the
        // array always has one element per row.
        JSONArray jsonArray = new JSONArray();
        for (SafeGoalDetailBean.RowsBean drillTeamAddItem : goalAddListAdapter.getData()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mxno", Utils.getSafeString(drillTeamAddItem.getMxno()));
                jsonObject.put("typeno", Utils.getSafeString(drillTeamAddItem.getTypeno()));
                jsonObject.put("contentno", Utils.getSafeString(drillTeamAddItem.getContentno()));
                jsonObject.put("symbolno", Utils.getSafeString(drillTeamAddItem.getSymbolno()));
                jsonObject.put("target", Utils.getSafeString(drillTeamAddItem.getTarget()));
                jsonObject.put("note", Utils.getSafeString(drillTeamAddItem.getNote()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * 构造添加列表json字符串
     *
     * @return
     */
    public String getMonitorString() {
        // Same pattern with seven keys. The conclusion is sent only as conclusionno and the
        // monitor person only as monitornerid; the display names are not sent.
        JSONArray jsonArray = new JSONArray();
        for (SafeGoalDetailBean.MonitorBean item : monitorAddListAdapter.getData()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("monitorno", Utils.getSafeString(item.getMonitorno()));
                jsonObject.put("date", Utils.getSafeString(item.getDate()));
                jsonObject.put("consequent", Utils.getSafeString(item.getConsequent()));
                jsonObject.put("conclusionno", Utils.getSafeString(item.getConclusionno()));
                jsonObject.put("monitornerid", Utils.getSafeString(item.getMonitornerid()));
                jsonObject.put("nextdate", Utils.getSafeString(item.getNextdate()));
                jsonObject.put("note", Utils.getSafeString(item.getNote()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    private void getDataFromService() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("goalno", pKvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getSafeGoalDetail"),
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // Logs the raw response body before it is parsed.
                        Log.i("abc", arg0.result);
                        closeProgressDialog();
                        try {
                            JSONObject obj = new JSONObject(arg0.result);
                            // org.json parses the text first, so malformed text throws here and
                            // ends in the failure toast; fastjson then maps the text onto
                            // SafeGoalDetailBean. infoBean is set even when the result is not
                            // "success".
                            infoBean = JSON.parseObject(obj.toString(), SafeGoalDetailBean.class);
                            setData(infoBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast(R.string.request_failed);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0,
                                          String arg1) {
                        closeProgressDialog();
                        toast(R.string.request_failed);
                    }
                });
    }

    private void setData(SafeGoalDetailBean resp) {
        // When the result is not "success", the views and adapters stay empty and no workflow
        // query is made.
        if ("success".equals(resp.getResult())) {
            idTxt.setText(resp.getGoalid());
            nameTxt.setText(resp.getGoalname());
            orgnameTxt.setText(resp.getOrgname());
            deptTxt.setText(resp.getDeptname());
            levelTxt.setText(resp.getLevelname());
            yearTxt.setText(resp.getYear());
            frequencyTxt.setText(resp.getFrequency());
            dutyerTxt.setText(resp.getDutyer());
            noteTxt.setText(resp.getNote());
            goalAddListAdapter.setData(resp.getRows());
            monitorAddListAdapter.setData(resp.getMonitor());
            pgmId = resp.getPgmId();
            tabNam = resp.getTabNam();
            todoNo = resp.getTodoNo();
            getFlowCommands();
        }
    }

    private void getFlowCommands() {
        WorkflowImpl workflow = new WorkflowImpl();
        WorkflowReq req = new WorkflowReq();
        req.pgmId = pgmId;
        req.tblNam = tabNam;
        req.pkValue = pKvalue;
        req.toDoListNo = todoNo;
        workflow.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                // An error or an empty response is ignored, and the header keeps whatever right
                // button it already had.
                if (e != null || workflowOprRes == null) {
                    return;
                }
                cmds = workflowOprRes.arys;
                int length = cmds.size();
                // Replaces the header's right button only when at least one operation exists.
                if (length > 0) {
                    updateCmdView();
                }
            }
        });
    }

    private void updateCmdView() {
        // This listener overrides the save listener set in initRecycleView, so from now on saving
        // happens only through an operation.
        headerLayout.setRightText("操作");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperPop();
            }
        });
    }

    private void showOperPop() {
        if (cmds == null || cmds.size() == 0) {
            return;
        }
        List<String> operNames = new ArrayList<>();
        for (OperationCmd cmd : cmds) {
            operNames.add(cmd.operName);
        }
        new BottomPopupWindow().showPopupWindow(this, headerLayout, operNames, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // cmds must not change between opening the popup and tapping it, because position
                // indexes it directly.
                final OperationCmd cmd = cmds.get(position);
                SimpleListener jumpListener = new SimpleListener() {
                    @Override
                    public void done(Exception e) {

                        // Operation types "12" and "95" end the workflow directly. Every other
                        // type opens ApprovalActivity with the ids of this goal and the operation.
                        if ("12".equals(cmd.operTyp)) { //强制结束
                            stopWorkflow("强制结束", cmd.operTyp);
                        } else if ("95".equals(cmd.operTyp)) { //结束流程
                            stopWorkflow("结束流程", cmd.operTyp);
                        } else {
                            Intent intent = new Intent(mActivity, ApprovalActivity.class);
                            intent.putExtra("pgmId", pgmId);
                            intent.putExtra("tblNam", tabNam);
                            intent.putExtra("pkValue", pKvalue);
                            intent.putExtra("OperationCmd", cmd);
                            intent.putExtra("approveNode", "");
                            intent.putExtra("module", SafeGoalListActivity.class.getName());
                            intent.putExtra("toDoListNo", todoNo);
                            startActivityForResult(intent, 0);
                        }
                    }
                };
                // Users with edit rights save first and move on only if the save succeeds; other
                // users skip the save and go straight to the operation.
                if (builderid.equals(Utils.getUserId()) || dutyerid.equals(Utils.getUserId())) {
                    addSafeGoal(jumpListener);
                } else {
                    jumpListener.done(null);
                }
            }
        });
    }

    /**
     * The operation counts as successful when the result text contains "true". The activity then
     * posts a FlowSubmitEvent on the default EventBus and finishes; any other text shows a failure
     * toast and keeps the screen open.
     */
    private void stopWorkflow(final String oprName, String oprTyp) {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmId;
        workflowReq.tblNam = tabNam;
        workflowReq.pkValue = pKvalue;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = todoNo;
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
