/*
 * Lists the attachments of one record and opens a file when its row is tapped. onAttach captures
 * the activity and App, onCreate reads tblNam and pkValue from the arguments, and onCreateView
 * binds a DocumentAdapter to the shared rows list. Each onResume fetches the list again behind a
 * progress dialog; parseResponse clears rows, refills it from the JSON and hands it back to the
 * adapter. The dialog is dismissed in onDestroyView.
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
import android.widget.AdapterView;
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
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.ui.project.DocumentAdapter;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.ListEmptyFiller;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.NewFileOpenUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalDetailFJFragment extends Fragment {

    Activity activity;
    public CustomProgressDialog progressDialog;
    private ListView listView;
    private TextView documentfrgment_empty;
    private App app;
    private Context context;
    private Toast myToast = null;
    private String testData;
    private DocumentAdapter adapter;
    /**
     * Shared by the adapter and the click listener; list positions index straight into it, so it
     * changes only together with adapter.setList.
     */
    private ArrayList<AttachEntity> rows = new ArrayList<>();
    public String tblNam = "";
    public String pkValue = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If no arguments were set, both keys keep their empty-string defaults.
        Bundle arg = getArguments();
        if (arg != null) {
            tblNam = arg.getString("tblNam");
            pkValue = arg.getString("pkValue");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.document_fragment_layout, null);
        documentfrgment_empty = (TextView) view
                .findViewById(R.id.documentfrgment_empty);
        listView = (ListView) view.findViewById(R.id.documentfrgment_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the tapped attachment into a file entity and passes it to
                // NewFileOpenUtil with the fixed values "tripdoc" and -100.
                NewFileOpenUtil
                        .openFileDialog(
                                context,
                                rows.get(position).toFileEntity(),
                                "tripdoc",
                                -100);
            }
        });
        // 实例化适配器,传入当前Activity对象和数据源
        adapter = new DocumentAdapter(context);
        // 给适配器传入要显示的数据
        adapter.setList(rows);
        listView.setAdapter(adapter);

        ListEmptyFiller
                .fill(activity, listView, getString(R.string.no_data));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here reloads the list every time the fragment comes back to the foreground.
        getFiles();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        context = activity;
        app = (App) context.getApplicationContext();
    }

    private void getFiles() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Uses the same "tblName" and pkValue body as the detail screen's count request. The
        // dialog is shown before sending and dismissed in both callbacks.
        params.addBodyParameter("tblName", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.show(getString(R.string.loading_data));
        httpUtils.send(HttpRequest.HttpMethod.POST,
                app.getUrl("getAttachList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("result", responseInfo.result);
                        // Parsing comes before the dismiss, so the list is already updated when
                        // the dialog closes.
                        parseResponse(responseInfo.result);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        myToast = Toast.makeText(context, R.string.netnotavaliable,
                                Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                });

    }

    public void parseResponse(String result) {
        // Cleared first so repeated fetches from onResume never duplicate entries. A reply that is
        // not "success" or has no "rows" array leaves the list empty.
        rows.clear();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String ret = jsonObject.optString("result");
            JSONArray jsonArray = jsonObject.optJSONArray("rows");
            if ("success".equals(ret) && jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws on an entry that is not an object, which ends the loop
                    // there; entries added before it stay in rows.
                    JSONObject tempobj = jsonArray.getJSONObject(i);
                    AttachEntity fileEntity = new AttachEntity();
                    fileEntity.fileno = tempobj.optString("fileno");
                    fileEntity.filename = tempobj.optString("filename");
                    // Every entry is typed "file"; the other fields are copied as strings and
                    // become "" when missing.
                    fileEntity.filetype = "file";
                    fileEntity.fileext = tempobj.optString("fileext");
                    fileEntity.filesize = tempobj.optString("filesize");
                    fileEntity.modifytime = tempobj.optString("modifytime");
                    fileEntity.uploadtime = tempobj.optString("uploadtime");
                    fileEntity.ownername = tempobj.optString("ownername");
                    rows.add(fileEntity);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a parse error, so the adapter always receives the current rows.
        adapter.setList(rows);
    }

    /**
     * Shows the empty-state text in place of the list when rows holds nothing, and shows the list
     * otherwise.
     */
    private void handlerEmpty() {
        if (rows.size() == 0) {
            documentfrgment_empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            documentfrgment_empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog can still be showing if the request has not returned yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}
