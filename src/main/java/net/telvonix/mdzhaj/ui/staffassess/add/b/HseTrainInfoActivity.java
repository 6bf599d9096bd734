/*
 * Shows and saves the HSE training-and-authorization form for the record given by the pkValue
 * extra. onCreate reads the extras, sets up the header and list, then requests the rows, which
 * fill an HseTrainAdapter whose grids edit the row beans directly. In edit mode a save action
 * serializes those beans into a JSON array of checked training and state answer numbers, posts it,
 * and finishes the activity on a success result.
 */
package net.telvonix.mdzhaj.ui.staffassess.add.b;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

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

/**
 * HSE培训与授权
 */
public class HseTrainInfoActivity extends BaseActivity{

    HseTrainAdapter formAdapter;
    RecyclerView recyclerView;
    TextView titleText;

    /**
     * Record key used by both requests; it is null if the starting intent did not supply it.
     */
    String pkValue;
    //默认是可编辑
    boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hse_train_info);
        // initData must run first because initView branches on isEdit. initView must run before
        // the fetch because its callback uses titleText and formAdapter.
        initData();
        initView();
        getHseTestList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
         pkValue = getIntent().getStringExtra("pkValue");
         // With no isedit extra, the screen defaults to editable.
         isEdit = getIntent().getBooleanExtra("isedit", true);
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("HSE培训与授权");
        headerLayout.showLeftBackButton();

        // Without edit mode no save listener exists, so the screen cannot post changes.
        if(isEdit){
            headerLayout.setRightText("保存");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveOrUpdate();
                }
            });
        }

        titleText = (TextView) findViewById(R.id.title);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the same edit flag and forwards it to every answer grid.
        formAdapter = new HseTrainAdapter(this,isEdit);
        recyclerView.setAdapter(formAdapter);

    }

    /**
     * 获取HSE培训与授权列表数据
     * 传参数：用户、组织代码、pkValue
     */
    private void getHseTestList() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);

        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getHseTestList"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("abc", responseInfo.result);
                        // The dialog is closed before parsing, so bad JSON still dismisses it; the
                        // exception is only printed and the list keeps its previous data.
                        closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            titleText.setText(jsonObject.optString("title"));
                            // A response without rows gives null here, so the toString below
                            // throws and the catch leaves the list untouched.
                            JSONArray mTestList = jsonObject.optJSONArray("rows");
                            // The parsed beans are the objects the grids change and that
                            // getFormArray reads back at save time.
                            List<HseTrainListBean.RowsBean> listBeen = JSON.parseArray(mTestList.toString(), HseTrainListBean.RowsBean.class);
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

    /**
     * 保存HSE培训与授权信息
     * 成功时返回 result 为 success，否则显示 message
     */
    private void saveOrUpdate() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        // getFormArray runs when save is tapped, so it captures every grid change made up to then.
        params.addBodyParameter("hses", getFormArray());
        params.addBodyParameter("pkValue", pkValue);

        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveHseTest"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String back = jsonObject.optString("result");
                            // Only a result equal to success finishes the screen. Otherwise the
                            // server's message is shown, and it is empty if the field is absent.
                            if ("success".equals(back)) {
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

    private String getFormArray() {
        // The adapter's beans already carry the user's checks, so they are serialized directly.
        List<HseTrainListBean.RowsBean> checkedMxs = formAdapter.getData();
        JSONArray mArray = new JSONArray();
        for (HseTrainListBean.RowsBean bean : checkedMxs) {
            // Each row becomes an object with trainno, trainanswerno, stateno and stateanswerno.
            // If a put throws, that row is printed and skipped.
            JSONObject json = new JSONObject();
            try {
                json.put("trainno", Utils.getSafeString(bean.getTrainno()));
                json.put("trainanswerno", Utils.getSafeString(getCheckedData(bean.getTrainanswer())));
                json.put("stateno", Utils.getSafeString(bean.getStateno()));
                json.put("stateanswerno", Utils.getSafeString(getCheckedData(bean.getStateanswer())));
                mArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mArray.toString();
    }
    //获取选中的answerno
    public String getCheckedData(List<AnswerBean> checkedMxs) {
        // Collects the answerno of every answer flagged "1", in order, joined by commas. Answers
        // X, Y, Z flagged 0, 1, 1 give "Y,Z", and no checked answers give an empty string.
        StringBuilder sb = new StringBuilder();
        for (AnswerBean bean : checkedMxs) {
            if ("1".equals(bean.getIscheck())) {
                sb.append(bean.getAnswerno()).append(",");
            }
        }
        // Removes the comma left after the last number, and only when something was appended.
        if (sb.length() > 0)
            sb = sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}
