/*
 * Shows a paged list of workflow approval items fetched by POST from a service named in the
 * intent, and lets the user check several items and act on them in one batch. Pull-to-refresh and
 * load-more set a page counter, getNetDataByNo sends the request, and parseJsonToNewsList rebuilds
 * or extends the shared rows list before handing it to the adapter. In edit mode the adapter
 * reports check changes back through EditModeListener. The confirm button gathers the checked keys
 * in checkItems, fetches the commands for the first checked item and offers them in a bottom
 * popup. A chosen command either opens ApprovalActivity with the batch keys or, for operation
 * types 12 and 95, is posted straight to batchExecuteWorkFlow, after which a FlowSubmitEvent is
 * broadcast and the list reloads.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.ApprovalItem;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批列表界面，支持多选批量处理。
 */
public class ApprovalListActivity extends BaseActivity implements
        XListView.IXListViewListener, EditModeListener, View.OnClickListener {

    private final static String TAG = ApprovalListActivity.class.getSimpleName();
    private final static String Tag = "ApprovalList";

    private XListView listview;
    private ApprovalListAdapter adapter;
    /**
     * One-based page number: onRefresh resets it to 1, onLoadMore raises it, and a failed load
     * above page 1 lowers it again. limit is the page size sent with every request and also
     * decides whether load-more stays enabled.
     */
    private int page = 1;
    private int limit = 15;

    /**
     * Single list shared across pages and handed to the adapter. It is cleared when page 1 is
     * parsed and appended to for later pages.
     */
    private ArrayList<ApprovalItem> rows = new ArrayList<ApprovalItem>();
    private CustomProgressDialog progressDialog;
    private HeaderLayout mHeaderLayout;

    private Toast myToast = null;

    private boolean search = false;
    private String creator = "";
    private String category = "";
    private String creattime = "";
    private String title = "";
    private String pgmName = "";
    private String pgmId = "";
    private String tblName = "";
    /**
     * JSON filter sent with every list request. If the intent supplies none, it is built once by
     * getSearchParams. Because it is then non-empty, later pages reuse it.
     */
    private String searchParams = "";
    /**
     * Key passed to app.getUrl to build the list endpoint.
     */
    private String listService;
    private App app;
    

    /**
     * Edit-mode views stay null until the first isShowEditMode call looks them up, which is why
     * parseJsonToNewsList checks editRight for null.
     */
    private TextView editLeft;

    private TextView editRight;

    private TextView editSure;

    private View editModeFoot;

    private boolean todo = true;// 是否为待办列表，默认为是

    /**
     * Selection state written by checkItems. The three single values come from the first checked
     * item, and the two plural fields join the keys of all checked items with ';'.
     */
    private String nodeSht;
    private String pkValue;
    private String toDoListNo;
    private String pkValues;
    private String toDoListNos;

    /**
     * Parallel to arys: index i of the popup names arys.get(i), and the popup position indexes
     * both.
     */
    private String[] operName;
    private List<OperationCmd> arys;

    // 注册订阅事件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approvallist_activity_layout);
        // Registered here and unregistered in onDestroy, so onEvent receives FlowSubmitEvent for
        // the whole life of the activity. getIntentData must run before initHeaderView because it
        // computes the title.
        EventBus.getDefault().register(this);
        app = (App) getApplication();
        getIntentData();
        initHeaderView();
        initListView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the activity comes back to the foreground, so the list
        // also refreshes after returning from ApprovalActivity.
        onRefresh();
    }


    /**
     * 流程提交事件回调，退出编辑模式
     */
    public void onEvent(FlowSubmitEvent event) {
        // Guarded because the adapter only exists once initListView has run.
        if (adapter != null) {
            adapter.exitEditMode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取上一个界面传递过来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        pgmName = getIntent().getStringExtra("pgmName");//待办单据的标题
        // The title defaults to the program name and is replaced by the search-result string below
        // when the caller passes its own filter.
        title = pgmName;
        pgmId = intent.getStringExtra("pgmId");//标识符
        tblName = intent.getStringExtra("tblName");
        todo = intent.getBooleanExtra("todo", true);
        searchParams = intent.getStringExtra("searchParams");
        listService = intent.getStringExtra("listService");
        if (!TextUtils.isEmpty(searchParams)) {
            title = getString(R.string.search_result);
        }
    }

    /**
     * 头部HeaderView布局初始化
     */
    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(title);
    }

    /**
     * 列表初始化
     */
    private void initListView() {
        listview = (XListView) findViewById(R.id.approval_list);

        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        adapter = new ApprovalListAdapter(this, this, todo);
        listview.setAdapter(adapter);
        // The empty-state label is added to the content root at full size, and setEmptyView makes
        // the list show it whenever the adapter has no items.
        TextView textView = new TextView(this);
        textView.setText(R.string.no_data);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.base_color_text_gray));
        ActionBar.LayoutParams mLayoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        addContentView(textView, mLayoutParams);
        listview.setEmptyView(textView);
    }

    /**
     * 列表加载数据
     */
    private void initListData(ArrayList<ApprovalItem> arrayList) {
        adapter.setList(arrayList, false);
        listview.setAdapter(adapter);
    }

    private void getListData() {
        getNetDataByNo();
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        page = 1;//设置onRefresh页属性为1
        getListData();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Raised before the request. The failure handler takes it back, so a retry asks for the
        // same page.
        page++;
        getListData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myToast != null)
            myToast.cancel();
    }

    /**
     * 网络请求数据并将数据显示到列表上
     */
    private void getNetDataByNo() {
        // The dialog is created lazily and reused, and stopWorkFlow shares it.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show(getString(R.string.loading_data));
        if (myToast != null)
            myToast.cancel();

        if (TextUtils.isEmpty(searchParams)) {
            searchParams = getSearchParams();
        }

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // userId comes from the App instance and langId is fixed. The body carries the same
        // searchParams on every page.
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("limit", limit + "");
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("langId", "CHZ");
        params.addBodyParameter("searchParams", searchParams);
        Log.e("searchParams",searchParams);

        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl(listService), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.e(Tag, "---result---:" + result);
                // The JSON is parsed before the pull indicators stop, so they disappear only once
                // the adapter has the new rows.
                parseJsonToNewsList(result);
                listview.stopRefresh();
                listview.stopLoadMore();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // Lowered only above 1, so the counter never drops below the first page.
                if (page > 1) {
                    page--;
                }
                progressDialog.dismiss();
                listview.stopRefresh();
                listview.stopLoadMore();
                myToast = Toast.makeText(ApprovalListActivity.this, R.string.netnotavaliable, Toast.LENGTH_SHORT);
                myToast.show();
            }
        });
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void parseJsonToNewsList(String result) {
        // When a later page arrives while the header shows the "select none" text, every loaded
        // item is checked. Passing true to setList keeps the new items in step with that. For
        // example, loading page 2 with all 15 items on page 1 checked yields isCheckAll true.
        boolean isCheckAll = false;
        try {
            // Page 1 replaces the list and later pages append to it.
            if (page == 1) {
                rows.clear();
            } else {
                if (editRight != null && editRight.getVisibility() == View.VISIBLE) {
                    String text = editRight.getText().toString();
                    isCheckAll = getString(R.string.select_no_one).equals(text);
                }
            }
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("total")) {
                // Load-more stays enabled while the items requested so far are fewer than total.
                // With limit 15 and total 40, page 2 gives 30 < 40 (enabled) and page 3 gives 45 <
                // 40 (disabled). A response without total returns early and skips setList.
                int total = Integer.parseInt(jsonObject.optString("total"));
                boolean canLoadmore = page * limit < total;
                listview.setPullLoadEnable(canLoadmore);
            } else {
                return;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) { //ApprovalItem表
                JSONObject tempobj = jsonArray.getJSONObject(i);
                ApprovalItem newsEntity = new ApprovalItem();
                newsEntity.tblName = tempobj.getString("tblName");
                newsEntity.pkValue = tempobj.getString("pkValue");
                newsEntity.pgmId = tempobj.getString("pgmId");
                newsEntity.instNo = tempobj.getString("instNo");
                if (tempobj.has("isHurry")) {
                    newsEntity.isHurry = tempobj.getString("isHurry");
                }
                newsEntity.content = tempobj.getString("content");
                newsEntity.startUsrId = tempobj.getString("startUsrId");
                newsEntity.nodeSht = tempobj.getString("nodeSht");
                newsEntity.arrivedDtm = tempobj.getString("arrivedDtm");
                newsEntity.pgmNam = tempobj.getString("pgmNam");
                if (tempobj.has("toDoListNo")) {
                    newsEntity.toDoListNo = tempobj.getString("toDoListNo");
                }
                String objectNo = tempobj.optString("objectNo");//本人编号
                String isAviso = tempobj.optString("isAviso");//是否办结
                String isColl = tempobj.optString("isColl");//是否加签 01加签
                // Joins three optional flags with '#'. For example, objectNo "A", isAviso "1" and
                // isColl "01" give "A#1#01". Absent flags become empty strings, so the shortest
                // value is "##".
                newsEntity.itemType = objectNo + "#" + isAviso + "#" + isColl;
                rows.add(newsEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.setList(rows, isCheckAll);
    }

    /**
     * 生成默认的查询参数
     */
    private String getSearchParams() {
        JSONObject jsonObject = null;
        try {
            // With org.json a null pgmId or tblName removes that key instead of storing null. The
            // empty strings leave the other filters unset.
            jsonObject = new JSONObject();
            jsonObject.put("startUser", "");  //创建人
            jsonObject.put("content", "");   //内容
            jsonObject.put("pgmId", pgmId);
            jsonObject.put("tblName", tblName);
            jsonObject.put("startDtm", ""); //开始时间
            jsonObject.put("endDtm", "");  //结束时间
            jsonObject.put("type", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : "";
    }


    /**
     * 是否显示编辑模式下的标题栏按钮和底部布局
     *
     * @param view
     * @param isShow
     */
    @Override
    public void isShowEditMode(View view, boolean isShow) {
        // Lazily binds the header's right texts (cancel and select all) and the footer confirm
        // button on first use, and attaches the activity as their click listener.
        if (editModeFoot == null) {
            editLeft = (TextView) mHeaderLayout.findViewById(R.id.right_delete_text);  //右侧取消
            editRight = (TextView) mHeaderLayout.findViewById(R.id.right_sure_text);  //右侧全选
            editLeft.setText(R.string.cancel);
            editLeft.setOnClickListener(this);

            editModeFoot = findViewById(R.id.edit_mode_foot_view);   //布局的底部
            editSure = (TextView) editModeFoot.findViewById(R.id.sure);   //确认按钮
            editSure.setOnClickListener(this);
        }
        if (isShow) {
            // The listener is re-set to the activity because onItemCheckChange replaces it with
            // its own toggle, and the text is reset to "select all".
            editRight.setOnClickListener(this);
            editRight.setText(R.string.select_all);
            editLeft.setVisibility(View.VISIBLE);
            editRight.setVisibility(View.VISIBLE);
            editModeFoot.setVisibility(View.VISIBLE);   // footview可见

            // The cancel text is hidden again. Cancelling instead goes through the header's left
            // button, whose handler calls editLeft.performClick. That still runs the activity's
            // onClick and so exits edit mode.
            editLeft.setVisibility(View.INVISIBLE);

            mHeaderLayout.showLeftBackButtonWithControl(getString(R.string.cancel),
                    1, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            editLeft.performClick();
                        }
                    });
        } else {
            // Leaving edit mode hides both header texts and the footer, and puts the header's left
            // button back to its plain form.
            editLeft.setVisibility(View.GONE);
            editRight.setVisibility(View.GONE);
            editModeFoot.setVisibility(View.GONE);   // footview不可见

            mHeaderLayout.showLeftBackButtonWithControl("",
                    0, null);
        }
    }


    @Override
    public void onItemCheckChange(View view, final boolean isCheckAll) {
        if (isCheckAll) {
            // Mirrors the adapter's state: once everything is checked the button offers "select
            // none".
            editRight.setText(R.string.select_no_one);
        } else {
            editRight.setText(R.string.select_all);
        }
        // Replaces the listener set in isShowEditMode. Each tap asks the adapter for the opposite
        // of the captured state, so the button toggles between checking and clearing all items.
        editRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.checkAll(!isCheckAll);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_delete_text:
                adapter.exitEditMode();
                break;
            // Reached only while the activity is still the listener, that is before the first
            // check change.
            case R.id.right_sure_text:
                adapter.checkAll(true);
                break;
            case R.id.sure:
                // Commands are fetched only when at least one item is checked. Otherwise the user
                // is asked to select one.
                if (checkItems()) {
                    getCommandList();
                } else {
                    Utils.showCustomToast(ctx, R.string.select_at_least_one_item);
                }
                break;
        }
    }

    private boolean checkItems() {
        boolean b = false;
        nodeSht = null;
        pkValue = null;
        toDoListNo = null;
        pkValues = "";
        toDoListNos = "";
        ArrayList<ApprovalItem> itemList = adapter.getDataList();
        for (ApprovalItem item : itemList) {
            if (item.isChecked) {
                pkValues += item.pkValue + ";";
                toDoListNos += item.toDoListNo + ";";
                if (TextUtils.isEmpty(pkValue)) {
                    pkValue = item.pkValue;
                    toDoListNo = item.toDoListNo;
                    nodeSht = item.nodeSht;
                }
            }
        }
        if (!TextUtils.isEmpty(pkValue)) {
            pkValues = pkValues.substring(0, pkValues.length() - 1);
            toDoListNos = toDoListNos.substring(0, toDoListNos.length() - 1);
            b = true;
        }
        return b;
    }


    /**
     * The popup lists operName. Its position selects the matching command in arys.
     */
    private void showOperPop() {
        new BottomPopupWindow().showPopupWindow(ApprovalListActivity.this, mHeaderLayout, operName, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                 // Types 12 and 95 skip the approval screen and run as a batch through
                 // stopWorkFlow. Every other type opens ApprovalActivity with the first item's
                 // identifiers.
                 if (!arys.get(position).operTyp.equals("12") && !arys.get(position).operTyp.equals("95")) {//不是关闭流程,非加签
                    Intent intent = new Intent(ctx, ApprovalActivity.class);
                    intent.putExtra("pgmId", pgmId);//标识号
                    intent.putExtra("tblNam", tblName);//表名
                    intent.putExtra("pkValue", pkValue);//单据号
                    intent.putExtra("operName", operName[position]);//审批命令描述
                    intent.putExtra("OperationCmd", arys.get(position)); //流程结构
                    intent.putExtra("approveNode", nodeSht);//审批意见节点
                    intent.putExtra("module", "");  //所属模块
                    intent.putExtra("toDoListNo", toDoListNo);//待办单号
                    // After a successful checkItems, pkValues holds at least one key, so on this
                    // path the batch lists are always attached.
                    if (!TextUtils.isEmpty(pkValues)) {
                        intent.putExtra("pkValues", pkValues);
                        intent.putExtra("toDoListNos", toDoListNos);
                    }
                    startActivity(intent);
                }else{//关闭流程
                    stopWorkFlow(ApprovalListActivity.this,
                            getString(R.string.close_workflow),
                            "batchExecuteWorkFlow", pgmId, tblName, pkValues,
                            toDoListNos, arys.get(position).operTyp, arys.get(position).operIdx);
                }

            }
        } );


    }





    /**
     * Commands are requested for the first checked item only and are then applied to the whole
     * batch. An empty command list shows a toast instead of the popup, and an error or null result
     * shows the request-failed toast.
     */
    private void getCommandList() {  //根据编号获取流程命令列表,点击审批出弹出框。
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmId;//标识号
        workflowReq.tblNam = tblName;//表名
        workflowReq.pkValue = pkValue;//单据号
        workflowReq.toDoListNo = toDoListNo;//待办单号

        iWorkflowEngine.getWorkflowOperations(workflowReq, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception ex, WorkflowOprRes workflowOprRes) {
                if (ex == null && workflowOprRes != null) {
                    arys = workflowOprRes.arys;
                    int len = arys.size();
                    operName = new String[len];
                    for (int i = 0; i < len; i++) {
                        operName[i] = arys.get(i).operName;
                    }
                    if (len > 0) {
                        showOperPop();
                    } else {
                        Utils.showCustomToast(ctx, getString(R.string.no_commands));
                    }
                } else {
                    Utils.showCustomToast(ctx, R.string.request_failed);
                }
            }
        });
    }


    /**
     * 终止流程
     */
    private void stopWorkFlow(final Activity context, String title, final String service,
                              String pgmId, String tblNam, String pkValue, String toDoListNo,
                              String operTyp, String operIdx) {
        // Reuses the list's progress dialog, creating it if the list has not loaded yet.
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(this);
        progressDialog.show(title);
        // A local App taken from the passed context is used here instead of the field.
        final App app = (App) context.getApplicationContext();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("pgmId", pgmId);//标识号
        params.addBodyParameter("tblNam", tblNam);//表名
        params.addBodyParameter("pkValue", pkValue);//单据号
        params.addBodyParameter("todoNo", toDoListNo);//待办单号
        params.addBodyParameter("operTyp", operTyp);//操作类型，12：关闭
        params.addBodyParameter("operIdx", operIdx);//流程命令的序号：用于区分相同的操作
        if (!TextUtils.isEmpty(pkValues)) {
            params.addBodyParameter("pkValues", pkValues);
            params.addBodyParameter("todoNos", toDoListNos);

        }
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl(service), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                String result = responseInfo.result;
                Log.e("result", service + " ---  " + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // The "result" array lists the items that failed. A response without it is
                    // treated as a server error, and the list is not refreshed.
                    JSONArray jsonArray = obj.optJSONArray("result");
                    if (jsonArray == null) {
                        myToast = Toast.makeText(ApprovalListActivity.this, R.string.server_error, Toast.LENGTH_SHORT);
                        myToast.show();
                    } else {
                        //total 总的处理数目
                        int total = pkValues.split(";").length;
                        // The total is the number of joined keys. For "A1;B2;C3" with one entry in
                        // the array, the toast reports 2 succeeded and 1 failed.
                        int fail = jsonArray.length();
                        //fail 失败的数目
                        if (fail == 0) {
                            myToast = Toast.makeText(ApprovalListActivity.this, R.string.batch_handle_success, Toast.LENGTH_SHORT);
                            myToast.show();
                        } else {
                            String msg = String.format(getString(R.string.batch_handle_success_xx_and_fail_xx), total - fail, fail);
                            myToast = Toast.makeText(ApprovalListActivity.this, msg, Toast.LENGTH_SHORT);
                            myToast.show();
                        }
                        //通知
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        onRefresh();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    myToast = Toast.makeText(ApprovalListActivity.this, R.string.server_error, Toast.LENGTH_SHORT);
                    myToast.show();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                progressDialog.dismiss();
                // This toast is not stored in myToast, so onPause does not cancel it.
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
