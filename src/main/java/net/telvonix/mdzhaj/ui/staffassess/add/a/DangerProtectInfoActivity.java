/*
 * Shows and saves the work-hazard and personal-protection form for the record named by the pkValue
 * intent extra. onCreate reads the extras, builds the header and list, then posts a fetch whose
 * rows fill a DangerProtectAdapter; the grids inside that adapter edit the row beans in place. The
 * save action is offered only in edit mode. It turns those beans into a JSON array of checked
 * answer numbers, posts it, and closes the screen when the server answers success.
 */
package net.telvonix.mdzhaj.ui.staffassess.add.a;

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
 * 工作危害与个人防护
 */
public class DangerProtectInfoActivity extends BaseActivity{

    DangerProtectAdapter formAdapter;
    RecyclerView recyclerView;
    TextView titleText;

    /**
     * Key of the record being shown, sent with both the fetch and the save; it is null when the
     * intent lacks the extra.
     */
    String pkValue;
    //默认是可编辑
    boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hse_train_info);
        // The order matters: initView reads the isEdit value set by initData, and the fetch
        // callback writes into titleText and formAdapter, which initView creates.
        initData();
        initView();
        getDangerProtectList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
         pkValue = getIntent().getStringExtra("pkValue");
         // If the isedit extra is missing, the screen stays editable.
         isEdit = getIntent().getBooleanExtra("isedit", true);
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("工作危害与个人防护");
        headerLayout.showLeftBackButton();
        // The save action is wired only in edit mode, so a read-only screen never posts.
        if(isEdit){
            headerLayout.setRightText("保存");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDangerProtect();
                }
            });
        }

        titleText = (TextView) findViewById(R.id.title);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The same flag goes to the adapter, which passes it on to each answer grid.
        formAdapter = new DangerProtectAdapter(this,isEdit);
        recyclerView.setAdapter(formAdapter);

    }

    /**
     * 获取工作危害与个人防护列表数据
     * 传参数：用户、组织代码、pkValue
     */
    private void getDangerProtectList() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);

        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getDangerProtectList"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("abc", responseInfo.result);
                        // The dialog closes before parsing, so a malformed body still dismisses
                        // it. Any parse error is only printed, and the list keeps its previous
                        // data.
                        closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            titleText.setText(jsonObject.optString("maintitle"));
                            // If the body has no rows array, optJSONArray returns null and the
                            // toString call below throws. That lands in the catch and leaves the
                            // list unchanged.
                            JSONArray mTestList = jsonObject.optJSONArray("rows");
                            // fastjson maps each row object onto a RowsBean. These instances are
                            // the ones the grids change and getFormArray later reads.
                            List<DangerProtectListBean.RowsBean> listBeen = JSON.parseArray(mTestList.toString(), DangerProtectListBean.RowsBean.class);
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
     * 保存危害与个人防护信息
     * 成功时返回 result 为 success，否则显示 message
     */
    private void saveDangerProtect() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        //拼接list
        params.addBodyParameter("dangers", getFormArray());
        // The dangers field added just above is built from the bean state at the moment save is
        // tapped, so every grid tap made so far is included.
        params.addBodyParameter("pkValue", pkValue);

        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveDangerProtect"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String back = jsonObject.optString("result");
                            // Only an exact result of success closes the screen. Any other value,
                            // including a missing result, shows the server's message, which may be
                            // empty.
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
        // The adapter's row beans already hold every check made in the grids, so no separate
        // selection list is kept.
        List<DangerProtectListBean.RowsBean> checkedMxs = formAdapter.getData();
        JSONArray mArray = new JSONArray();
        for (DangerProtectListBean.RowsBean bean : checkedMxs) {
            // Each row becomes an object with mainno, mainanswerno, subno and subanswerno. A row
            // whose put throws is printed and left out of the array.
            JSONObject json = new JSONObject();
            try {
                json.put("mainno", Utils.getSafeString(bean.getMainno()));
                json.put("mainanswerno", Utils.getSafeString(getCheckedData(bean.getMainanswer())));
                json.put("subno", Utils.getSafeString(bean.getSubno()));
                json.put("subanswerno", Utils.getSafeString(getCheckedData(bean.getSubanswer())));
                mArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mArray.toString();
    }
    //获取选中的answerno
    public String getCheckedData(List<AnswerBean> checkedMxs) {
        // Joins the answerno of each answer whose ischeck is exactly "1", in list order. With
        // flags 1, 0, 1 on A, B, C the result is "A,C"; with nothing checked it is an empty
        // string.
        StringBuilder sb = new StringBuilder();
        for (AnswerBean bean : checkedMxs) {
            if ("1".equals(bean.getIscheck())) {
                sb.append(bean.getAnswerno()).append(",");
            }
        }
        // Drops the comma added after the last number. The length check keeps an empty builder
        // from being trimmed.
        if (sb.length() > 0)
            sb = sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}
