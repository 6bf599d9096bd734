/*
 * Loads a paged workflow task list for one of three tabs (to-do, done, started) and lets the user
 * check several to-do items and run one workflow operation on all of them. Tab changes, searches,
 * pull-to-refresh and load-more all funnel into getNetDataByNo, whose response parseJsonToNewsList
 * turns into the shared rows list and hands to the adapter. The adapter calls back through
 * isShowEditMode and onItemCheckChange to switch the header and footer into selection mode. The
 * footer's confirm button then runs checkItems, getCommandList and showOperPop in that order.
 * Finally, either stopWorkFlow posts the batch directly or ApprovalActivity is opened with the
 * same selection.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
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
 * 流程批量审批
 */
public class ApprovalHomeListActivity extends BaseActivity implements XListView.IXListViewListener, EditModeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * The three tab buttons, whose ids onCheckedChanged maps to a list service and to the static
     * ApprovalHomeActivity.type.
     */
    private RadioButton approvalhomelist_undone,approvalhomelist_done,approvalhomelist_create;
    private LinearLayout approvalhomelist_tops;
    private EditText approvalhomelist_content;
    private ImageView approvalhomelist_search;
    /**
     * Header and footer controls for selection mode; they stay null until the adapter first calls
     * isShowEditMode.
     */
    private TextView editLeft;
    private TextView editRight;
    private TextView editSure;
    private View editModeFoot;
    private static final String TAG = "ApprovalListActivity";
    private static final String Tag = "ApprovalList";
    /**
     * 请求页数（默认第一页）
     */
    private int page = 1;
    /**
     * 一页加载15条数据
     */
    private int limit = 15;
    private XListView listview;
    /**
     * Accumulates items across pages: cleared only when a page-1 response is parsed, otherwise
     * appended to.
     */
    private ArrayList<ApprovalItem> rows = new ArrayList<ApprovalItem>();
    private ApprovalListAdapter adapter;
    private CustomProgressDialog progressDialog;
    private Toast myToast = null;
    /**
     * JSON filter sent with every list request; an empty value is replaced by the default from
     * getSearchParams, and once set it is kept across tab switches and paging.
     */
    private String searchParams = "";
    private HeaderLayout mHeaderLayout;
    private LinearLayout rightContainer;
    ImageView eventhome_rightcontainer_filter;
    /**
     * Name of the list service passed to app.getUrl; onCheckedChanged swaps it per tab.
     */
    private String listService = "getWorkFlowTaskList";
    /**
     * Selection state filled by checkItems: the single-item fields come from the first checked
     * item, and the plural fields hold ';'-joined values of all checked items.
     */
    private String nodeSht;
    private String pkValue;
    private String toDoListNo;
    private String pgmId;
    private String tblName;
    private String pkValues;
    private String toDoListNos;
    /**
     * Parallel to arys: operName[i] is the label shown at popup position i for operation
     * arys.get(i).
     */
    private String[] operName;
    private List<OperationCmd> arys;
    private App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approvalhomelist_activity_layout);
        // Registered here and unregistered in onDestroy so onEvent receives FlowSubmitEvent posts,
        // including the one this screen posts after a batch run.
        EventBus.getDefault().register(this);
        app = (App) getApplication();
        initHeaderView();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the tab stored in the static ApprovalHomeActivity.type; clicking a radio button
        // checks it, which fires onCheckedChanged and so loads that tab's list.
        if (ApprovalHomeActivity.type == 0){
            approvalhomelist_undone.performClick();
        } else if (ApprovalHomeActivity.type == 1){
            approvalhomelist_done.performClick();
        } else if (ApprovalHomeActivity.type == 2){
            approvalhomelist_create.performClick();
        }
    }

    /**
     * EventBus delivers FlowSubmitEvent here by method name; leaving selection mode drops the
     * checked state after a submit.
     */
    public void onEvent(FlowSubmitEvent event) {
        if (adapter != null) {
            adapter.exitEditMode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(getString(R.string.approve));
        rightContainer = mHeaderLayout.getRightContainer();
        // Reuses the shared header layout: the search and add icons are hidden, and only the
        // filter icon stays, repurposed to close this screen.
        View rightContainerLayout = LayoutInflater.from(this).inflate(R.layout.eventhome_header_rightcontainer_layout, null);
        ImageView eventhome_rightcontainer_seach = (ImageView) rightContainerLayout
                .findViewById(R.id.eventhome_rightcontainer_seach);
        eventhome_rightcontainer_seach.setVisibility(View.GONE);
        eventhome_rightcontainer_filter = (ImageView) rightContainerLayout
                .findViewById(R.id.eventhome_rightcontainer_filter);
        eventhome_rightcontainer_filter.setImageResource(R.drawable.header_swift_2);
        eventhome_rightcontainer_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        eventhome_rightcontainer_filter.setVisibility(View.VISIBLE);
        ImageView eventhome_rightcontainer_add = (ImageView) rightContainerLayout
                .findViewById(R.id.eventhome_rightcontainer_add);
        eventhome_rightcontainer_add.setVisibility(View.GONE);
        rightContainer.addView(rightContainerLayout);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.approvalhomelist_tabs);
        radioGroup.setOnCheckedChangeListener(this);
        approvalhomelist_undone = (RadioButton) findViewById(R.id.approvalhomelist_undone);
        approvalhomelist_done = (RadioButton) findViewById(R.id.approvalhomelist_done);
        approvalhomelist_create = (RadioButton) findViewById(R.id.approvalhomelist_create);
        approvalhomelist_tops = (LinearLayout) findViewById(R.id.approvalhomelist_tops);
        approvalhomelist_content = (EditText) findViewById(R.id.approvalhomelist_content);
        approvalhomelist_search = (ImageView) findViewById(R.id.approvalhomelist_search);
        // Builds a search filter carrying the typed text URL-encoded as UTF-8 inside the JSON,
        // with the other fields blank. It then restarts from page 1 so the result replaces the
        // current list.
        approvalhomelist_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("startUser","");
                    jsonObject.put("content", URLEncoder.encode(approvalhomelist_content.getText().toString(),"UTF-8"));
                    jsonObject.put("pgmId","");
                    jsonObject.put("tblName","");
                    jsonObject.put("startDtm","");
                    jsonObject.put("endDtm","");
                    jsonObject.put("type","1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If building the JSON failed, searchParams becomes empty and the next request
                // falls back to the default filter.
                searchParams = jsonObject != null ? jsonObject.toString() : "";
                onRefresh();
            }
        });
    }

    private void initListView() {
        listview = (XListView) findViewById(R.id.approvalhomelist_list);
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        // The final true is passed to the adapter constructor, and this activity is given as its
        // EditModeListener.
        adapter = new ApprovalListAdapter(ApprovalHomeListActivity.this, this,true);
        listview.setAdapter(adapter);
        TextView textView = new TextView(this);
        textView.setText(R.string.no_data);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.base_color_text_gray));
        // ActionBar.LayoutParams is a ViewGroup.MarginLayoutParams, so MATCH_PARENT here lets the
        // empty-state text fill the content area. setEmptyView then shows it whenever the adapter
        // has no rows.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.addContentView(textView, params);
        listview.setEmptyView(textView);
    }

    private void initListData(ArrayList<ApprovalItem> list) {
        adapter.setList(list,false);
        listview.setAdapter(adapter);
    }

    private void getListData() {
        getNetDataByNo();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        onCheckedChanged(i);
    }

    /**
     * Maps a tab id to its service and to the adapter's to-do flag, so only the to-do tab is
     * flagged. It also records the tab in the static type so onResume can restore it. Edit mode is
     * exited before refreshing so that no checked items from the old list survive.
     */
    public void onCheckedChanged(int id) {
        switch (id){
            case R.id.approvalhomelist_undone:
                ApprovalHomeActivity.type = 0;
                listService = "getWorkFlowTaskList";
                adapter.setTodo(true);
                break;
            case R.id.approvalhomelist_done:
                ApprovalHomeActivity.type = 1;
                listService = "getWorkFlowTaskDoneList";
                adapter.setTodo(false);
                break;
            case R.id.approvalhomelist_create:
                ApprovalHomeActivity.type = 2;
                listService = "getWorkFlowTaskStartList";
                adapter.setTodo(false);
                break;
            default:break;
        }
        adapter.exitEditMode();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes parseJsonToNewsList clear rows, so the response replaces the
        // list instead of appending.
        page = 1;
        getListData();
    }

    @Override
    public void onLoadMore() {
        // page is not touched here because parseJsonToNewsList already advanced it after the last
        // successful parse, so this requests the next page.
        getListData();
    }

    @Override
    protected void onPause() {
        // Disables the transition animation and finishes on every pause, so this screen is closed
        // whenever another screen covers it.
        overridePendingTransition(0, 0);
        super.onPause();
        if (myToast != null)
            myToast.cancel();
        finish();
    }

    /*11111111111111111   网络请求    1111111111111111111111111*/

    private void getNetDataByNo() {
        // The progress dialog is created once and reused by both the list request and
        // stopWorkFlow.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show(getString(R.string.loading_data));
        // Cancels a leftover network-error toast so repeated failures do not queue up messages.
        if (myToast != null)
            myToast.cancel();
        if (TextUtils.isEmpty(searchParams)) {
            searchParams = getSearchParams();
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Body sent to the current listService URL: page number, page size, user id, a fixed
        // language id and the JSON filter.
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("limit", limit + "");
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("langId", "CHZ");
        params.addBodyParameter("searchParams", searchParams);
        Log.e("searchParams",searchParams);
        String url = app.getUrl(listService);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Log.e("ApprovalList", "---result---:" + result);
                        parseJsonToNewsList(result);
                        // Both the refresh and load-more indicators are stopped, because the same
                        // request serves pull-to-refresh and load-more.
                        listview.stopRefresh();
                        listview.stopLoadMore();
                        progressDialog.dismiss();
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        listview.stopRefresh();
                        listview.stopLoadMore();
                        myToast = Toast.makeText(ApprovalHomeListActivity.this,
                                R.string.netnotavaliable, Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                });
    }

    /**
     * Turns the response into ApprovalItems and advances page only after a successful parse. If
     * "total" is absent, it returns before touching the adapter or page. On a JSONException, the
     * rows parsed so far are kept, page stays the same, and the adapter still gets the list.
     */
    private void parseJsonToNewsList(String result) {
        boolean isCheckAll = false;
        try {
            if (page == 1){
                rows.clear();
            }else if (editRight.getVisibility() == View.VISIBLE && getString(R.string.select_no_one).equals(editRight.getText().toString())){
                isCheckAll = true;
            }
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.has("total")) {
                return;
            }
            int total = Integer.parseInt(jsonObject.optString("total"));
            // Keeps load-more enabled while the requested page does not reach the total. With
            // limit 15 and total 40: page 1 gives 15<40 and page 2 gives 30<40, so both stay on;
            // page 3 gives 45<40, which is false, so it switches off.
            listview.setPullLoadEnable(page * limit < total? true : false);
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempobj = jsonArray.getJSONObject(i);
                ApprovalItem newsEntity = new ApprovalItem();
                newsEntity.tblName = tempobj.getString("tblName");
                newsEntity.pkValue = tempobj.getString("pkValue");
                newsEntity.pgmId = tempobj.getString("pgmId");
                newsEntity.instNo = tempobj.getString("instNo");
                if (tempobj.has("isHurry"))
                    newsEntity.isHurry = tempobj.getString("isHurry");
                newsEntity.content = tempobj.getString("content");
                newsEntity.startUsrId = tempobj.getString("startUsrId");
                newsEntity.nodeSht = tempobj.getString("nodeSht");
                newsEntity.arrivedDtm = tempobj.getString("arrivedDtm");
                newsEntity.pgmNam = tempobj.getString("pgmNam");
                if (tempobj.has("toDoListNo"))
                    newsEntity.toDoListNo = tempobj.getString("toDoListNo");
                // optString yields "" for absent keys, so itemType always has two '#' separators.
                // For example, objectNo "X", no isAviso and isColl "1" give "X##1".
                String objectNo = tempobj.optString("objectNo");
                String isAviso = tempobj.optString("isAviso");
                String isColl = tempobj.optString("isColl");
                newsEntity.itemType = objectNo + "#" + isAviso +"#"+ isColl;
                rows.add(newsEntity);
            }
            page ++;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.setList(rows,isCheckAll);
    }

    /**
     * Default filter: every field blank except type "1", used when no search has been made.
     */
    private String getSearchParams() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("startUser","");
            jsonObject.put("content", "");
            jsonObject.put("pgmId","");
            jsonObject.put("tblName","");
            jsonObject.put("startDtm","");
            jsonObject.put("endDtm","");
            jsonObject.put("type","1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : "";
    }


    /*自定义编辑模式*/

    @Override
    public void isShowEditMode(View view, boolean isShow) {
        // Looks up the selection-mode views once, on first use; later calls only toggle
        // visibility.
        if (editModeFoot == null) {
            editLeft = (TextView) mHeaderLayout.findViewById(R.id.right_delete_text);
            editRight = (TextView) mHeaderLayout.findViewById(R.id.right_sure_text);
            editLeft.setText(R.string.cancel);
            editLeft.setOnClickListener(this);
            editModeFoot = findViewById(R.id.edit_mode_foot_view);
            editSure = (TextView) editModeFoot.findViewById(R.id.sure);
            editSure.setOnClickListener(this);
        }
        if (isShow) {
            // Re-attaches this activity as the select-all handler each time selection mode opens,
            // undoing any listener that onItemCheckChange installed earlier.
            editRight.setOnClickListener(this);
            editRight.setText(R.string.select_all);
            editLeft.setVisibility(View.VISIBLE);
            editRight.setVisibility(View.VISIBLE);
            editModeFoot.setVisibility(View.VISIBLE);
            editLeft.setVisibility(View.INVISIBLE);
            eventhome_rightcontainer_filter.setVisibility(View.GONE);
            // While selecting, the header back button becomes a cancel control that clicks
            // editLeft, so onClick's right_delete_text branch exits edit mode.
            mHeaderLayout.showLeftBackButtonWithControl(getString(R.string.cancel), 1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editLeft.performClick();
                }
            });
        } else {
            editLeft.setVisibility(View.GONE);
            editRight.setVisibility(View.GONE);
            editModeFoot.setVisibility(View.GONE);
            eventhome_rightcontainer_filter.setVisibility(View.VISIBLE);
            // Passing an empty label, 0 and no listener puts the back button back into its
            // ordinary form.
            mHeaderLayout.showLeftBackButtonWithControl("", 0, null);
        }
    }

    @Override
    public void onItemCheckChange(View view, final boolean isCheckAll) {
        if (isCheckAll){
            editRight.setText(R.string.select_no_one);
        }else {
            editRight.setText(R.string.select_all);
        }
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
            case R.id.right_sure_text:
                adapter.checkAll(true);
                break;
            case R.id.sure:
                // The confirm button first collects the selection; only a non-empty selection goes
                // on to fetch the available operations.
                if (checkItems()) {
                    getCommandList();
                } else {
                    Utils.showCustomToast(ctx, R.string.select_at_least_one_item);
                }
                break;
            default:
                break;
        }
    }

    private boolean checkItems() {
        boolean can = false;
        nodeSht = null;
        pkValue = null;
        toDoListNo = null;
        pkValues = "";
        toDoListNos = "";
        pgmId = "";
        tblName = "";
        ArrayList<ApprovalItem> list = adapter.getDataList();
        for (ApprovalItem item : list) {
            if (item.isChecked) {
                pkValues += item.pkValue + ";";
                toDoListNos += item.toDoListNo + ";";
                pgmId = item.pgmId;
                tblName = item.tblName;
                if (TextUtils.isEmpty(pkValue)) {
                    pkValue = item.pkValue;
                    toDoListNo = item.toDoListNo;
                    nodeSht = item.nodeSht;
                }
            }
        }
        if (!TextUtils.isEmpty(pkValue)) {
            can = true;
            pkValues = pkValues.substring(0, pkValues.length() - 1);
            toDoListNos = toDoListNos.substring(0, toDoListNos.length() - 1);
        }
        return can;
    }

    /**
     * Shows the fetched operation names in a bottom popup; the tapped position indexes both
     * operName and arys.
     */
    private void showOperPop() {
        new BottomPopupWindow().showPopupWindow(ApprovalHomeListActivity.this,
                mHeaderLayout, operName, new BottomPopupItemClickListener() {

                    @Override
                    public void onItemClick(final int position) {
                        if (arys.get(position).operTyp.equals("12") || arys.get(position).operTyp.equals("95")) {
                            stopWorkFlow(ApprovalHomeListActivity.this, getString(R.string.close_workflow),"batchExecuteWorkFlow", pgmId, tblName,pkValues,toDoListNos,arys.get(position).operTyp,arys.get(position).operIdx);
                        } else {
                            //跳转到审批界面
                            Intent intent = new Intent(ctx,
                                    ApprovalActivity.class);
                            // ApprovalActivity gets the first checked item's keys and node, plus
                            // the joined batch lists whenever pkValues is non-empty.
                            intent.putExtra("pgmId", pgmId);
                            intent.putExtra("tblNam", tblName);
                            intent.putExtra("pkValue", pkValue);
                            intent.putExtra("operName", operName[position]);
                            intent.putExtra("OperationCmd", arys.get(position));
                            intent.putExtra("approveNode", nodeSht);
                            intent.putExtra("module", "");
                            intent.putExtra("toDoListNo", toDoListNo);
                            if (!TextUtils.isEmpty(pkValues)) {
                                intent.putExtra("pkValues", pkValues);
                                intent.putExtra("toDoListNos", toDoListNos);
                            }
                            startActivity(intent);
                        }
                    }
                });
    }

    // 获取可执行的操作
    private void getCommandList() {
        // Operations are requested for the first checked item only, and the result is offered for
        // the whole selection.
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmId;
        workflowReq.tblNam = tblName;
        workflowReq.pkValue = pkValue;
        workflowReq.toDoListNo = toDoListNo;

        iWorkflowEngine.getWorkflowOperations(workflowReq,
                new WorkflowParseCallback<WorkflowOprRes>() {

                    @Override
                    public void onComplete(Exception error, WorkflowOprRes obj) {
                        // Any error or missing result ends here with a toast, leaving the previous
                        // arys and operName in place.
                        if (error != null || obj == null) {
                            Utils.showCustomToast(ctx, R.string.request_failed);
                            return;
                        }
                        arys = obj.arys;
                        int len = arys.size();
                        // Rebuilds the label array to match arys exactly, so popup positions line
                        // up with the operations.
                        operName = new String[len];

                        for (int i = 0; i < len; i++) {
                            operName[i] = arys.get(i).operName;
                        }

                        if (len > 0) {
                            showOperPop();
                        } else {
                            Utils.showCustomToast(ctx, getString(R.string.no_commands));
                        }


                    }
                });
    }

    // 批量审批
    private void stopWorkFlow(final Activity context, String title,final String service, String pgmId,
                               String tblNam, String pkValue, String toDoListNo, String operTyp, String operIdx) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show(title);
        App app = (App) context.getApplicationContext();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("todoNo", toDoListNo);
        params.addBodyParameter("operTyp", operTyp);
        params.addBodyParameter("operIdx", operIdx);
        // This check reads the pkValues field, not the pkValue parameter, so both keys carry the
        // selection set by checkItems.
        if (!TextUtils.isEmpty(pkValues)) {
            params.addBodyParameter("pkValues", pkValues);
            params.addBodyParameter("todoNos", toDoListNos);
        }
        String url = app.getUrl(service);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                String result = responseInfo.result;
                Log.e("result",service + " ---  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A response without a "result" array is treated as a server error, and the
                    // list is left as it is.
                    JSONArray jsonArray = jsonObject.optJSONArray("result");
                    if (jsonArray == null) {
                        myToast = Toast.makeText(ApprovalHomeListActivity.this, R.string.server_error, Toast.LENGTH_SHORT);
                        myToast.show();
                    } else {
                        // allCount is the number of selected keys and failCount the number of
                        // entries in "result". For example, pkValues "A;B;C" with one returned
                        // entry reports 2 succeeded and 1 failed.
                        int allCount = pkValues.split(";").length;
                        int failCount = jsonArray.length();
                        if (failCount == 0) {
                            myToast = Toast.makeText(ApprovalHomeListActivity.this, R.string.batch_handle_success, Toast.LENGTH_SHORT);
                            myToast.show();
                        } else {
                            String msg = String.format(getString(R.string.batch_handle_success_xx_and_fail_xx), allCount - failCount,failCount);
                            myToast = Toast.makeText(ApprovalHomeListActivity.this,msg, Toast.LENGTH_SHORT);
                            myToast.show();
                        }
                        // After any answer that has a result array, FlowSubmitEvent takes every
                        // registered subscriber, including this one, out of edit mode, and the
                        // list reloads from page 1.
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        onRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    myToast = Toast.makeText(ApprovalHomeListActivity.this, R.string.server_error, Toast.LENGTH_SHORT);
                    myToast.show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure only dismisses the dialog and shows a toast; the selection and
                // edit mode are kept, so the user can retry.
                progressDialog.dismiss();
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
