/*
 * Collects and submits one workflow action for a record identified by pgmId, tblNam and pkValue,
 * or for several records when pkValues is given; the action is chosen by the operTyp of the
 * OperationCmd in the launching Intent. onCreate reads the Intent, and getOperaterStat maps
 * operTyp to section flags and a service name and starts the getNextMultiNode request; initView
 * then applies those flags. Next-node handlers, notify users and return nodes are kept in lists of
 * SelectInfo that the list views and person pickers edit in place. Confirm validates through
 * isValiable and posts the collected fields to the chosen service. On success, returntoActivity
 * posts FlowSubmitEvent and leaves the screen.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.NextNodeEntity;
import net.telvonix.mdzhaj.entity.SelectInfo;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.ExpandListView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectAdapter;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.workflow.OperationCmd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用审批页面
 * 传入的参数需要包含pgmId,tblNam,pkValue等字段
 * 查询下一步流程节点信息、返回的第一步流程节点信息需要根据operTyp操作类型来确定调用的Service接口，再利用返回结果做显示
 */
public class ApprovalActivity extends BaseActivity {
    final static int REQUEST_CONTACT = 1;
    /**
     * Request codes that onActivityResult tells apart: the notify-user picker, the next-handler
     * picker for the node at multiType, and the common-opinion screen.
     */
    private final static int REQUEST_CONTACT_NOTIFY = 2, REQUEST_CONTACT_MULTI = 3, REQUEST_UNIVERSAL_COMM = 4;
    TextView approval_operName;// 流程名称（执行？审核？审批）
    /**
     * 快速处理
     */
    private CheckBox approval_rapid;
    /**
     * 处理意见
     */
    private EditText approval_comm;
    /**
     * 处理意见分隔线和是否必填字段
     */
    private View approval_comm_line;
    /**
     * Set by getOperaterStat for some operation types. When true, isValiable rejects an empty
     * opinion whatever isHascomm holds.
     */
    private boolean comm_required = false;
    /**
     * 下一流程处理人
     */
    private LinearLayout approval_multinexthandler_lnr;
    /**
     * 通知人
     */
    private LinearLayout approval_notify_lnr;
    private ImageView approval_notify;
    private ExpandListView approval_notify_listview;
    private SelectAdapter notifyadapter;
    /**
     * Notify users shown in approval_notify_listview. It is filled from the getNextNodes reply and
     * from the picker, and long-click shrinks it. Rows with check "1" are joined by getPersonParam
     * and sent as noticeUserList.
     */
    private List<SelectInfo> notifyrows = new ArrayList<SelectInfo>();
    /**
     * 退回流程
     */
    private LinearLayout approval_backnode_lnr;
    private ExpandListView approval_backnode_listview;
    private SelectAdapter backnodeadapter;
    private List<SelectInfo> backnoderows = new ArrayList<SelectInfo>();
    /**
     * Index into backnoderows of the one chosen return node, or -1 while none is chosen.
     * isValiable blocks submission at -1 when backnodeable is set, and setApproval sends that
     * row's no as backObjectNo.
     */
    private int backnodeselect = -1;
    /**
     * 提交按键
     */
    private HeaderLayout mHeaderLayout;
    private String module = "";// 模块包名
    private String operTyp = "";// 操作类型
    private String operName = "";// 操作名
    private String operIdx = "";
    /**
     * Only the value "1" matters. It changes the opinion hint in visibleView, and together with
     * commable it makes the opinion mandatory in isValiable.
     */
    private String isHascomm = "";// 统一控制处理意见的参数
    private String approveNode = "";
    private String pgmId = "";// 程序名
    private String tblNam = "";// 表名
    private String pkValue = "";// pk值
    private String pkValues;// 批量处理时以分号隔开的pkvalue数据
    private String service = "";// 接口服务名
    /**
     * Replaced by "-1" when empty before each request, so after the first request it is never
     * empty.
     */
    private String toDoListNo = "";// 待办主键，用于接口请求
    private String toDoListNos;//待办主键
    /**
     * 各处理操作按钮能否使用的参数
     */
    private boolean commable = false;
    private boolean rapidable = false;
    private boolean nexthandlerable = false;
    private boolean addnexthandlerable = false;
    private boolean notifyable = false;
    /**
     * Set together with the getGoBackNodeList request. When true, one row of backnoderows must be
     * chosen before submitting.
     */
    private boolean backnodeable = false;
    // 会签操作的标志字段
    private boolean addsignable = false;
    // 下一环节处理人
    private List<NextNodeEntity> nextNodeEntities = new ArrayList<NextNodeEntity>();
    // 操作的环节下标
    private int multiType = 0;
    private App app;
    /**
     * Holds the last validation or result toast so that onPause can cancel it.
     */
    private Toast myToast = null;
    /**
     * Set when the nodes array parsed by parseNextMultiNode is empty. No handler rows are then
     * added, and isValiable skips the next-handler checks.
     */
    private boolean isover;//当前流程已经是最后一步了
    /**
     * Passed on as the "type" extra of the module screen started by returntoActivity. It stays
     * empty when the launching Intent has no such extra.
     */
    private String type = "";//区分流程或者审核，审核完后需要跳转不同的页面


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_activity);
        app = (App) getApplicationContext();

        // getIntentData must run before initView. Through getOperaterStat it sets the flags that
        // visibleView reads, and it starts the node request whose parsed result is written into
        // views that initView looks up.
        getIntentData();
        initHeaderView();
        initView();
    }

    @Override
    protected void onPause() {
        // Cancels a pending toast so it does not stay on screen after leaving.
        if (myToast != null)
            myToast.cancel();
        super.onPause();
    }

    //获取从上一界面传来的参数
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent.hasExtra("type"))
            type = intent.getStringExtra("type");
        module = intent.getStringExtra("module");
        pgmId = intent.getStringExtra("pgmId");
        tblNam = intent.getStringExtra("tblNam");
        pkValue = intent.getStringExtra("pkValue");
        approveNode = intent.getStringExtra("approveNode");

        // The OperationCmd supplies operTyp, which drives every branch of getOperaterStat. Without
        // it operTyp stays empty and the default executeWorkFlow branch is taken.
        OperationCmd cmd = (OperationCmd) intent.getSerializableExtra("OperationCmd");
        if (cmd != null) {
            operName = cmd.operName;
            operTyp = cmd.operTyp;
            operIdx = cmd.operIdx;
            isHascomm = cmd.isHascomm;
            Log.d("abc", cmd.operName + "#" + cmd.operTyp + "#" + cmd.operIdx + "#" + cmd.isHascomm);
        }

        if (intent.hasExtra("toDoListNo"))
            toDoListNo = intent.getStringExtra("toDoListNo");

        pkValues = intent.getStringExtra("pkValues");
        toDoListNos = intent.getStringExtra("toDoListNos");
        // Runs last so that pkValues is already read when getOperaterStat decides on the batch
        // service.
        getOperaterStat();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        // The title is the operation name from the OperationCmd, and empty if none was passed.
        mHeaderLayout.showTitle(operName);
        mHeaderLayout
                .setRightText(getString(R.string.confirm));
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm runs validation and submission. setApproval hides this text while a
                // request is in flight.
                setApproval();
            }
        });
    }

    private void initView() {
        approval_operName = (TextView) findViewById(R.id.approval_operName);
        approval_rapid = (CheckBox) findViewById(R.id.approval_rapid);
        approval_comm = (EditText) findViewById(R.id.approval_comm);
        approval_comm_line = findViewById(R.id.approval_comm_line);
        approval_multinexthandler_lnr = (LinearLayout) findViewById(R.id.approval_multinexthandler_lnr);
        approval_notify_lnr = (LinearLayout) findViewById(R.id.approval_notify_lnr);
        approval_notify = (ImageView) findViewById(R.id.approval_notify);
        approval_notify_listview = (ExpandListView) findViewById(R.id.approval_notify_listview);
        // SelectAdapter instances render SelectInfo rows. notifyadapter and backnodeadapter are
        // refreshed with setList whenever their backing lists change.
        notifyadapter = new SelectAdapter(ApprovalActivity.this);
        approval_notify_listview.setAdapter(notifyadapter);

        approval_backnode_lnr = (LinearLayout) findViewById(R.id.approval_backnode_lnr);
        approval_backnode_listview = (ExpandListView) findViewById(R.id.approval_backnode_listview);
        backnodeadapter = new SelectAdapter(ApprovalActivity.this);
        approval_backnode_listview.setAdapter(backnodeadapter);
        uCommButton = (TextView) findViewById(R.id.uCommButton);

        setViewListener();
        // visibleView runs after the listeners are set and may build node rows at once through
        // parseNextMultiNode, which needs approval_multinexthandler_lnr found above.
        visibleView();
    }

    private TextView uCommButton;

    private void setViewListener() {
        uCommButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The common-opinion screen receives the record key. Its "result" extra replaces
                // the opinion text in onActivityResult.
                Intent intent = new Intent(mActivity, CommActivity.class);
                intent.putExtra("pkValue", pkValue);
                intent.putExtra("tblNam", tblNam);
                startActivityForResult(intent, REQUEST_UNIVERSAL_COMM);
            }
        });
        approval_notify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ApprovalActivity.this,
                        SelectPersonActivity.class);
                // The picker's reply comes back under REQUEST_CONTACT_NOTIFY and is merged into
                // notifyrows.
                intent.putExtra("type", 2);
                intent.putExtra("title", getString(R.string.select_persion));
                startActivityForResult(intent, REQUEST_CONTACT_NOTIFY);

            }
        });
        approval_notify_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // A click toggles the row's check between "0" and "1", and only checked rows are
                // submitted. The repeat check applies only when turning a row on.
                if (notifyrows.get(position).check.equals("0") && hasused(notifyrows.get(position).no)) {
                    toast(getString(R.string.persion_cant_repeated));
                } else {
                    notifyrows.get(position).check = notifyrows.get(position).check
                            .equals("0") ? "1" : "0";
                    notifyadapter.setList(notifyrows);
                }
            }
        });
        approval_notify_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                String msg = String.format(
                        getString(R.string.remove_xx_success),
                        notifyrows.get(position).name);
                Toast.makeText(ApprovalActivity.this, msg, Toast.LENGTH_SHORT)
                        .show();
                // Long-click removes the row from notifyrows instead of unchecking it, so it comes
                // back only through the picker. Returning true consumes the long press, so the
                // item click does not also fire.
                notifyrows.remove(position);
                notifyadapter.notifyDataSetChanged();
                return true;
            }
        });
        approval_backnode_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // Single choice: the previous row is unchecked before the clicked one is marked,
                // so at most one row has check "1" and backnodeselect points at it.
                if (backnodeselect != -1)
                    backnoderows.get(backnodeselect).check = "0";
                backnodeselect = position;
                backnoderows.get(backnodeselect).check = "1";
                backnodeadapter.setList(backnoderows);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CONTACT_NOTIFY == requestCode && resultCode == RESULT_OK) {
            if (data == null) {
                // A null data with RESULT_OK only redraws the existing rows.
                notifyadapter.setList(notifyrows);
            } else {
                Bundle b = data.getExtras(); // 选人页面回传的数据
                ArrayList<String> userids = b.getStringArrayList("userids");
                ArrayList<String> usernames = b.getStringArrayList("usernames");
                ArrayList<String> positions = b.getStringArrayList("positions");
                // The picker returns three parallel lists. revertSelectInfo with type 0 drops ids
                // already in notifyrows, so picking the same person twice still gives one row.
                notifyrows.addAll(revertSelectInfo(userids, usernames,
                        positions, 0));
                notifyadapter.setList(notifyrows);
            }
        } else if (REQUEST_CONTACT_MULTI == requestCode
                && resultCode == RESULT_OK) {
            Bundle b = data.getExtras(); // 选人页面回传的数据
            ArrayList<String> userids = b.getStringArrayList("userids");
            ArrayList<String> usernames = b.getStringArrayList("usernames");
            ArrayList<String> positions = b.getStringArrayList("positions");
            // In add-sign mode the picker result replaces the node's users, and clearing first
            // leaves revertSelectInfo nothing to skip. Otherwise new users are appended after
            // those already present are dropped.
            if (addsignable)
                nextNodeEntities.get(multiType).userlist.clear();
            nextNodeEntities.get(multiType).userlist.addAll(revertSelectInfo(userids,
                    usernames, positions, 1));

            SelectAdapter adapter = new SelectAdapter(ApprovalActivity.this);
            adapter.setList(nextNodeEntities.get(multiType).userlist);
            // The child at index multiType is the row built for node multiType, because
            // changeMultiVisibleView adds rows at matching indexes. Its tag holds the row's list
            // view, which gets a fresh adapter over the updated userlist.
            View view = approval_multinexthandler_lnr.getChildAt(multiType);
            ExpandListView lv = (ExpandListView) view.getTag();
            lv.setAdapter(adapter);
            view.setTag(lv);
        } else if (REQUEST_UNIVERSAL_COMM == requestCode && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            // The returned text overwrites any opinion typed so far.
            approval_comm.setText(result);
        }
    }

    /**
     * Builds new SelectInfo rows, all checked, from the picker's parallel lists and skips ids
     * already present. Type 0 compares against notifyrows, type 1 against the users of node
     * multiType, and any other type skips nothing. For example, ids [u1,u2] with u1 already
     * present give one row for u2. Ids repeated inside the picker lists are not compared with each
     * other.
     */
    private List<SelectInfo> revertSelectInfo(ArrayList<String> userids,
                                              ArrayList<String> usernames, ArrayList<String> positions, int type) {
        List<SelectInfo> result = new ArrayList<SelectInfo>();
        for (int i = 0; i < userids.size(); i++) {
            boolean has = false;
            if (type == 0)
                for (SelectInfo temp : notifyrows) {
                    has = userids.get(i).equals(temp.no);
                    if (has)
                        break;
                }
            if (type == 1)
                for (SelectInfo temp : nextNodeEntities.get(multiType).userlist) {
                    has = userids.get(i).equals(temp.no);
                    if (has)
                        break;
                }
            if (!has) {
                SelectInfo selectInfo = new SelectInfo();
                selectInfo.no = userids.get(i);
                selectInfo.name = usernames.get(i);
                selectInfo.position = positions.get(i);
                selectInfo.check = "1";
                result.add(selectInfo);
            }
        }
        return result;
    }

    private boolean hasused(String id) {
        return false;
    }

    /**
     * 获取下一步的节点信息
     */
    private void getNextMultiNode(final boolean updateNodeView) {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils(600 * 1000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("operTyp", operTyp);
        params.addBodyParameter("operIdx", operIdx);
        toDoListNo = TextUtils.isEmpty(toDoListNo) ? "-1" : toDoListNo;
        params.addBodyParameter("todoNo", toDoListNo);
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getNextNodes"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        Log.e("result",
                                "getNextNodes  --  " + responseInfo.result);
                        parseNextMultiNode(responseInfo.result, updateNodeView);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                    }
                });
    }

    /**
     * Reads a getNextNodes-style object. nodeSht becomes approveNode and the label text. When
     * updateNodeView is false, each entry of nodes becomes a NextNodeEntity appended to
     * nextNodeEntities, and each noticeUserList entry becomes a checked notify row. Any parse
     * error, including a missing nodes array, is caught and printed, and whatever was added up to
     * that point is kept.
     */
    private void parseNextMultiNode(String result, boolean updateNodeView) {
        System.out.println("leave detail result is: " + result);
        try {
            JSONObject result_ = new JSONObject(result);
            JSONArray dataArray = result_.optJSONArray("nodes");
            approveNode = result_.optString("nodeSht", "");
            // For operTyp "10" the label shows a fixed start string instead of the node name.
            if (operTyp.equals("10"))
                approval_operName.setText(getString(R.string.start));
            else
                approval_operName.setText(approveNode);
            if (!updateNodeView) {
                for (int i = 0; i < dataArray.length(); i++) {
                    NextNodeEntity next = new NextNodeEntity();
                    JSONObject data = dataArray.getJSONObject(i);
                    next.nextObjectNo = data.optString("nextObjectNo");
                    next.nextObjectSht = data.optString("nextObjectSht", "");
                    // 是否可添加处理人

                    String isCanConfig = data.optString("isCanConfig", "");
                    // isCanConfig "true" shows the row's add button and isObjConfig "true" shows
                    // its checkbox. Every node starts selected.
                    if (isCanConfig.equals("true"))
                        next.addnexthandlerable = true;

                    String isObjConfig = data.optString("isObjConfig", "false");
                    next.showSelect = isObjConfig.equals("true");
                    next.selected = true;
                    String isCheckAll = data.optString("isCheckAll", "");
                    JSONArray userlistArray = data.getJSONArray("userlist");
                    // Users are preselected together. With isCheckAll "true" or exactly one user,
                    // every user gets check "1"; otherwise all start at "0". For example, two
                    // users with isCheckAll "false" start unchecked, so the user must pick one
                    // before isValiable passes.
                    if (isCheckAll.equals("true") || userlistArray.length() == 1)
                        isCheckAll = "1";
                    else
                        isCheckAll = "0";
                    for (int index = 0; index < userlistArray.length(); index++) {
                        JSONObject user = userlistArray.getJSONObject(index);
                        SelectInfo entity = new SelectInfo();
                        entity.no = user.optString("userId", "");
                        entity.name = user.optString("userNam", "");
                        entity.mopno = user.optString("mopno", "");
                        entity.position = user.optString("userPos", "");
                        // A position longer than three characters loses its first three; a value
                        // of length 7, for example, keeps its last 4 characters. Values of three
                        // characters or fewer are kept as they are.
                        if (entity.position != null && entity.position.length() > 3) {
                            entity.position = entity.position.substring(3);
                        }
                        entity.check = isCheckAll;
                        next.userlist.add(entity);
                    }
                    // Sorted with a SelectInfo instance as the comparator, so the order follows
                    // SelectInfo's compare.
                    Collections.sort(next.userlist, new SelectInfo());
                    nextNodeEntities.add(next);
                }
                // 如果没有下一节点则表示是最后一级节点，因此不需要输入下节点处理人
                if (nextNodeEntities.size() == 0)
                    isover = true;
                // Adds one row view per node into approval_multinexthandler_lnr at the node's own
                // index, which onActivityResult relies on.
                changeMultiVisibleView();
                // A missing noticeUserList is handled by the null check in the loop condition.
                JSONArray noticeArray = result_.optJSONArray("noticeUserList");
                for (int index = 0; noticeArray != null && index < noticeArray.length(); index++) {
                    JSONObject user = noticeArray.getJSONObject(index);
                    SelectInfo entity = new SelectInfo();
                    entity.no = user.optString("userId", "");
                    entity.name = user.optString("userNam", "");
                    entity.check = "1";
                    notifyrows.add(entity);
                }
                notifyadapter.setList(notifyrows);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when at least one node is selected. Nodes start selected, so this fails only after the
     * user unchecks every node checkbox.
     */
    private boolean existSelected() {
        for (NextNodeEntity next : nextNodeEntities) {
            if (next.selected)
                return true;
        }
        return false;
    }

    private void getGoBackNodeList() {
        // Runs alongside getNextMultiNode for the return operation, with no progress dialog. A
        // failure leaves backnoderows empty, so backnodeselect stays -1 and isValiable blocks
        // submission.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        toDoListNo = TextUtils.isEmpty(toDoListNo) ? "-1" : toDoListNo;
        params.addBodyParameter("todoNo", toDoListNo);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                app.getUrl("getGoBackNodeList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("result",
                                "getGoBackNodeList  --  " + responseInfo.result);
                        parseGoBackNodeList(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
    }

    private void parseGoBackNodeList(String result) {
        System.out.println("leave detail result is: " + result);
        try {
            // Expects a bare JSON array of nodes. nodeNo becomes the row's no, which is later sent
            // as backObjectNo, and nodeSht becomes its label. Rows get no check value here; the
            // click listener sets it.
            JSONArray dataArray = new JSONArray(result);
            for (int index = 0; index < dataArray.length(); index++) {
                JSONObject user = dataArray.getJSONObject(index);
                SelectInfo entity = new SelectInfo();
                entity.no = user.optString("nodeNo", "");
                entity.name = user.optString("nodeSht", "");
                backnoderows.add(entity);
            }
            backnodeadapter.setList(backnoderows);

        } catch (Exception e) {
            System.out.println("parse error " + e.getMessage());
        }
    }

    /**
     * 根据不同的操作类型做不同的UI调整
     */
    private void getOperaterStat() {
        // Maps operTyp to the section flags and the service name used by setApproval. Only the
        // "10", "00" to "03" and default branches call getNextMultiNode(false), which builds
        // next-node rows from the server. The others request only the node name, and "16" and "07"
        // get one editable row from visibleView instead.
        if (operTyp.equals("10")) {
            commable = false;
            rapidable = true;
            nexthandlerable = true;
            notifyable = true;
            backnodeable = false;
            service = "startWorkFlow";
            getNextMultiNode(false);
        } else if (operTyp.equals("04")) {
            commable = true;
            comm_required = true;
            rapidable = true;
            nexthandlerable = false;
            notifyable = true;
            backnodeable = true;
            service = "backWorkFlow";
            getNextMultiNode(true);
            // The return operation also needs the list of earlier nodes, which getGoBackNodeList
            // loads into backnoderows.
            getGoBackNodeList();
        }
        // 程序审核特殊处理，操作改变，但是接口还是沿用审核的
        else if (operTyp.equals("00") || operTyp.equals("01")
                || operTyp.equals("02") || operTyp.equals("03")) {// 审核
            commable = true;
            rapidable = true;
            nexthandlerable = true;
            notifyable = true;
            backnodeable = false;
            service = "executeWorkFlowBranch";
            getNextMultiNode(false);
        } else if (operTyp.equals("16")) {
            commable = true;
            comm_required = true;
            rapidable = true;
            nexthandlerable = true;
            notifyable = true;
            backnodeable = false;
            // addsignable makes visibleView build one empty, editable handler row, and it makes
            // the picker replace that row's users rather than extend them.
            addsignable = true;
            service = "addSignWorkFlow";
            getNextMultiNode(true);
        } else if (operTyp.equals("11")) {
            commable = true;
            comm_required = true;
            rapidable = true;
            nexthandlerable = false;
            notifyable = false;
            backnodeable = false;
            service = "backWorkFlowToFirst";
            getNextMultiNode(true);
        } else if (operTyp.equals("15")) {
            commable = true;
            rapidable = false;
            nexthandlerable = false;
            notifyable = false;
            backnodeable = false;
            service = "readWorkFlow";
            getNextMultiNode(true);
        } else if ("07".equals(operTyp)) {
            //协同审核后的下一步和执行一样
            commable = true;
            rapidable = true;
            nexthandlerable = true;
            notifyable = false;
            backnodeable = false;
            service = "cooperateWorkFlow";
            getNextMultiNode(true);
        } else if ("08".equals(operTyp)) {
            commable = true;
            rapidable = false;
            nexthandlerable = false;
            notifyable = false;
            backnodeable = false;
            service = "cooperateTodoWorkFlow";
            getNextMultiNode(true);
        } else if ("14".equals(operTyp)) {
            //通知只有 快速处理 处理意见 抄送人，故不显示下一步处理人，下一步环节;
            commable = true;
            rapidable = true;
            nexthandlerable = false;
            notifyable = true;
            backnodeable = false;
            service = "notifyWorkFlow";
            getNextMultiNode(true);
        } else {// 执行及剩余所有，均按照执行操作的UI展示
            commable = true;
            rapidable = true;
            nexthandlerable = true;
            notifyable = true;
            backnodeable = false;
            service = "executeWorkFlow";
            getNextMultiNode(false);
        }
        // Checked after the branches, so batch mode overrides every operation's service. The flags
        // chosen above still decide which fields are sent.
        if (!TextUtils.isEmpty(pkValues)) {
            //以分号隔开的pkValues数据不为空表示批量处理，此时接口service改用batchExecuteWorkFlow
            service = "batchExecuteWorkFlow";
        }
    }

    /**
     * Applies the flags from getOperaterStat, so it must run after getIntentData. For add-sign and
     * operTyp "07" it parses a built-in object with one node, no users and isCanConfig "true". The
     * result is a single handler row with an add button whose users come only from the picker. The
     * row label depends on whether App.ctx.updateLocale() returns "CHZ".
     */
    private void visibleView() {
        approval_comm.setVisibility(commable ? View.VISIBLE : View.GONE);
        approval_comm_line.setVisibility(commable ? View.VISIBLE : View.GONE);
        approval_rapid.setVisibility(rapidable ? View.VISIBLE : View.GONE);
        approval_notify_lnr.setVisibility(notifyable ? View.VISIBLE
                : View.GONE);
        approval_backnode_lnr.setVisibility(backnodeable ? View.VISIBLE
                : View.GONE);
        // isHascomm "1" only changes the hint here. Whether the opinion is enforced is decided in
        // isValiable.
        if ("1".equals(isHascomm))
            approval_comm.setHint(R.string.input_opinion_must);
        if (addsignable || "07".equals(operTyp)) {
            String jsons = "";
            if ("CHZ".equals(App.ctx.updateLocale()))
                jsons = " {\"nodes\":[{\"userlist\":[],\"isCheckAll\":\"false\",\"nextObjectNo\":\"\",\"isCanConfig\":\"true\",\"nextObjectSht\":\"处理人\"}],\"noticeUserList\":[]}";
            else
                jsons = " {\"nodes\":[{\"userlist\":[],\"isCheckAll\":\"false\",\"nextObjectNo\":\"\",\"isCanConfig\":\"true\",\"nextObjectSht\":\"Handler\"}],\"noticeUserList\":[]}";
            // Calling with false appends the node to nextNodeEntities and adds its row. These
            // operation types request getNextNodes with true, so the server reply does not add a
            // second row.
            parseNextMultiNode(jsons, false);
        }
    }

    private void changeMultiVisibleView() {
        // When isover is set no rows are added, and the handler section stays empty.
        if (!isover)
            for (int i = 0; i < nextNodeEntities.size(); i++) {
                approval_multinexthandler_lnr.addView(getMultiNextHandlerView(i), i);
            }
    }

    /**
     * Inflates one handler row for node postion and binds its controls directly to that
     * NextNodeEntity. The checkbox, add, all and none controls therefore edit the same entity that
     * the submission reads. The returned view carries its list view as a tag so that
     * onActivityResult can attach a new adapter.
     */
    private View getMultiNextHandlerView(final int postion) {
        View view = LayoutInflater.from(ApprovalActivity.this).inflate(
                R.layout.approval_multinext_item, null);
        final CheckBox multinext_selected = (CheckBox) view
                .findViewById(R.id.approval_multinext_selected);
        final TextView multinext_operName = (TextView) view
                .findViewById(R.id.approval_multinext_operName);
        final ImageView multinext_add = (ImageView) view
                .findViewById(R.id.approval_multinext_add);
        final TextView multinext_all = (TextView) view
                .findViewById(R.id.approval_multinext_all);
        final TextView multinext_not_all = (TextView) view
                .findViewById(R.id.approval_multinext_not_all);

        final ExpandListView multinext_listview = (ExpandListView) view
                .findViewById(R.id.approval_multinext_listview);
        final NextNodeEntity nextNodeEntity = nextNodeEntities.get(postion);
        multinext_operName.setText(nextNodeEntity.nextObjectSht);
        multinext_selected.setChecked(nextNodeEntity.selected);
        multinext_selected
                .setVisibility(nextNodeEntity.showSelect ? View.VISIBLE
                        : View.GONE);
        multinext_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Unchecking a node hides its users and drops it from commitNodeJson and from the
                // per-node check in isValiable. The users keep their check values.
                nextNodeEntity.selected = isChecked;
                multinext_listview
                        .setVisibility(nextNodeEntity.selected ? View.VISIBLE
                                : View.GONE);
            }
        });

        multinext_add
                .setVisibility(nextNodeEntity.addnexthandlerable ? View.VISIBLE
                        : View.GONE);
        multinext_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the picker marks the node selected and stores its index in multiType,
                // which onActivityResult and revertSelectInfo use to find the node the reply
                // belongs to.
                nextNodeEntity.selected = true;
                multinext_listview.setVisibility(View.VISIBLE);
                multinext_selected.setChecked(nextNodeEntity.selected);
                multiType = postion;
                Intent intent = new Intent();
                intent.setClass(ApprovalActivity.this,
                        SelectPersonActivity.class);
                // Add-sign mode passes type 1 to the picker; every other mode passes type 2.
                intent.putExtra("type", addsignable ? 1 : 2);
                intent.putExtra("title", getString(R.string.select_persion));
                startActivityForResult(intent, REQUEST_CONTACT_MULTI);
            }
        });

        SelectAdapter adapter = new SelectAdapter(ApprovalActivity.this);
        adapter.setList(nextNodeEntity.userlist);
        multinext_listview.setAdapter(adapter);
        multinext_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
                                    long id) {
                // Same toggle rule as the notify list, applied to this node's users.
                if (nextNodeEntity.userlist.get(position).check.equals("0")
                        && hasused(nextNodeEntity.userlist.get(position).no)) {
                    toast(getString(R.string.persion_cant_repeated));
                } else {
                    nextNodeEntity.userlist.get(position).check = nextNodeEntity.userlist
                            .get(position).check.equals("0") ? "1" : "0";
                    ((BaseAdapter) multinext_listview.getAdapter())
                            .notifyDataSetChanged();
                }
            }
        });
        multinext_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Select-all and select-none only change check values; the node's selected flag is
                // left as it is.
                for (SelectInfo temp : nextNodeEntity.userlist) {
                    temp.check = "1";
                }
                ((BaseAdapter) multinext_listview.getAdapter())
                        .notifyDataSetChanged();
            }
        });
        multinext_not_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (SelectInfo temp : nextNodeEntity.userlist) {
                    temp.check = "0";
                }
                ((BaseAdapter) multinext_listview.getAdapter())
                        .notifyDataSetChanged();
            }
        });
        view.setTag(multinext_listview);
        return view;
    }

    /**
     * Returns true only when the rules pass in this order: an opinion is present if required, then
     * a handler is chosen for every selected node when handlers apply, then a return node is
     * chosen when one is needed. The first rule that fails shows its own toast and ends the check.
     */
    private boolean isValiable() {
        boolean valid = false;
        // The opinion is required when isHascomm is "1" and the opinion box is shown, or when
        // comm_required is set. For example, operTyp "04" with isHascomm "0" still requires it,
        // because comm_required is true.
        if (!(("1".equals(isHascomm) && commable) || comm_required)
                || !TextUtils.isEmpty(approval_comm.getText().toString())) {
            // Skipped when handlers do not apply or the flow has no next node.
            if (nexthandlerable && !isover) {
                if (!existSelected()) {
                    // With no node selected, the message is formatted with an empty node name.
                    String msg = String.format(
                            getString(R.string.select_xx_next_handler), "");
                    myToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
                    myToast.show();
                    return valid;
                } else {
                    for (NextNodeEntity next : nextNodeEntities) {
                        // A selected node with no checked user fails, and the message names that
                        // node. getPersonParam returns an empty string in that case.
                        if (next.selected && TextUtils.isEmpty(getPersonParam(next.userlist))) {
                            String msg = String.format(
                                    getString(R.string.select_xx_next_handler),
                                    next.nextObjectSht);
                            myToast = Toast.makeText(this, msg,
                                    Toast.LENGTH_SHORT);
                            myToast.show();
                            return valid;
                        }
                    }
                }
            }
            if (backnodeable && backnodeselect == -1) {
                myToast = Toast.makeText(this, R.string.select_back_node,
                        Toast.LENGTH_SHORT);
                myToast.show();
            } else
                valid = true;
        } else {
            myToast = Toast.makeText(this, R.string.input_opinion,
                    Toast.LENGTH_SHORT);
            myToast.show();
        }
        return valid;
    }

    /**
     * 提交数据
     */
    private void setApproval() {
        // The confirm text is hidden first to stop a second submission. It is shown again on every
        // path that keeps the screen open.
        mHeaderLayout.isShowRightText(false);
        if (!isValiable()) {
            mHeaderLayout.isShowRightText(true);
        } else {
            toDoListNo = TextUtils.isEmpty(toDoListNo) ? "-1" : toDoListNo;
            showProgressDialog(getString(R.string.submitting));
            HttpUtils httpUtils = new HttpUtils(600 * 1000);
            RequestParams params = new RequestParams();
            params.addBodyParameter("userId", app.getUserId_2());
            params.addBodyParameter("pgmId", pgmId);
            params.addBodyParameter("tblNam", tblNam);
            params.addBodyParameter("pkValue", pkValue);
            params.addBodyParameter("todoNo", toDoListNo);
            params.addBodyParameter("operIdx", operIdx);
            params.addBodyParameter("operTyp", operTyp);
            if (!TextUtils.isEmpty(pkValues)) {
                params.addBodyParameter("pkValues", pkValues);
                params.addBodyParameter("todoNos", toDoListNos);
            }
            // rapid is sent as "1" or "0" from the checkbox, and only when that section applies.
            if (rapidable)
                params.addBodyParameter("rapid",
                        approval_rapid.isChecked() ? "1" : "0");
            if (commable)
                params.addBodyParameter("comm", approval_comm.getText()
                        .toString());
            if (nexthandlerable) {
                if (nextNodeEntities.size() > 0)
                    params.addBodyParameter("todoUser",
                            getPersonParam(nextNodeEntities.get(0).userlist));
                else
                    params.addBodyParameter("todoUser", "");
                params.addBodyParameter("commitNodeJson",
                        getMultiPersonParam());
            }
            // Reached only after isValiable has confirmed that backnodeselect is not -1 while
            // backnodeable is set.
            if (backnodeable)
                params.addBodyParameter("backObjectNo",
                        backnoderows.get(backnodeselect).no);
            if (notifyable)
                params.addBodyParameter("noticeUserList",
                        getPersonParam(notifyrows));
            httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl(service),
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e("result", responseInfo.result);
                            closeProgressDialog();
                            // Single-record reply: result "true" means success and leaves the
                            // screen. Any other result string is shown to the user as it is, and
                            // unparsable JSON shows a server error.
                            if (TextUtils.isEmpty(pkValues)) {
                                try {
                                    JSONObject result = new JSONObject(responseInfo.result);
                                    String workflow_result = result.getString("result");
                                    if (workflow_result.equals("true")) {
                                        mHeaderLayout.isShowRightText(true);
                                        myToast = Toast.makeText(ApprovalActivity.this, operName + getString(R.string.success), Toast.LENGTH_SHORT);
                                        myToast.show();
                                        returntoActivity();
                                    } else {
                                        mHeaderLayout.isShowRightText(true);
                                        myToast = Toast.makeText(ApprovalActivity.this, workflow_result, Toast.LENGTH_SHORT);
                                        myToast.show();
                                    }
                                } catch (JSONException e) {
                                    mHeaderLayout.isShowRightText(true);
                                    e.printStackTrace();
                                    myToast = Toast.makeText(ApprovalActivity.this, R.string.server_error, Toast.LENGTH_SHORT);
                                    myToast.show();
                                }
                            } else {
                                //以分号隔开的pkValues数据不为空表示批量处理
                                //此时接口返回失败的流程json数组，故根据json数组长度确定结果
                                JSONArray resultArray;
                                try {
                                    JSONObject result = new JSONObject(responseInfo.result);
                                    resultArray = result.optJSONArray("result");
                                    // A missing or non-array result is treated as a server error.
                                    if (null == resultArray) {
                                        mHeaderLayout.isShowRightText(true);
                                        myToast = Toast.makeText(ApprovalActivity.this, R.string.server_error, Toast.LENGTH_SHORT);
                                        myToast.show();
                                    } else {
                                        // The result array holds one entry per failed record. For
                                        // example, pkValues "a;b;c" with one failure gives
                                        // allCount 3 and failCount 1, reported as 2 succeeded and
                                        // 1 failed. Only zero failures leaves the screen.
                                        String[] pkValuesStrings = pkValues.split(";");
                                        int allCount = pkValuesStrings.length;
                                        int failCount = resultArray.length();
                                        if (failCount == 0) {
                                            mHeaderLayout.isShowRightText(true);
                                            myToast = Toast.makeText(ApprovalActivity.this, R.string.batch_handle_success, Toast.LENGTH_SHORT);
                                            myToast.show();
                                            returntoActivity();
                                        } else {
                                            mHeaderLayout.isShowRightText(true);
                                            String msg = String
                                                    .format(getString(R.string.batch_handle_success_xx_and_fail_xx),
                                                            allCount - failCount, failCount);
                                            myToast = Toast.makeText(ApprovalActivity.this, msg, Toast.LENGTH_SHORT);
                                            myToast.show();
                                        }
                                    }
                                } catch (JSONException e1) {
                                    mHeaderLayout.isShowRightText(true);
                                    e1.printStackTrace();
                                    myToast = Toast.makeText(ApprovalActivity.this, R.string.server_error, Toast.LENGTH_SHORT);
                                    myToast.show();
                                }
                            }

                        }


                        @Override
                        public void onFailure(HttpException e, String s) {
                            // A network failure keeps the screen open with all entered data, so
                            // the user can submit again.
                            mHeaderLayout.isShowRightText(true);
                            closeProgressDialog();
                            myToast = Toast.makeText(ApprovalActivity.this, R.string.request_failed, Toast.LENGTH_SHORT);
                            myToast.show();
                        }
                    });
        }
    }

    /**
     * Posts FlowSubmitEvent on the default EventBus so that subscribers can refresh, then leaves
     * the screen.
     */
    private void returntoActivity() {
        //发出通知让之前的页面刷新
        EventBus.getDefault().post(new FlowSubmitEvent());

        // module is a class name, loaded with this activity's class loader and started with
        // FLAG_ACTIVITY_CLEAR_TOP. If loading or starting fails, the exception is printed and the
        // activity stays open.
        if (!TextUtils.isEmpty(module)) {
            //module字段不为空时直接进入该模块的页面
            try {
                Class<?> moduleClass = getClassLoader().loadClass(
                        module);
                Intent mIntent = new Intent();
                if (!TextUtils.isEmpty(type))
                    mIntent.putExtra("type", type);
                mIntent.setClass(this, moduleClass);
                mIntent
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //无固定模块:直接返回上一界面
            Intent mIntent = new Intent();
            // Without a module, the caller receives RESULT_OK with an empty Intent.
            setResult(RESULT_OK, mIntent);
            finish();
        }
    }

    /**
     * Builds commitNodeJson as an array with one object per selected node, holding objNo and a
     * users array of checked ids. For example, node N with u1 checked and u2 unchecked gives
     * [{"objNo":"N","users":["u1"]}]. Unselected nodes are left out, and a selected node with no
     * checked user still appears with an empty users array.
     */
    private String getMultiPersonParam() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (NextNodeEntity next : nextNodeEntities) {
                if (next.selected) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("objNo", next.nextObjectNo);
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < next.userlist.size(); i++) {
                        if (next.userlist.get(i).check.equals("1"))
                            array.put(next.userlist.get(i).no);
                    }
                    jsonObject.put("users", array);
                    jsonArray.put(jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("000", jsonArray.toString());
        return jsonArray.toString();
    }

    /**
     * Joins the no of every row whose check is "1" with ";", in list order. Rows A(1), B(0), C(1)
     * give "A;C". An empty or fully unchecked list gives an empty string, which isValiable treats
     * as no handler chosen.
     */
    private String getPersonParam(List<SelectInfo> list) {
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).check.equals("1")) {
                if (TextUtils.isEmpty(result))
                    result = result + list.get(i).no;
                else
                    result = result + ";" + list.get(i).no;
            }
        }
        return result;
    }
}
