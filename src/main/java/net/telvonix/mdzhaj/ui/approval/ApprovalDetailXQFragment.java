/*
 * Loads the fields of one approval document and lists them. onAttach keeps the context and App,
 * onCreate copies the four keys from the arguments, and onCreateView builds the list and adapter
 * and starts getDetail. getDetail posts the keys with the user id and hands the reply to
 * parseResponse, which refills the shared rows list in place and passes it back to the adapter; an
 * empty list shows the empty view.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.ThreeInfo;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批详情界面：按 pgmId、tblNam、pkValue 取单据的各字段，分组显示标签和值。
 * 返回例如 {"result":"success","rows":[{"no":"基本信息","name":"申请人","value":"张三","id":""}]}，
 * id 不为空的字段为正文，点击后打开正文。
 */
public class ApprovalDetailXQFragment extends Fragment {

    private static final String Tag = "ApprovalDetailXQ";

    private Context context;
    private App app;
    private ListView listView;
    private TextView emptyView;
    private ApprovalDetailXQAdapter adapter;
    /**
     * One list owned by the fragment and given to the adapter; parseResponse clears and refills it
     * instead of replacing it.
     */
    private ArrayList<ThreeInfo> rows = new ArrayList<ThreeInfo>();
    private Toast myToast = null;
    public CustomProgressDialog progressDialog;

    /**
     * These four default to empty strings, so the request still sends every key when the arguments
     * are missing.
     */
    public String tblNam = "";
    public String pgmId = "";
    public String pkValue = "";
    public String todoNo = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context and app must be set here, before onCreateView, because the adapter, the toasts
        // and the request use them.
        context = activity;
        app = (App) context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate; a key absent from the bundle keeps the empty
        // default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tblNam = bundle.getString("tblNam", "");
            pgmId = bundle.getString("pgmId", "");
            pkValue = bundle.getString("pkValue", "");
            todoNo = bundle.getString("todoNo", "");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approvaldetail_xq_fragment, null);
        listView = (ListView) view.findViewById(R.id.approvaldetail_xq_listview);
        emptyView = (TextView) view.findViewById(R.id.approvaldetail_xq_empty);
        // 正文地址要带表名，所以用带 tblNam 的构造
        adapter = new ApprovalDetailXQAdapter(context, tblNam);
        adapter.setList(rows);
        listView.setAdapter(adapter);
        // With an empty rows list the empty text view is shown instead of the list.
        listView.setEmptyView(emptyView);
        // The request starts each time the view is created, so recreating the view reloads the
        // fields.
        getDetail();
        return view;
    }

    /**
     * 获取单据详情字段
     */
    private void getDetail() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.show(getString(R.string.loading_data));
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("todoNo", todoNo);
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getWorkFlowDetail"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The dialog is closed before parsing, so it goes away even if the reply
                        // is unusable.
                        progressDialog.dismiss();
                        Log.e(Tag, "result = " + responseInfo.result);
                        parseResponse(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On network failure rows is left as it was, so any earlier fields stay on
                        // screen.
                        progressDialog.dismiss();
                        myToast = Toast.makeText(context, R.string.netnotavaliable,
                                Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                });
    }

    /**
     * 解析详情字段，保持服务端顺序（分组标题按相邻的 no 显示，所以同组字段须相连）
     */
    public void parseResponse(String result) {
        // Cleared first, so a failed or empty reply leaves an empty list and shows the empty view.
        rows.clear();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.optJSONArray("rows");
            // Rows are taken only when result is success and rows is an array; e.g. a success
            // reply without rows falls through to the msg branch.
            if ("success".equals(jsonObject.optString("result")) && jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    ThreeInfo info = new ThreeInfo();
                    info.no = object.optString("no", "");
                    info.name = object.optString("name", "");
                    info.value = object.optString("value", "");
                    info.id = object.optString("id", "");
                    rows.add(info);
                }
            } else if (jsonObject.has("msg")) {
                myToast = Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT);
                myToast.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on every path, including a JSON error, so the adapter always gets the current rows.
        adapter.setList(rows);
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so the dialog does not stay up after the view is gone.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}
