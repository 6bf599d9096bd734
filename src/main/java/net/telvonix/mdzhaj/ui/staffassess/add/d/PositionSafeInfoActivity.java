/*
 * Shows, and in edit mode lets the user change, the position safety rows of the record named by
 * the "pkValue" intent extra. onCreate reads the extras, builds the header and list, then posts to
 * the getPositionSafeList service and hands the parsed "rows" to PositionSafeFormAdapter. Because
 * the adapter's watchers write edits into the row beans, saving just serializes the adapter's list
 * into a JSON array sent as "safes" to savePositionSafe, and the activity closes when the reply's
 * result is "success". In edit mode an add layout appends blank rows to the same list.
 */
package net.telvonix.mdzhaj.ui.staffassess.add.d;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Iterator;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.PositionSafeListBean;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionSafeInfoActivity extends BaseActivity implements View.OnClickListener {

    XListView xListView;
    PositionSafeFormAdapter formAdapter;
    String pkValue;
    boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_safe_info);
        // Order matters: initView reads isEdit set by initData, and the load callback needs
        // formAdapter, which initView creates.
        initData();
        initView();
        getDiagnoseInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initData() {
        pkValue = getIntent().getStringExtra("pkValue");
        // With no "isedit" extra the screen opens in edit mode.
        isEdit = getIntent().getBooleanExtra("isedit", true);
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("岗位安全");
        headerLayout.showLeftBackButton();
        // The save action is wired only in edit mode, so a read-only screen has no way to post
        // changes.
        if (isEdit) {
            headerLayout.setRightText("保存");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveOrUpdate();
                }
            });
        }
        xListView = (XListView) findViewById(R.id.good_form_listview);
        // Pull-to-refresh is off; rows are loaded once when the activity is created.
        xListView.setPullRefreshEnable(false);
        formAdapter = new PositionSafeFormAdapter(this, isEdit);
        xListView.setAdapter(formAdapter);
        View addView = findViewById(R.id.add_pick_form_layout);
        if (isEdit) {
            addView.setVisibility(View.VISIBLE);
            addView.setOnClickListener(this);
        } else {
            addView.setVisibility(View.GONE);
        }
    }

    private void getDiagnoseInfo() {
        // The dialog is closed in both the success and failure callbacks before anything else
        // happens.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPositionSafeList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                // The "rows" array is reparsed with fastjson into beans; any exception, including
                // a reply with no "rows" key, is only printed and the list keeps its previous
                // contents.
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    List<PositionSafeListBean.RowsBean> listBeen = JSON.parseArray(obj.optJSONArray("rows").toString(), PositionSafeListBean.RowsBean.class);
                    formAdapter.setObjects(listBeen);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                // A transport failure shows the request_failed message and keeps the screen open
                // with its rows unchanged.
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
        // The form array is built when save is pressed, so it reflects every edit made up to that
        // moment.
        params.addBodyParameter("safes", getFormArray());
        params.addBodyParameter("pkValue", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("savePositionSafe"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(responseInfo.result);
                    // Only a result of exactly "success" finishes the activity; any other value
                    // shows the server's "message" and leaves the form open for another try.
                    if ("success".equals(obj.optString("result"))) {
                        toast("保存成功");
                        finish();
                    } else {
                        toast(obj.optString("message"));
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
     * Turns every adapter row, in list order, into an object with mxno, task, saferisk and
     * control, each passed through Utils.getSafeString; two rows give a two-element array string.
     * A row whose put throws JSONException is left out.
     */
    private String getFormArray() {
        JSONArray jsonArray = new JSONArray();
        Iterator<PositionSafeListBean.RowsBean> formIterator = formAdapter.getObjects().iterator();
        while (formIterator.hasNext()) {
            PositionSafeListBean.RowsBean form = formIterator.next();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mxno", Utils.getSafeString(form.getMxno()));
                jsonObject.put("task", Utils.getSafeString(form.getTask()));
                jsonObject.put("saferisk", Utils.getSafeString(form.getSaferisk()));
                jsonObject.put("control", Utils.getSafeString(form.getControl()));
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_pick_form_layout:
                // Appends a blank bean, then refreshes so the new form appears with the next
                // number in its title.
                PositionSafeListBean.RowsBean p = new PositionSafeListBean.RowsBean();
                formAdapter.getObjects().add(p);
                formAdapter.notifyDataSetChanged();
                // Passes the new row count as the selection so the list moves to its end, where
                // the added row sits.
                xListView.setSelection(formAdapter.getObjects().size());
                break;
        }
    }
}
