/*
 * Edits a list of disease records that belong to the record named by the "pkvalue" extra. On
 * creation it loads the rows from the getDiagnoseInfo service and hands them to a
 * DiseaseFormAdapter. Tapping the header's save text posts every row the adapter holds to
 * updateDiagnoseInfo, and the screen closes when the server reports success. The "type" extra
 * picks one of two header titles and is passed unchanged to the adapter and to both requests. The
 * add layout appends a blank row that exists only locally until the next save.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.profile.adapter.DiseaseFormAdapter;
import net.telvonix.mdzhaj.ui.profile.adapter.DiseaseListBean;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagnoseInfoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Both values are read from intent extras in initData and sent as "listId" and "type" in both
     * requests; either is null when its extra is absent.
     */
    String  pkvalue,type;
    DiseaseFormAdapter formAdapter;
    XListView  xListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_info);
        // The order matters: initView reads type, and the adapter it creates must exist before the
        // request's callback hands it the loaded rows.
        initData();
        initView();
        getDiagnoseInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData(){
        pkvalue=getIntent().getStringExtra("pkvalue");
        type=getIntent().getStringExtra("type");

    }

    private void initView() {
        HeaderLayout headerLayout= (HeaderLayout) findViewById(R.id.headerLayout);
        // Only the exact string "0" selects the first title; null or any other value selects the
        // second.
        if ("0".equals(type)) {
            headerLayout.showTitle("既往病史");
        }else{
            headerLayout.showTitle("职业病诊断");
        }
        headerLayout.showLeftBackButton();
        headerLayout.setRightText("保存");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOrUpdate();
            }
        });

        xListView = (XListView) findViewById(R.id.good_form_listview);
        xListView.setPullRefreshEnable(false);
        formAdapter = new DiseaseFormAdapter(this);
        xListView.setAdapter(formAdapter);
        // The adapter receives the same type code that chose the title.
        formAdapter.Type=type;

        View addView = findViewById(R.id.add_pick_form_layout);
        addView.setOnClickListener(this);


    }

    private void getDiagnoseInfo(){
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("listId",pkvalue);
        params.addBodyParameter("type",type);

        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getDiagnoseInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc",responseInfo.result);
                closeProgressDialog();
                try {
                    // The response must be a JSON object with a "rows" array; without it the next
                    // line throws, the catch below only logs, and the list keeps its current rows.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    JSONArray jsonArray = jsonObject.optJSONArray("rows");
                    String json = jsonArray.toString();
                    List<DiseaseListBean.RowsBean> listBeen=JSON.parseArray(json, DiseaseListBean.RowsBean.class);
                    // The rows are parsed with fastjson into RowsBean objects by their JSON field
                    // names.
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
        // getFormArray runs when save is tapped, so the body holds the rows exactly as edited at
        // that moment.
        params.addBodyParameter("rowsjson", getFormArray());
        params.addBodyParameter("type",type);
        params.addBodyParameter("listId",pkvalue);

        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updateDiagnoseInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only a "result" of "success" closes the screen; otherwise the server's
                    // "message" is shown, which optString turns into an empty string if absent.
                    if ("success".equals(jsonObject.optString("result"))) {
                        toast("保存成功");
                        finish();
                    } else {
                        toast(jsonObject.optString("message"));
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
     * Serializes the adapter's rows into a JSON array string, one object with six fields per row,
     * in list order; a JSONException on a row drops just that row, since the put into the array
     * comes last in the try.
     */
    private String getFormArray() {
        JSONArray jsonArray = new JSONArray();

        List<DiseaseListBean.RowsBean> objects = formAdapter.getObjects();
        for (DiseaseListBean.RowsBean bean : objects) {
            JSONObject jo=new JSONObject();
            try {
                jo.put("mxno",Utils.getSafeString(bean.getMxno()));
                jo.put("name",Utils.getSafeString(bean.getName()));
                jo.put("time",Utils.getSafeString(bean.getTime()));
                jo.put("hospital",Utils.getSafeString(bean.getHospital()));
                jo.put("diagnoseResult",Utils.getSafeString(bean.getDiagnoseResult()));
                jo.put("remark",Utils.getSafeString(bean.getRemark()));
                jsonArray.put(jo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    @Override
    public void onClick(View v) {
        switch  (v.getId()){
            case R.id.add_pick_form_layout:
                // The new row starts with every field unset, including mxno, and is sent on save
                // like any loaded row.
                DiseaseListBean.RowsBean bean=new DiseaseListBean.RowsBean();
                formAdapter.getObjects().add(bean);
                formAdapter.notifyDataSetChanged();
                // The position used is the row count after the add.
                xListView.setSelection(formAdapter.getObjects().size());
                break;
        }
    }


}
