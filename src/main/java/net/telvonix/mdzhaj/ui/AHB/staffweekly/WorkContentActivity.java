/*
 * Edits the list of work items for one section of a weekly report, chosen by the "type" extra.
 * onCreate reads the report key and type, sets up the list, then getWorkContentInfo loads that
 * section's rows into WorkContentAdapter. The add area appends an empty row, and the adapter's
 * delete callback records removed row keys in deleteStr. Saving first checks that every row has
 * content. saveOrUpdate then posts all rows as JSON together with the deletions and reloads the
 * list on success.
 */
package net.telvonix.mdzhaj.ui.AHB.staffweekly;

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
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkContentActivity extends BaseActivity implements View.OnClickListener {
    XListView xListView;
    WorkContentAdapter workContentAdapter;
    String pkvalue;
    String type;
    /**
     * Comma-separated keys of rows removed since the last successful save; saveOrUpdate sends it
     * as "deletes" and clears it only on success.
     */
    private StringBuilder deleteStr = new StringBuilder();
    String from;

    public static void goself(Context ctx, String pkvalue, String type) {
        Intent intent = new Intent(ctx, WorkContentActivity.class);
        intent.putExtra("pkvalue", pkvalue);
        intent.putExtra("type", type);
        ctx.startActivity(intent);
    }
    private void getIntentData() {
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

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        // "0" and "1" get their own titles; any other type, including null, gets the next-week
        // title.
        if ("0".equals(type))
            headerLayout.showTitle("本周重点工作");
        else if ("1".equals(type))
            headerLayout.showTitle("重要工作信息");
        else
            headerLayout.showTitle("下周重点工作");
        headerLayout.showLeftBackButton();
        headerLayout.setRightText("保存");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkNull())
                    saveOrUpdate();
            }
        });
        xListView = (XListView) findViewById(R.id.content_form_listview);
        xListView.setPullRefreshEnable(false);
        workContentAdapter = new WorkContentAdapter(this, new WorkContentAdapter.ItemBottomClickListener() {
            @Override
            public void deleteItem(String pkvalue) {
                // Collect removed row keys as a comma-separated list for the next save
                if (!TextUtils.isEmpty(deleteStr))
                    deleteStr.append(",").append(TextUtils.isEmpty(pkvalue) ? "" : pkvalue);
                else
                    deleteStr.append(TextUtils.isEmpty(pkvalue) ? "" : pkvalue);
            }
        });
        xListView.setAdapter(workContentAdapter);
        // The adapter receives the same section type as this screen.
        workContentAdapter.Type=type;

        View addView = findViewById(R.id.add_pick_form_layout);
        addView.setOnClickListener(this);
    }

    /**
     * Sends the full current row list, the section type, the report key and the pending deletions
     * in one request.
     */
    private void saveOrUpdate() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("rowsjson", getFormArray());
        params.addBodyParameter("type", type);
        params.addBodyParameter("pkvalue", pkvalue);
        params.addBodyParameter("deletes", deleteStr.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updateEmployeeWeekworkInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Deletions are cleared before the reload so they are not sent again, and the
                    // reload replaces the rows with the server's copy. On failure the server's
                    // "message" is shown and the pending deletions are kept.
                    if ("success".equals(object.optString("result"))){
                        deleteStr.delete(0,deleteStr.length());
                        toast("保存成功");
                        getWorkContentInfo();
                    } else
                        toast(object.optString("message"));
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
     * Each row becomes {content, childpkvalue, sort} with values passed through
     * Utils.getSafeString; a row whose put throws is left out of the array.
     */
    private String getFormArray() {
        JSONArray formArray = new JSONArray();
        List<WorkContentBean.Rows> pickFormList = workContentAdapter.getObjects();
        for (WorkContentBean.Rows bean : pickFormList) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("content", Utils.getSafeString(bean.getContent()));
                obj.put("childpkvalue", Utils.getSafeString(bean.getChildpkvalue()));
                obj.put("sort", Utils.getSafeString(bean.getSort()));
                formArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("wsDebug", formArray.toString());
        return formArray.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_pick_form_layout:
                // A new blank row is appended to the adapter's own list, and the list then scrolls
                // toward the end and redraws.
                WorkContentBean.Rows bean = new WorkContentBean.Rows();
                workContentAdapter.getObjects().add(bean);
                xListView.setSelection(workContentAdapter.getObjects().size());
                workContentAdapter.notifyDataSetChanged();
                break;
        }
    }


    private void getWorkContentInfo() {
        showProgressDialog("");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        params.addBodyParameter("type", type);
        utils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEmployeeWeekworkInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // optJSONArray gives null when "rows" is missing; the toString call then
                    // throws, the catch absorbs it, and the adapter keeps its current rows.
                    JSONArray jsonArray=object.optJSONArray("rows");
                    List<WorkContentBean.Rows> listBeen = JSON.parseArray(jsonArray.toString(), WorkContentBean.Rows.class);
                    workContentAdapter.setObjects(listBeen);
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
     * Stops at the first row with empty content and blocks the save; an empty list passes.
     */
    private boolean checkNull() {
        for(WorkContentBean.Rows row:workContentAdapter.getObjects()){
            if (TextUtils.isEmpty(row.getContent())) {
                toast("请填写工作内容");
                return true;
            }
        }

        return false;

    }

}
