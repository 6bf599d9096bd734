/*
 * Loads the test questions for the record in the "pkValue" extra from getSpareTestList, shows them
 * through SqureTestAdapter, and in edit mode saves the chosen answers to saveSpareTest. onCreate
 * reads the extras, builds the header and RecyclerView, then starts the load. Selections live in
 * each question's AnswerBean list, so saving walks the adapter's data and sends each question's no
 * with the comma-joined answerno of its checked options as the "spares" JSON array. Unlike the
 * position safety screen there is no add or delete of rows.
 */
package net.telvonix.mdzhaj.ui.staffassess.add.e;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import net.telvonix.mdzhaj.ui.staffassess.add.AnswerBean;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SqureTestInfoActivity extends BaseActivity{

    RecyclerView recyclerView;
    SqureTestAdapter formAdapter;
    String pkValue;
    boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squre_test_info);
        // initView must follow initData because it reads isEdit, and the load callback needs the
        // adapter created in initView.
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
        // Without an "isedit" extra the screen defaults to edit mode.
        isEdit = getIntent().getBooleanExtra("isedit", true);
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("岗位安全");
        headerLayout.showLeftBackButton();
        // Save is offered only in edit mode; read-only mode never posts.
        if (isEdit) {
            headerLayout.setRightText("保存");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveOrUpdate();
                }
            });
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        formAdapter = new SqureTestAdapter(this,isEdit);
        recyclerView.setAdapter(formAdapter);
    }

    private void getDiagnoseInfo() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getSpareTestList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                // Parses the "rows" array into beans and replaces the adapter data; any parse
                // exception is only printed and the list is left as it was.
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    List<SqureTestListBean.RowsBean> listBeen = JSON.parseArray(obj.optJSONArray("rows").toString(), SqureTestListBean.RowsBean.class);
                    formAdapter.setData(listBeen);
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
        // The answers are collected at save time from the beans the grid adapters have been
        // updating.
        params.addBodyParameter("spares", getFormArray());
        params.addBodyParameter("pkValue", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveSpareTest"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(responseInfo.result);
                    // Only the literal result "success" closes the screen; otherwise the server's
                    // message is shown and the answers stay in place.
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
     * One object per question in adapter order, holding its no and the joined checked answer
     * numbers; a question with nothing checked sends an empty answerno.
     */
    private String getFormArray() {
        JSONArray jsonArray = new JSONArray();
        Iterator<SqureTestListBean.RowsBean> formIterator = formAdapter.getData().iterator();
        while (formIterator.hasNext()) {
            SqureTestListBean.RowsBean form = formIterator.next();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("no", Utils.getSafeString(form.getNo()));
                jsonObject.put("answerno", Utils.getSafeString(getCheckedData(form.getAnswer())));
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * Joins the answerno of every option whose ischeck is "1", in list order; options A checked, B
     * unchecked and C checked give "A,C", and none checked gives "".
     */
    public String getCheckedData(List<AnswerBean> checkedMxs) {
        StringBuilder sb = new StringBuilder();
        for (AnswerBean obj : checkedMxs) {
            if ("1".equals(obj.getIscheck())) {
                sb.append(obj.getAnswerno()).append(",");
            }
        }
        // Drops the trailing comma; the length check skips this for an empty builder, where
        // deleteCharAt(-1) would throw.
        if((sb.length()>0)) { sb = sb.deleteCharAt(sb.length() - 1);}
        return sb.toString();
    }
}
