/*
 * Fetches the attachment list for one table name and primary key value and shows it in a
 * RecyclerView through AttachListAdapter. The two keys come from the fragment arguments in
 * onCreate, are given to the adapter in onCreateView, and are posted to the getAttachList URL on
 * every onResume. A progress dialog covers the request and is dismissed on success, on failure and
 * in onDestroyView.
 */
package net.telvonix.mdzhaj.netfile;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.FileEntity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachListFragment extends Fragment {

    Activity activity;

    private RecyclerView listView;
    private AttachListAdapter adapter;
    public CustomProgressDialog progressDialog;
    /**
     * Empty by default; Bundle.getString returns null for a missing key, and a null key later
     * makes the adapter's poll loop stop at once.
     */
    public String tblNam = "";
    public String pkValue = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Captured before super.onCreate and reused for the layout manager, the adapter and the
        // failure toast.
        activity = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            tblNam = bundle.getString("tblNam");
            pkValue = bundle.getString("pkValue");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_attachlist, null);
        listView = (RecyclerView) view.findViewById(R.id.recycler_view);

        listView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AttachListAdapter(activity, tblNam, pkValue);

        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so returning to the screen reloads the list.
        getFiles();
    }

    private void getFiles() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("tblName", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        // One dialog is created lazily and reused across fetches.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.show("正在获取数据...");
        httpUtils.send(HttpRequest.HttpMethod.POST,
                App.ctx.getUrl("getAttachList"), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("result", responseInfo.result);
                        progressDialog.dismiss();
                        JSONObject jsonObject;

                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            // optString yields an empty string for a missing key, so a reply
                            // without result leaves the list unchanged; only "success" replaces
                            // the adapter data with rows parsed by fastjson into FileEntity
                            // objects.
                            String result = jsonObject.optString("result");
                            String rows = jsonObject.optString("rows");
                            if ("success".equals(result)) {
                                adapter.setDatas(JSON.parseArray(rows, FileEntity.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        Toast.makeText(activity, R.string.netnotavaliable, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Dismisses a dialog that a still-running request would otherwise leave showing after the
        // view is gone.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}
