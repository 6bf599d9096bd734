/*
 * Edits a list of free-text work rows for one record, with the intent's type choosing which list
 * is shown: "0" and "1" each get their own title. Rows are loaded through "getPartSignWorkInfo"
 * and saved through "updatePartSignWorkInfo", and both requests carry pkvalue and type. The
 * staff-weekly WorkContentAdapter holds the rows, and its delete callback collects removed keys in
 * deleteStr. Saving checks that each row has content, posts all rows with the deletions, and
 * reloads after a "success" answer.
 */
package net.telvonix.mdzhaj.ui.AHB.departmentweekly;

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

public class WorkInfoActivity extends BaseActivity implements View.OnClickListener {
    WorkContentAdapter workContentAdapter;
    String pkvalue;
    String type;
    XListView xListView;

    /**
     * Both extras are read back under the same names by getIntentData. Type selects both the title
     * and the server-side list.
     */
    public static void goself(Context context, String pkvalue, String type) {
        Intent intent = new Intent(context, WorkInfoActivity.class);
        intent.putExtra("pkvalue", pkvalue);
        intent.putExtra("type", type);
        context.startActivity(intent);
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
        // Any type other than "0" or "1" leaves the header without a title.
        if ("0".equals(type)) {
            headerLayout.showTitle("重要工作信息");
        } else if ("1".equals(type)) {
            headerLayout.showTitle("下周工作重点");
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
        xListView.setPullRefreshEnable(false);

        workContentAdapter = new WorkContentAdapter(WorkInfoActivity.this,
                new WorkContentAdapter.ItemBottomClickListener() {
                    @Override
                    public void deleteItem(String pk) {
                        // Same joining as the department screen: a comma is added only when keys
                        // are already recorded. With "7" recorded, removing an unsaved row leaves
                        // "7,".
                        if (!TextUtils.isEmpty(deleteStr)) {

                            deleteStr.append(",").append(TextUtils.isEmpty(pk) ? "" : pk);
                        } else
                            deleteStr.append(TextUtils.isEmpty(pk) ? "" : pk);
                    }
                });
        xListView.setAdapter(workContentAdapter);
        workContentAdapter.Type = type;


        View addView = findViewById(R.id.add_pick_form_layout);
        addView.setOnClickListener(this);

    }

    /**
     * Keys of rows removed since the last successful save. They are sent as "deletes" and cleared
     * only on a "success" reply.
     */
    private StringBuilder deleteStr = new StringBuilder();

    private void saveOrUpdate() {
        if (checkNull())
            return;
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("rowsjson", getFormArray());
        // The type goes with the save so the rows update the same list they were loaded from.
        params.addBodyParameter("type", type);
        params.addBodyParameter("pkvalue", pkvalue);
        params.addBodyParameter("deletes", deleteStr.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updatePartSignWorkInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Only "success" clears the deletions and reloads. Any other result shows the
                    // server message and keeps the pending keys for the next attempt.
                    if ("success".equals(object.optString("result"))) {
                        deleteStr.delete(0, deleteStr.length());
                        toast("保存成功");
                        getWorkContentInfo();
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
     * Each row carries only content, childpkvalue and sort. Rows added on this screen have an
     * empty childpkvalue. A row whose put fails is dropped from the array.
     */
    private String getFormArray() {
        JSONArray array = new JSONArray();
        for (WorkContentBean.Rows bean : workContentAdapter
                .getObjects()) {
            JSONObject object = new JSONObject();
            try {
                object.put("content", Utils.getSafeString(bean.getContent()));
                object.put("childpkvalue", Utils.getSafeString(bean.getChildpkvalue()));
                object.put("sort", Utils.getSafeString(bean.getSort()));

                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("wsDebug", array.toString());
        return array.toString();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add_pick_form_layout:
                // Appends a blank row at the end, scrolls toward it and redraws the list.
                WorkContentBean.Rows form = new WorkContentBean.Rows();
                workContentAdapter.getObjects().add(form);
                xListView.setSelection(workContentAdapter.getObjects().size());
                workContentAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Replaces the adapter's rows with the server's "rows" array for this record and type,
     * discarding unsaved edits. A missing array makes the call on the null result throw, and the
     * catch leaves the list unchanged.
     */
    private void getWorkContentInfo() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        params.addBodyParameter("type", type);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPartSignWorkInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);

                    List<WorkContentBean.Rows> listBeen = JSON.parseArray(object.optJSONArray("rows").toString(), WorkContentBean.Rows.class);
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
     * Only empty content blocks a save, at the first such row. An empty list passes.
     */
    private boolean checkNull() {
        for (WorkContentBean.Rows row : workContentAdapter
                .getObjects()) {
            if (TextUtils.isEmpty(row.getContent())) {
                toast("请填写工作内容");
                return true;
            }
        }
        return false;
    }
}
