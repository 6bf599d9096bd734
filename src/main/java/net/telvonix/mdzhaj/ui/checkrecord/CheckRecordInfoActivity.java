/*
 * Shows and edits one check record: a header with equipment fields, check date, checker and next
 * date, plus a list of detail rows, each with a normal choice, handler, note and a link to a
 * handling record. onCreate reads the intent extras, builds the views, and then either loads the
 * record from the server or fills in defaults for a new one; updateView copies the bean into the
 * views and then asks the workflow engine for commands. Editing is decided once, from pkValue and
 * flowSta. Saving posts the header and row fields after check() passes, and each workflow
 * operation saves first and then either stops the flow or opens the approval screen.
 */
package net.telvonix.mdzhaj.ui.checkrecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.handlerecord.HandleRecordInfoActivity;
import net.telvonix.mdzhaj.ui.survey.FieldOptionHelp;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.DateFormatTools;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckRecordInfoActivity extends BaseActivity {

    /**
     * Title bar whose right-hand action starts as Save in edit mode and is replaced by the
     * operation menu once workflow commands arrive.
     */
    private HeaderLayout headerLayout;
    /**
     * Set once in initView; it gates the Save action, the row field enablement, the header
     * blocking and the branch saveOrUpdate takes after a successful save.
     */
    private boolean shouldEdit;
    /**
     * Empty means a new record; a successful save overwrites it with the key returned by the
     * server, so later reloads, saves and workflow calls refer to the saved record.
     */
    String pkValue = "";
    XListView xListView;
    protected QuickAdapter adapter;
    /**
     * Replaced whole by the parsed server detail; the checker id and next date are also written
     * into it directly by selections.
     */
    protected CheckRecordInfoBean infoBean = new CheckRecordInfoBean();
    /**
     * Backing list of the adapter; check() and saveOrUpdate iterate it, so row edits must be
     * written into these beans rather than only into views.
     */
    protected List<CheckRecordInfoBean.RowsBean> childs = new ArrayList<>();
    private TextView elcnameTxt, typeTxt, modelTxt, locationTxt, deptTxt, dutyerTxt,
            checkdateTxt, checkerTxt, nextdateTxt;
    /**
     * Equipment number, taken from the loaded record or from the equipment picker; check() refuses
     * to save while it is empty.
     */
    private String elcno;

    /**
     * Request codes told apart in onActivityResult: row handler, checker, and equipment selection.
     */
    protected static final int PER_SELECT = 24;
    protected static final int CHECKER_SELECT = 25;
    protected static final int PRO_SELECT = 225;

    /**
     * Days added to a date to get the next date; it is set only when equipment is picked, so for a
     * loaded record it stays 0 and changing the check date copies that date to the next date
     * unchanged.
     */
    private int cycle = 0;

    /**
     * Workflow identifiers filled from the detail response; a save response refreshes pgmId and
     * tabNam.
     */
    private String tabNam, pgmId, todoNo;

    /**
     * Operations from the workflow engine; the popup names are built in this same order so a
     * clicked position maps back to its command.
     */
    List<OperationCmd> cmds = new ArrayList<>();

    String clazz, flowSta, flowStaNam;//适用于工作流

    /**
     * Option source for the row normal choice; it is initialised in initData with one code pair
     * and read back by help.pop with the same pair.
     */
    protected FieldOptionHelp help=new FieldOptionHelp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_info);
        // initData must run first because initView reads pkValue and flowSta to decide shouldEdit,
        // and initView must run before the load because updateView writes into the header views
        // and the adapter.
        initData();
        initView();
        getCheckRecordDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        clazz = getIntent().getStringExtra("clazz");
        flowSta = getIntent().getStringExtra("flowSta");
        flowStaNam = getIntent().getStringExtra("flowStaNam");
        pkValue = getIntent().getStringExtra("pkValue");
        help.init(new String[]{"SFABSBJCMXLIN"},new String[]{"ZC_FLG"});
        // A new record starts with the current time as check date and the current user as checker;
        // these reach the screen through updateView, called by getCheckRecordDetail.
        if (TextUtils.isEmpty(pkValue)) {
            infoBean = new CheckRecordInfoBean();
            infoBean.setCheckdate(DateFormatTools.getNowDateHString());
            infoBean.setCheckerid(Utils.getUserId());
            infoBean.setChecker(Utils.getUserName());
        }
    }

    private void initView() {
        // Editable when there is no key yet, or when the flow status extra is exactly "00"; any
        // other status, including null, gives a read-only screen.
        shouldEdit = TextUtils.isEmpty(pkValue) || "00".equals(flowSta);
        headerLayout = findViewById(R.id.headerLayout);
        if (shouldEdit)
            headerLayout.showTitle("新建检查记录");
        else
            headerLayout.showTitle("检查记录详情");
        headerLayout.showLeftBackButton();
        if (shouldEdit) {
            // Save sends type "0" with no listener, so on success saveOrUpdate reloads the detail
            // instead of jumping into the workflow.
            headerLayout.setRightText("保存");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveOrUpdate("0", null);
                }
            });
        }
        xListView = findViewById(R.id.form_listview);
        // The list serves as a form, so paging and refresh gestures are turned off.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        final View listHeader = initListHeader();
        xListView.addHeaderView(listHeader);
        xListView.setAdapter(adapter = new QuickAdapter<CheckRecordInfoBean.RowsBean>(this, R.layout.check_record_info_form_item, childs) {
            @Override
            protected void convert(BaseAdapterHelper helper, final CheckRecordInfoBean.RowsBean item) {
                // Rows are numbered from 1, so position 0 is shown as 明细(1).
                helper.setText(R.id.form_title_text, "明细(" + (helper.getPosition() + 1) + ")");
                TextView projectTxt = (TextView) helper.getView(R.id.project_text);
                projectTxt.setText(item.getProject());
                TextView demandTxt = (TextView) helper.getView(R.id.demand_text);
                demandTxt.setText(item.getDemand());
                final TextView normalTxt = (TextView) helper.getView(R.id.normal_text);
                final LinearLayout normalLyt = (LinearLayout) helper.getView(R.id.normal_Lyt);
                // The layout is hidden only when the code is "01" and shown for any other value,
                // including an empty one.
                normalLyt.setVisibility("01".equals(item.getNormalno()) ? View.GONE : View.VISIBLE);
                normalTxt.setText(item.getNormal());
                normalTxt.setEnabled(shouldEdit);
                normalTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen option writes both its value and its name into the row, so
                        // saving sends the code while the view shows the label, and the visibility
                        // is then checked again with the new code.
                        help.pop("SFABSBJCMXLIN", "ZC_FLG", mActivity, normalTxt, new SimpleListener<NameValueBean>() {

                            @Override
                            public void done(NameValueBean data, Exception e) {
                                normalTxt.setText(data.getName());
                                item.setNormalno(data.getValue());
                                item.setNormal(data.getName());
                                normalLyt.setVisibility("01".equals(item.getNormalno()) ? View.GONE : View.VISIBLE);
                            }
                        });
                    }
                });
                TextView handler = (TextView) helper.getView(R.id.handler_text);
                handler.setEnabled(shouldEdit);
                handler.setText(item.getHandler());
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is remembered in the item field, and the selection is applied to
                        // it in onActivityResult under PER_SELECT.
                        personChoose(item);
                    }
                });
                EditText note = (EditText) helper.getView(R.id.note_text);
                note.setEnabled(shouldEdit);
                // the watcher is kept on the view itself so a recycled row drops the one of its previous item
                note.removeTextChangedListener((TextWatcher) note.getTag(R.id.note_text));
                // The text is set while no watcher is attached, so filling a recycled view is not
                // written back into any row as an edit.
                note.setText(item.getNote());
                TextWatcher watcher = new SimpleTextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each change copies the full text into the row, so check() and
                        // saveOrUpdate read the current note from the beans without touching
                        // views.
                        item.setNote(s.toString());
                    }
                };
                // Storing the watcher under this tag is what lets the next bind of this view find
                // and remove it.
                note.setTag(R.id.note_text, watcher);
                note.addTextChangedListener(watcher);
                TextView deal = (TextView) helper.getView(R.id.deal_text);
                // A row with isdeal "0" opens its handling record by dealno; any other value,
                // including null, offers to create one.
                if ("0".equals(item.getIsdeal())) {
                    deal.setText("查看处理记录");
                    deal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, HandleRecordInfoActivity.class);
                            intent.putExtra("pkValue", item.getDealno());
                            startActivity(intent);
                        }
                    });
                } else {
                    deal.setText("生成处理记录");
                    deal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On success createHandleRecord sets isdeal to "0" and refreshes the
                            // list, so this row then shows the open-record branch.
                            createHandleRecord(item);
                        }
                    });
                }
            }
        });
        // In read-only mode every header child is blocked; rows are handled field by field through
        // setEnabled instead.
        if (!shouldEdit)
            new ViewManager(listHeader, CheckRecordInfoActivity.class).blockAllChildView((ViewGroup) listHeader);
    }

    protected void personChoose(CheckRecordInfoBean.RowsBean item) {
        // Only one row can await a handler choice at a time, because a later call overwrites this
        // field.
        this.item = item;
        Intent maintIntent = new Intent(this, SelectPersonActivity.class);
        maintIntent.putExtra("type", 1);
        maintIntent.putExtra("title", "人员选择");
        startActivityForResult(maintIntent, PER_SELECT);
    }

    private View initListHeader() {
        // Inflated without a parent because XListView attaches it as a header view.
        View listHeader = getLayoutInflater().inflate(R.layout.check_record_info_header_layout, null);
        elcnameTxt = listHeader.findViewById(R.id.elcname_text);
        typeTxt = listHeader.findViewById(R.id.type_text);
        modelTxt = listHeader.findViewById(R.id.model_text);
        locationTxt = listHeader.findViewById(R.id.location_text);
        deptTxt = listHeader.findViewById(R.id.dept_text);
        dutyerTxt = listHeader.findViewById(R.id.dutyer_text);
        checkdateTxt = listHeader.findViewById(R.id.checkdate_text);
        checkerTxt = listHeader.findViewById(R.id.checker_text);
        nextdateTxt = listHeader.findViewById(R.id.nextdate_text);
        elcnameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked equipment comes back under PRO_SELECT and refills the header fields,
                // elcno and cycle.
                startActivityForResult(new Intent(mActivity, SafeElcSelectListActivity.class), PRO_SELECT);
            }
        });
        checkdateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pickDate writes the chosen date into checkdateTxt; the callback then derives the
                // next date from that shown text plus cycle.
                DateChooseView.pickDate(CheckRecordInfoActivity.this, checkdateTxt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //检查日期
                        nextdateTxt.setText(plusDay(cycle, checkdateTxt.getText().toString()));
                    }
                });
            }
        });
        checkerTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent maintIntent = new Intent(CheckRecordInfoActivity.this, SelectPersonActivity.class);
                maintIntent.putExtra("type", 1);
                maintIntent.putExtra("title", "人员选择");
                startActivityForResult(maintIntent, CHECKER_SELECT);
            }
        });
        return listHeader;
    }

    /**
     * 对时间加上天数，得到另一个时间
     */
    public static String plusDay(int num, String newDate) {
        // Parses a yyyy-MM-dd prefix, adds num days, and formats the result back the same way;
        // text after the date part is ignored by parse and is dropped from the result.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date;
        // Starting from the input means a parse failure returns the input unchanged.
        String nextMonth = newDate;
        try {
            date = sdf.parse(newDate);
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTime(date);
            // Adding to the day of year carries across month and year ends, so the last day of a
            // month plus 1 gives the first day of the next month, and a negative num moves
            // backward.
            rightNow.add(Calendar.DAY_OF_YEAR, num);// 日期加
            Date time = rightNow.getTime();
            nextMonth = sdf.format(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nextMonth;
    }

    /**
     * 获取检查记录详情
     */
    private void getCheckRecordDetail() {
        // Without a key there is nothing to fetch, so the default bean from initData is shown
        // directly.
        if (TextUtils.isEmpty(pkValue)) {
            updateView();
        } else {
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("pkValue", pkValue);
            // The record is requested by key together with the current user and organisation.
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getCheckRecordDetail"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("abc", responseInfo.result);
                    closeProgressDialog();
                    try {
                        JSONObject object = new JSONObject(responseInfo.result);
                        // The whole response replaces the bean; a parse error is only printed and
                        // leaves the views as they were.
                        infoBean = JSON.parseObject(object.toString(), CheckRecordInfoBean.class);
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

    private void updateView() {
        // elcno comes from the loaded record, so an existing record passes check() without
        // choosing equipment again.
        elcno = infoBean.getElcno();
        elcnameTxt.setText(infoBean.getElcname());
        typeTxt.setText(infoBean.getTypename());
        modelTxt.setText(infoBean.getModel());
        locationTxt.setText(infoBean.getLocation());
        deptTxt.setText(infoBean.getDeptname());
        dutyerTxt.setText(infoBean.getDutyer());
        checkdateTxt.setText(infoBean.getCheckdate());
        checkerTxt.setText(infoBean.getChecker());
        nextdateTxt.setText(infoBean.getNextdate());
        tabNam = infoBean.getTabNam();
        pgmId = infoBean.getPgmId();
        todoNo = infoBean.getTodoNo();
        // Clearing first makes the list mirror the record exactly, even after a reload.
        childs.clear();
        childs.addAll(infoBean.getRows());
        // the adapter keeps its own copy of the list
        adapter.replaceAll(childs);
        // Commands are fetched after every fill, so a save followed by a reload refreshes the
        // operation menu.
        getFlowCommands();
    }

    private void getFlowCommands() {
        // A record without a key has no workflow yet, so no commands are requested.
        if (!TextUtils.isEmpty(pkValue)) {
            WorkflowImpl workflow = new WorkflowImpl();
            WorkflowReq req = new WorkflowReq();
            req.pgmId = pgmId;
            req.tblNam = tabNam;
            req.pkValue = pkValue;
            req.toDoListNo = todoNo;
            workflow.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
                @Override
                public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                    // Errors and empty results are ignored, and the header keeps its current
                    // right-hand action.
                    if (null == e && null != workflowOprRes) {
                        updateCmdView(workflowOprRes);
                    }
                }
            });
        }
    }

    private void updateCmdView(WorkflowOprRes oprRes) {
        cmds.clear();
        List<OperationCmd> operationCmds = oprRes.arys;
        cmds.addAll(operationCmds);
        // With at least one command, the right action becomes the operation menu and replaces
        // Save; with none, the header is left as it was.
        if (cmds.size() > 0) {
            headerLayout.setRightText("操作");
            headerLayout.isShowRightText(true);
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperPop();
                }
            });
        }
    }

    private void showOperPop() {
        // Nothing is shown when no commands are loaded.
        if (cmds == null || cmds.size() == 0)
            return;
        List<String> operNames = new ArrayList<>();
        for (OperationCmd cmd : cmds) {
            operNames.add(cmd.operName);
        }
        new BottomPopupWindow().showPopupWindow(this, headerLayout, operNames, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final OperationCmd cmd = cmds.get(position);
                // The listener runs only after a successful save in read-only mode; in edit mode
                // saveOrUpdate hands over to WorkFlowUtil instead.
                SimpleListener jumpListener = new SimpleListener() {
                    @Override
                    public void done(Exception e) {
                        // Operation types "12" and "95" end the flow directly under their own
                        // label; every other type opens ApprovalActivity with the workflow
                        // identifiers.
                        if ("12".equals(cmd.operTyp)) {
                            stopWorkflow("强制结束", cmd.operTyp);
                        } else if ("95".equals(cmd.operTyp)) {
                            stopWorkflow("结束流程", cmd.operTyp);
                        } else {
                            Intent intent = new Intent(mActivity, ApprovalActivity.class);
                            intent.putExtra("pgmId", pgmId);
                            intent.putExtra("tblNam", tabNam);
                            intent.putExtra("pkValue", pkValue);
                            intent.putExtra("OperationCmd", cmd);
                            intent.putExtra("approveNode", flowStaNam);
                            intent.putExtra("module", clazz);
                            intent.putExtra("toDoListNo", todoNo);
                            // Request code 0 has no case in onActivityResult, so whatever the
                            // approval screen returns is not processed here.
                            startActivityForResult(intent, 0);
                        }
                    }
                };
                // Type "1" marks a save made as the first step of a workflow operation.
                saveOrUpdate("1", jumpListener);
            }
        });
    }

    /**
     * Sends the stop operation for this record; the screen closes only when the reply text
     * contains "true", and any other reply or error just shows a toast.
     */
    private void stopWorkflow(final String oprName, final String oprTyp) {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmId;
        workflowReq.tblNam = tabNam;
        workflowReq.pkValue = pkValue;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = todoNo;
        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String result) {
                if (e == null) {
                    if (result.contains("true")) {
                        toast(oprName + "成功");
                        finish();
                    } else
                        toast(oprName + "失败");
                } else
                    toast(R.string.request_failed);
            }
        });
    }

    /**
     * Row waiting for a handler choice; it is set by personChoose and read under PER_SELECT.
     */
    private CheckRecordInfoBean.RowsBean item;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled selections and results without data leave all state unchanged.
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case PER_SELECT://选择处理人员
                    ArrayList<String> userids = bundle.getStringArrayList("userids");
                    ArrayList<String> usernames = bundle.getStringArrayList("usernames");
                    // Only the first selected person is used, and name and id are taken from the
                    // same index of their lists.
                    item.setHandler(usernames.get(0));
                    item.setHandlerid(userids.get(0));
                    // Redraws the rows so the new handler name shows.
                    adapter.notifyDataSetChanged();
                    break;
                case CHECKER_SELECT://选择检查人员
                    ArrayList<String> userids1 = bundle.getStringArrayList("userids");
                    ArrayList<String> usernames1 = bundle.getStringArrayList("usernames");
                    // The name goes to the view and the id into the bean, because saveOrUpdate
                    // reads checkerid from the bean.
                    checkerTxt.setText(usernames1.get(0));
                    infoBean.setCheckerid(userids1.get(0));
                    break;
                case PRO_SELECT:
                    // This local variable shadows the item field and holds the picked equipment.
                    SafeElcListBean.RowsBean item = (SafeElcListBean.RowsBean) data.getSerializableExtra("item");
                    elcnameTxt.setText(item.getElcname());
                    typeTxt.setText(item.getTypename());
                    modelTxt.setText(item.getModel());
                    locationTxt.setText(item.getLocation());
                    deptTxt.setText(item.getDeptname());
                    dutyerTxt.setText(item.getDutyer());
                    // The cycle string must be a decimal integer, or parseInt throws.
                    cycle = Integer.parseInt(item.getCycle());
                    elcno = item.getElcno();
                    // The next date counts from the current time, not from the shown check date;
                    // with a cycle of 30 it is today plus 30 days, stored both in the bean and the
                    // view.
                    infoBean.setNextdate(plusDay(cycle, DateFormatTools.getNowDateHString()));
                    nextdateTxt.setText(plusDay(cycle, DateFormatTools.getNowDateHString()));
                    break;
            }
        }
    }

    private void saveOrUpdate(final String type, final SimpleListener jumpListener) {
        // Nothing is sent until every rule in check() holds.
        if (!check())
            return;
        JSONArray jsonArray = new JSONArray();
        // Only the row key, note, normal code and handler id are sent per row; the display labels
        // stay local.
        for (CheckRecordInfoBean.RowsBean childsBean : childs) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mxno", childsBean.getMxno());
                jsonObject.put("note", childsBean.getNote());
                jsonObject.put("normalno", childsBean.getNormalno());
                jsonObject.put("handlerid", childsBean.getHandlerid());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        // The dates are read from the views, the checker id from the bean, and the equipment from
        // elcno.
        params.addBodyParameter("checkdate", checkdateTxt.getText().toString());
        params.addBodyParameter("checkerid", infoBean.getCheckerid());
        params.addBodyParameter("nextdate", nextdateTxt.getText().toString());
        params.addBodyParameter("elcno", elcno);
        // Empty for a new record, in which case the reply supplies the key.
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("childs", jsonArray.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("safeAndUpdateCheckRecord"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {
                        // Keeping the returned identifiers makes the next save update the same
                        // record and lets the workflow calls use them.
                        pkValue = object.optString("pkValue");
                        pgmId = object.optString("pgmId");
                        tabNam = object.optString("tabNam");
                        if (shouldEdit) {
                            // A plain save reloads the detail, which also refreshes the views and
                            // the workflow commands.
                            if ("0".equals(type)) {
                                toast("保存成功");
                                getCheckRecordDetail();
                            } else {
                                toast("保存成功");
                                // This local clazz shadows the field and passes the home screen
                                // class name to WorkFlowUtil.
                                String clazz = CheckRecordHomeActivity.class.getName();
                                WorkFlowUtil util = new WorkFlowUtil(mActivity, headerLayout, pgmId, tabNam, pkValue, clazz, flowStaNam);
                                util.ShowCommandAndJump();
                            }
                        } else {
                            // In read-only mode the caller's listener carries out the chosen
                            // operation.
                            if (jumpListener != null)
                                jumpListener.done(null);
                        }
                    } else {
                        // Any result other than "success" shows the server message.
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
     * 生成处理记录
     */
    private void createHandleRecord(final CheckRecordInfoBean.RowsBean item) {
        // Needs the saved record key and the row key; on success only this row's bean and the list
        // are updated.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("mxno", item.getMxno());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("createHandleRecord"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {
                        toast("生成成功");
                        // The new dealno lets the row open the created record right away.
                        item.setDealno(object.optString("dealno"));
                        item.setIsdeal("0");
                        adapter.notifyDataSetChanged();
                    } else {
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
     * Checks that equipment is chosen and that every row has a normal code; the first failing rule
     * shows its toast and returns false, and an empty row list passes.
     */
    protected boolean check() {
        if (TextUtils.isEmpty(elcno)) {
            toast("请选择设备台账");
            return false;
        }

        for (CheckRecordInfoBean.RowsBean childsBean : childs) {
            if (TextUtils.isEmpty(childsBean.getNormalno())) {
                toast("请选择是否正常");
                return false;
            }

            // Only code "00" additionally requires a handler and a note; any other code passes
            // with just the normal choice.
            if ("00".equals(childsBean.getNormalno())) {

                if (TextUtils.isEmpty(childsBean.getHandlerid())) {
                    toast("请选择处理人");
                    return false;
                }
                if (TextUtils.isEmpty(childsBean.getNote())) {
                    toast("请输入备注");
                    return false;
                }

            }


        }

        return true;
    }
}
