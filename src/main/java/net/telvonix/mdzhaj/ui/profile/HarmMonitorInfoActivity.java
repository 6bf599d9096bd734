/*
 * Shows the detection result rows of one record, whose id comes from the "pkvalue" intent extra,
 * and lets the user add rows, pick a harm factor per row and save them all. onCreate reads the id,
 * builds the header and list, then POSTs getDetectionResult and hands the parsed "rows" to the
 * adapter. A row's picker tap stores its position in cursor and opens SelectForeignActivity, and
 * onActivityResult writes the choice into that row. Save turns every adapter row into a JSON array
 * and POSTs it to updateDetectionResult, closing the screen only on a "success" result.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.profile.adapter.MonitorFormAdapter;
import net.telvonix.mdzhaj.ui.profile.adapter.MonitorListBean;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监测结果
 */
public class HarmMonitorInfoActivity extends BaseActivity implements View.OnClickListener {

    XListView xListView;
    MonitorFormAdapter formAdapter;
    /**
     * Record id, sent as listId by both the load and the save request.
     */
    String pkvalue;
    /**
     * Position of the row whose harm-factor picker was opened last; written in diseaseClick and
     * read in onActivityResult.
     */
    int cursor = 0;

    /**
     * Request code that onActivityResult uses to recognise the harm-factor picker's result.
     */
    private final static int BUDGET_HARM= 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_info);
        // Order matters: initData must set pkvalue before getPickInfo sends it, and initView must
        // create formAdapter before the load callback fills it.
        initData();
        initView();
        getPickInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        pkvalue = getIntent().getStringExtra("pkvalue");
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("监测结果");
        headerLayout.showLeftBackButton();

        headerLayout.setRightText("保存");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whatever the adapter holds at tap time, including rows added or edited
                // since loading.
                saveOrUpdate();
            }
        });

        xListView = (XListView) findViewById(R.id.good_form_listview);
        // Pull-to-refresh is off, so rows are fetched only once, in onCreate.
        xListView.setPullRefreshEnable(false);


        formAdapter = new MonitorFormAdapter(this, new MonitorFormAdapter.ItemBottomClickListener() {
            @Override
            public void diseaseClick(int pos) {
                // Remembered so the picker's result can be applied to this row later.
                cursor = pos;
                Intent intent = new Intent();
                // Request parameters for the picker: current user, organisation and page 1.
                ArrayList<TwoInfo1> paramList = new ArrayList<>();
                paramList.add(new TwoInfo1("userid", Utils.getUserId()));
                paramList.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                paramList.add(new TwoInfo1("page", "1"));
                // The first value of each pair matches the extra key read back in onActivityResult
                // (no, name, other).
                ArrayList<TwoInfo1> responseList = new ArrayList<>();
                responseList.add(new TwoInfo1("no", "value"));
                responseList.add(new TwoInfo1("name", "name"));
                responseList.add(new TwoInfo1("other", "safeguard"));
                intent.setClass(HarmMonitorInfoActivity.this, SelectForeignActivity.class);
                intent.putExtra("title", "选择危害因素");
                intent.putExtra("request_action", "getHarmList");
                intent.putExtra("rows", "rows");
                intent.putParcelableArrayListExtra("response_params", responseList);
                intent.putParcelableArrayListExtra("request_params", paramList);
                startActivityForResult(intent,BUDGET_HARM);
            }
        });
        xListView.setAdapter(formAdapter);

        View addView = findViewById(R.id.add_pick_form_layout);
        addView.setOnClickListener(this);
    }

    /**
     * 获取单据信息
     */
    private void getPickInfo() {
        // Closed again in both onSuccess and onFailure.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("listId", pkvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getDetectionResult"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    // Expects a JSON object with a "rows" array; if "rows" is absent, optJSONArray
                    // gives null and toString throws, which is caught below.
                    List<MonitorListBean.RowsBean> listBeen = JSON.parseArray(new JSONObject(responseInfo.result).optJSONArray("rows").toString(), MonitorListBean.RowsBean.class);

                    formAdapter.setObjects(listBeen);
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

    private void saveOrUpdate() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        // The JSON is built when the request is created, from the adapter rows as they are at that
        // moment.
        params.addBodyParameter("rowsjson", getFormArray());
        params.addBodyParameter("listId", pkvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updateDetectionResult"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Only an exact "success" closes the screen; any other result shows the
                    // server's message and keeps the edits on screen.
                    if ("success".equals(object.optString("result"))) {
                        toast("保存成功");
                        finish();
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
     * Builds one JSON object per adapter row, in adapter order; for example, two rows give
     * "[{...},{...}]" and an empty adapter gives "[]". Only reasonno is sent for the harm factor,
     * not the name or defense text set by the picker.
     */
    private String getFormArray() {
        JSONArray array = new JSONArray();
        for (MonitorListBean.RowsBean goodsBean : formAdapter.getObjects()) {
            JSONObject object = new JSONObject();
            try {
                object.put("mxno", Utils.getSafeString(goodsBean.getMxno()));
                object.put("time", Utils.getSafeString(goodsBean.getTime()));
                object.put("place", Utils.getSafeString(goodsBean.getPlace()));
                object.put("reasonno", Utils.getSafeString(goodsBean.getReasonno()));
                object.put("detectioResult", Utils.getSafeString(goodsBean.getDetectioResult()));
                object.put("remark", Utils.getSafeString(goodsBean.getRemark()));
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_pick_form_layout:
                // A blank row is appended straight into the adapter's list, then the list is
                // redrawn and scrolled to the end.
                MonitorListBean.RowsBean goods = new MonitorListBean.RowsBean();
                formAdapter.getObjects().add(goods);
                formAdapter.notifyDataSetChanged();
                xListView.setSelection(formAdapter.getObjects().size());
                break;
        }
    }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A cancelled picker or a missing Intent leaves every row unchanged.
            if (resultCode == RESULT_OK && data != null) {
                // The row is chosen by cursor, so the result lands on the row whose picker was
                // opened last.
                MonitorListBean.RowsBean detail = formAdapter.getItem(cursor);
                Bundle bundle = data.getExtras();
                switch (requestCode) {
                    case BUDGET_HARM:
                        if (data != null) {
                            // The code goes into reasonno, which getFormArray sends; name and
                            // other fill the reason and defense fields of the row.
                            detail.setReasonno(bundle.getString("no"));
                            detail.setReason(bundle.getString("name"));
                            detail.setDefense(bundle.getString("other"));
                        }
                        formAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
}
