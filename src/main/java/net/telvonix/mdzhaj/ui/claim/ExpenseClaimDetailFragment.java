/*
 * Shows one expense claim, identified by a claim number taken from the fragment arguments. When
 * its view is created, it binds the views and posts that number to the getExpenseClaimDetail
 * endpoint while a progress dialog is shown. On success the JSON response fills the header text
 * views and rebuilds the detail rows, which are shown through an ExpenseClaimDetailAdapter on an
 * expanding list view. On failure a toast is shown instead. The host context and App are captured
 * in onAttach, which must run before the request is built.
 */
package net.telvonix.mdzhaj.ui.claim;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import net.telvonix.mdzhaj.entity.TravelfeeDetail;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.ExpandListView;
import net.telvonix.mdzhaj.util.DateUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报销申请
 */
public class ExpenseClaimDetailFragment extends Fragment {

    /**
     * Header views, filled only by parseDetailResult from the top-level fields of the response.
     */
    private TextView claimid, evectionno, travelorname, deptname, claimtype, creatordate, costcentername, claimreason, totalfee, approvaltotalfee;
    private ExpandListView newtravlefee_listview;
    /**
     * Set to the host activity in onAttach and used for the adapter, the App lookup and failure
     * toasts.
     */
    private Context context;


    /**
     * Created on the first request and reused by later calls to getBusinessDetail.
     */
    private CustomProgressDialog progressDialog;
    private App app;
    /**
     * parseDetailResult clears this list before adding rows, so it holds only the rows of the
     * latest parsed response.
     */
    private ArrayList<TravelfeeDetail> rows = new ArrayList<TravelfeeDetail>();
    /**
     * Created in initView but attached to the list only after a response has been parsed, so the
     * list stays empty until then.
     */
    private ExpenseClaimDetailAdapter travelfeeDetailAdapter;


    private Toast myToast = null;
    /**
     * These stay empty when there is no arguments bundle. A bundle that lacks a key sets the
     * matching field to null. pkValue is the value sent as claimno.
     */
    public String tblNam = "";
    public String pgmId = "";
    public String pkValue = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // The application object is cast to App, which supplies the base request parameters and
        // endpoint URLs.
        app = (App) context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before the view exists, so pkValue is ready by the time onCreateView
        // starts the request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tblNam = bundle.getString("tblNam");
            pgmId = bundle.getString("pgmId");
            pkValue = bundle.getString("pkValue");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the root element are not applied
        // against the container.
        View view = inflater.inflate(R.layout.expenseclaimdetail_activty, null);
        initView(view);
        // The request is sent every time the view is created, so a fragment whose view is rebuilt
        // fetches the claim again.
        getBusinessDetail();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void initView(View view) {

        claimid = (TextView) view
                .findViewById(R.id.expenseclaimetail_claimid);
        evectionno = (TextView) view.findViewById(R.id.expenseclaimetail_evectionno);
        travelorname = (TextView) view
                .findViewById(R.id.expenseclaimetail_travelorname);
        deptname = (TextView) view
                .findViewById(R.id.expenseclaimetail_deptname);
        claimtype = (TextView) view
                .findViewById(R.id.expenseclaimetail_claimtype);
        creatordate = (TextView) view
                .findViewById(R.id.expenseclaimetail_creatordate);
        costcentername = (TextView) view
                .findViewById(R.id.expenseclaimetail_costcentername);
        claimreason = (TextView) view
                .findViewById(R.id.expenseclaimetail_claimreason);
        totalfee = (TextView) view
                .findViewById(R.id.expenseclaimetail_totalfee);
        approvaltotalfee = (TextView) view
                .findViewById(R.id.expenseclaimetail_approvaltotalfee);
        newtravlefee_listview = (ExpandListView)
                view.findViewById(R.id.newtravlefee_listview);
        travelfeeDetailAdapter = new ExpenseClaimDetailAdapter(context);


    }

    /**
     * 获取报销申请的明细信息
     */
    private void getBusinessDetail() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.show("正在获取数据...");
        HttpUtils httpUtils = new HttpUtils();
        // Starts from the App's base parameters and adds the claim number under the key claimno.
        RequestParams params = app.getParams_2();
        params.addBodyParameter("claimno", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                app.getUrl("getExpenseClaimDetail"), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("result", responseInfo.result);
                        // The dialog is dismissed before parsing, so it closes even if parsing
                        // throws.
                        progressDialog.dismiss();
                        parseDetailResult(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        progressDialog.dismiss();
                        Utils.showCustomToast(context, R.string.request_failed);
                    }
                });
    }

    /**
     * Every header field uses optString with an empty default, so a missing key shows as blank.
     * rows is read with getJSONArray, which throws when the key is absent. The catch then leaves
     * the header filled and the old rows untouched.
     */
    private void parseDetailResult(String result) {
        System.out.println("leave detail result is: " + result);
        try {
            JSONObject data = new JSONObject(result);
            claimid.setText(data.optString("claimid", ""));
            travelorname.setText(data.optString("claimorname", ""));
            evectionno.setText(data.optString("evectionid", ""));
            deptname.setText(data.optString("deptname", ""));
            claimtype.setText(data.optString("claimtype", ""));
            claimreason.setText(data.optString("claimreason", ""));
            costcentername.setText(data.optString("costcentername", ""));
            creatordate.setText(DateUtil.getDate(data.optString("creatordate", "")));
            totalfee.setText(data.optString("totalfee", ""));
            approvaltotalfee.setText(data.optString("approvaltotalfee", ""));

            JSONArray jsonStr = data.getJSONArray("rows");
            // Cleared before refilling so that parsing a second response does not append duplicate
            // rows.
            rows.clear();
            for (int i = 0; i < jsonStr.length(); i++) {
                JSONObject item = jsonStr.getJSONObject(i);
                TravelfeeDetail entity = new TravelfeeDetail();
                entity.starttime = DateUtil.getDate(item.optString("detaildate", ""));
                entity.description = item.optString("description", "");
                // feetypeid is stored on the entity, but the adapter displays only feetype.
                entity.feetypeid = item.optString("feetypeid", "");
                entity.feetype = item.optString("feetype", "");
                entity.trd_amt1 = item.optString("trd_amt1", "");
                entity.approvalfee = item.optString("approvalfee", "");
                rows.add(entity);
            }
            // The adapter receives this same list instance rather than a copy, so later changes to
            // rows are seen by it. setAdapter re-attaches the adapter on each successful parse.
            travelfeeDetailAdapter.setList(rows);
            newtravlefee_listview.setAdapter(travelfeeDetailAdapter);
        } catch (Exception e) {
            // Any failure is only printed. Fields already set before the exception keep their new
            // values.
            System.out.println("parse error " + e.getMessage());
        }
    }
}
