/*
 * Loads and shows the workflow history of one record. onCreate reads the arguments, and
 * onCreateView binds an adapter to the shared rows list, starts the POST in getFiles and hides the
 * root view. When the reply arrives, parseResponse rebuilds rows with current nodes first and
 * history nodes after, then shows the view only if any rows exist. It also tells a host that
 * implements OnCompleteCallback when the signed-in user handles a current node. onAttach must run
 * before onCreateView so that the adapter gets a Context.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.ApprovalNode;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.ExpandListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalDetailSPFragment extends Fragment {
    private App app;
    private Context context;
    View rootView;
    private String testData;
    private Toast myToast = null;
    private ExpandListView listView;
    private ApprovalDetailSPAdpter adapter;
    private ArrayList<ApprovalNode> rows = new ArrayList<ApprovalNode>();
    private RelativeLayout lvHeaderLayout;
    boolean isDataReceived = false;
    public String tblNam = "", pgmId = "", pkValue = "";
    private String action;
    public CustomProgressDialog progressDialog;
    private static final String Tag = "ApprovalDetail";
    private boolean isShowDialog = true;

    private OnCompleteCallback callback;
    /**
     * A host activity implements this to learn whether the current user handles a pending node;
     * onUserHandler is only ever called with true.
     */
    public interface OnCompleteCallback {
        void onUserHandler(boolean isHandler);
    }

    /**
     * Builds the fragment so the caller can choose whether the loading dialog appears. No action
     * is set here, so such fragments use the default action chosen in getFiles.
     */
    public static ApprovalDetailSPFragment newInstance(String tblNam,String pgmId,String pkValue,boolean isShowDialog){
        ApprovalDetailSPFragment spFragment = new ApprovalDetailSPFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tblNam", tblNam);
        bundle.putString("pgmId", pgmId);
        bundle.putString("pkValue", pkValue);
        bundle.putBoolean("isShowDialog", isShowDialog);
        spFragment.setArguments(bundle);
        return spFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tblNam = bundle.getString("tblNam");
            pgmId = bundle.getString("pgmId");
            pkValue = bundle.getString("pkValue");
            // When the key is absent, as in the Bundle built by ApprovalDetailSPActivity, the
            // loading dialog is shown.
            isShowDialog = bundle.getBoolean("isShowDialog", true);
            action = bundle.getString("action");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.approvaldetail_sp_fragment, null);
        lvHeaderLayout = (RelativeLayout) rootView.findViewById(R.id.list_header);
        listView = (ExpandListView) rootView.findViewById(R.id.approvaldetail_sp_listview);
        listView.setFocusable(false);
        adapter = new ApprovalDetailSPAdpter(context);
        adapter.setList(rows);
        listView.setAdapter(adapter);

        getFiles();
        // The view stays hidden until parseResponse finds at least one node, so an empty or failed
        // load leaves no blank panel.
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the activity window and would otherwise outlive this fragment's
        // view.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        app = (App) context.getApplicationContext();
        // A host that does not implement OnCompleteCallback makes the cast throw. The exception is
        // swallowed and callback stays null, which parseResponse checks before use.
        try {
            callback = (OnCompleteCallback)activity;
        } catch (Exception e) {}
    }

    private void getFiles() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", App.ctx.getUserId_2());
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        // One dialog is created lazily and reused across calls, and both callbacks dismiss it
        // whether or not it was shown.
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(getActivity());
        if (isShowDialog)
            progressDialog.show(getString(R.string.loading_data));
        // An empty or missing action falls back to the history-list action, and the choice is
        // stored in the field.
        if(TextUtils.isEmpty(action)){
            action =  "getWorkFlowHistoryList";
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl(action), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        Log.e(Tag, "result = " + responseInfo.result);
                        parseResponse(responseInfo.result);
                        // This flag is set only after a successful reply has been parsed; a
                        // failure leaves it unchanged and keeps the previous rows.
                        isDataReceived = true;
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        myToast = Toast.makeText(context, R.string.netnotavaliable, Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                });

    }

    public void parseResponse(String result) {
        // rows is the same list the adapter holds, so clearing it empties what the adapter reads
        // until setList below refreshes it.
        rows.clear();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray currentNodesArray = jsonObject.getJSONArray("currentNodes");
            if (currentNodesArray != null && currentNodesArray.length() != 0) {
                for (int i = 0; i < currentNodesArray.length(); i++) {
                    JSONObject object = currentNodesArray.optJSONObject(i);
                    ApprovalNode node = new ApprovalNode();
                    node.approvenode = object.optString("nodeSht", "");
                    node.handler = object.optString("operUsrNam", "");
                    node.handlerid = object.optString("operUsr", "");
                    node.handletime = object.optString("operDtm", "");
                    node.handleway = object.optString("operNam", "");
                    node.handlemessage = object.optString("operContent", "");
                    node.current = true;
                    // Only the exact string "1" in isaviso marks a notice node; any other value or
                    // a missing field gives false.
                    node.isNotify = "1".equals(object.optString("isaviso"));

                    rows.add(node);

                    // The check runs per node, so a user who handles several current nodes makes
                    // the host be told once for each.
                    if(Utils.getUserId().equals(node.handlerid)&&callback!=null){
                        callback.onUserHandler(true);
                    }
                }
            }

            // history nodes are appended in reverse order of the response
            ArrayList<ApprovalNode> historyrows = new ArrayList<>();
            // getJSONArray throws when the key is missing, and the catch then keeps only the
            // current nodes already added. A missing currentNodes key or unparseable text leaves
            // rows empty.
            JSONArray jsonArray = jsonObject.getJSONArray("historyNodes");
            // For a history array of length 3, i runs 2, 1, 0, so the reply's last entry becomes
            // the first history row.
            for (int i = jsonArray.length() - 1; i > -1; i--) {
                JSONObject object = jsonArray.optJSONObject(i);
                ApprovalNode node = new ApprovalNode();
                node.approvenode = object.optString("nodeSht", "");
                node.handler = object.optString("operUsrNam", "");
                node.handlerid = object.optString("operUsr", "");
                node.handletime = object.optString("operDtm", "");
                node.handleway = object.optString("operNam", "");
                node.handlemessage = object.optString("operContent", "");
                node.wfAchNo = object.optString("wfAchNo");
                historyrows.add(node);
            }
            rows.addAll(historyrows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This line runs after the catch too, so even a reply that fails to parse ends with the
        // view hidden or shown by what was gathered.
        rootView.setVisibility(rows.size() > 0 ? View.VISIBLE : View.GONE);
        adapter.setList(rows);
    }

}
