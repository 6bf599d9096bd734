/*
 * goself passes the record key and a type flag as intent extras; onCreate reads them, builds the
 * header and list, then fetches the rows. The type flag picks the title ("0" or "1"), is sent with
 * both requests and is also handed to the adapter. deleteStr collects the keys of rows removed in
 * the adapter and is cleared only when the server reports success. Saving is blocked while any row
 * has empty content.
 */
package net.telvonix.mdzhaj.ui.AHB.staffmouthsummary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import net.telvonix.mdzhaj.ui.AHB.staffweekly.WorkContentAdapter;
import net.telvonix.mdzhaj.ui.AHB.staffweekly.WorkContentBean;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the work-content rows of one record. Rows are loaded in onCreate and again after each
 * successful save. On save they are
 * sent back in full, together with the keys of rows deleted since the last successful save.
 */
public class WorkDetailActivity extends BaseActivity implements View.OnClickListener{

    WorkContentAdapter workContentAdapter;
    XListView xListView;
    String pkvalue;
    String type;
    private StringBuilder deleteStr = new StringBuilder();
    public static void goself(Context context,String pkvalue,String type){
        Intent intent = new Intent(context,WorkDetailActivity.class);
        intent.putExtra("pkvalue",pkvalue);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    private void getIntentData(){
        pkvalue = getIntent().getStringExtra("pkvalue");
        type = getIntent().getStringExtra("type");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_content);
        getIntentData();
        initView();
        getWorkContentInfo();
    }

    private void initView(){
        HeaderLayout headerLayout = (HeaderLayout) this.findViewById(R.id.headerLayout);
        // For any other type value no showTitle call is made here.
        if ("0".equals(type)){
            headerLayout.showTitle("本月工作明细");
        }else if ("1".equals(type)){
            headerLayout.showTitle("通报事项");
        }
        headerLayout.showLeftBackButton();
        headerLayout.setRightText("保存");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOrUpdate();
            }
        });
        xListView = (XListView) findViewById(R.id.content_form_listview);
        // Only pull-to-refresh is turned off; reloads are started from code in onCreate and after
        // a save.
        xListView.setPullRefreshEnable(false);
        workContentAdapter=new WorkContentAdapter(this, new WorkContentAdapter.ItemBottomClickListener() {
            @Override
            public void deleteItem(String pkvalue) {
                // Builds a comma-joined key list, but blanks at the start leave no trace. Deleting
                // a keyless new row appends "" to an empty builder, which stays empty, so a later
                // deleted "A7" gives "A7". Deleting "A7" first and then a keyless row gives "A7,".
                if (!TextUtils.isEmpty(deleteStr)) {
                    deleteStr.append(",").append(TextUtils.isEmpty(pkvalue)?"":pkvalue);
                } else {
                    deleteStr.append(TextUtils.isEmpty(pkvalue)?"":pkvalue);
                }
            }
        });
        xListView.setAdapter(workContentAdapter);
        // The adapter gets the same type flag that is sent to the server.
        workContentAdapter.Type = type;
        View addView = findViewById(R.id.add_pick_form_layout);
        addView.setOnClickListener(this);
    }

    private void saveOrUpdate() {
        // checkNull already shows its own toast, so a failed check just returns without sending a
        // request.
        if (checkNull()) {
            return;
        }
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("rowsjson", getFormArray());
        params.addBodyParameter("type",type);
        params.addBodyParameter("pkvalue",pkvalue);
        // deleteStr is sent as it stands, which is an empty string when nothing was deleted since
        // the last successful save.
        params.addBodyParameter("deletes", deleteStr.toString());
        String url = Utils.getServiceUrl("updateMonthWorkInfo");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String result = object.optString("result");
                    if("success".equals(result)){
                        // Cleared only here, so after a failed or rejected save the same keys are
                        // sent again on the next attempt. The reload that follows replaces the
                        // list with the server's rows.
                        deleteStr.delete(0,deleteStr.length());
                        toast("保存成功");
                        getWorkContentInfo();
                    }else {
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
     * Each row becomes an object with content, childpkvalue and sort, each passed through
     * Utils.getSafeString. A JSONException drops only that one row from the array.
     */
    private String getFormArray() {
        JSONArray jsonArray = new JSONArray();
        List<WorkContentBean.Rows> rowsList = workContentAdapter.getObjects();
        JSONObject obj;
        for (WorkContentBean.Rows bean : rowsList) {
            obj = new JSONObject();
            try {
                obj.put("content",Utils.getSafeString(bean.getContent()));
                obj.put("childpkvalue",Utils.getSafeString(bean.getChildpkvalue()));
                obj.put("sort",Utils.getSafeString(bean.getSort()));
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("wsDebug",jsonArray.toString());
        return jsonArray.toString();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_pick_form_layout:
                // A blank row is appended straight to the adapter's list. setSelection gets size,
                // one past the last index, which aims at the end of the list, and
                // notifyDataSetChanged makes the new row appear.
                WorkContentBean.Rows bean = new WorkContentBean.Rows();
                workContentAdapter.getObjects().add(bean);
                xListView.setSelection(workContentAdapter.getObjects().size());
                workContentAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void getWorkContentInfo(){
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid",Utils.getUserId());
        params.addBodyParameter("orgno",Utils.getOrgNo());
        params.addBodyParameter("pkvalue",pkvalue);
        params.addBodyParameter("type",type);
        String url = Utils.getServiceUrl("getMonthWorkInfo");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc",responseInfo.result);
                closeProgressDialog();
                try {
                    // If the response has no "rows" array, optJSONArray returns null and the
                    // toString call throws. The catch then leaves the adapter's current rows
                    // unchanged.
                    JSONObject result = new JSONObject(responseInfo.result);
                    List<WorkContentBean.Rows> list = JSON.parseArray(result.optJSONArray("rows").toString(), WorkContentBean.Rows.class);
                    workContentAdapter.setObjects(list);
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
     * Returns true at the first row whose content is null or empty, after a toast. result itself
     * is never changed, so a list whose rows are all filled, or an empty list, returns false.
     */
    private boolean checkNull(){
        boolean result = false;
        for (WorkContentBean.Rows rows :workContentAdapter.getObjects()){
            if (TextUtils.isEmpty(rows.getContent())){
                toast("请输入工作内容");
                return true;
            }
        }
        return result;
    }
}
