/*
 * Loads, edits and saves the list of next-month work rows for the one record whose key arrives as
 * the "pkvalue" intent extra. onCreate reads the key, builds the list, then starts two separate
 * requests: one fetches the rows into the adapter, the other fetches the work-property options for
 * the picker. Neither waits for the other, so the options may arrive after the rows. Users add
 * blank rows, delete rows (their keys collect in deleteStr) and pick a work property through a
 * bottom popup that writes into the row held in cursor. Saving checks every row, posts all rows as
 * JSON along with the pending deletes, and on success clears the deletes and reloads from the
 * server.
 */
package net.telvonix.mdzhaj.ui.AHB.staffmouthsummary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下月工作明细
 */
public class NextMonthWorkDetailActivity extends BaseActivity implements View.OnClickListener {
    XListView xListView;
    NextMonthWorkDetailAdapter adapter;
    /**
     * Comma-separated childpkvalue keys of rows removed since the last successful save; it is sent
     * as "deletes" and emptied only when a save returns "success".
     */
    StringBuilder deleteStr = new StringBuilder();


    //数据
    String pkvalue;

    //打开函数
    public static void goself(Context context, String pkvalue) {
        // The extra key must match the one getIntentData reads back.
        Intent intent = new Intent(context, NextMonthWorkDetailActivity.class);
        intent.putExtra("pkvalue", pkvalue);
        context.startActivity(intent);
    }

    //获取参数
    private void getIntentData() {
        Intent intent = getIntent();
        pkvalue = intent.getStringExtra("pkvalue");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_content);
        // Order matters: the key must be read before getMothHandleInfo posts it, and initView must
        // create the adapter before the response callback fills it.
        getIntentData();
        initView();
        getMothHandleInfo();
        getInitValues();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("下月工作明细");
        headerLayout.setRightText("保存");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveOrUpdate();
            }
        });

        xListView = (XListView) findViewById(R.id.content_form_listview);
        xListView.setPullRefreshEnable(false);
        adapter = new NextMonthWorkDetailAdapter(this, new NextMonthWorkDetailAdapter.ItemBottomClickListener() {
            @Override
            public void deleteItem(String childpkvalue) {
                // A comma goes in only when something is already recorded, and an empty key
                // appends nothing visible, so order changes the result. Deleting an unsaved row
                // first leaves the builder empty, and a saved row "a" after it gives "a". Deleting
                // "a" first and then an unsaved row gives "a,".
                if (!TextUtils.isEmpty(deleteStr)) {
                    deleteStr.append(",").append(TextUtils.isEmpty(childpkvalue) ? "" : childpkvalue);
                } else {
                    deleteStr.append(TextUtils.isEmpty(childpkvalue) ? "" : childpkvalue);
                }
            }

            @Override
            public void pickWorkProperty(TextView textView, int position) {
                //选择工作性质
                cursor = position;
                showSelectPopup(textView, pickWorkPropertyList);
            }
        });
        xListView.setAdapter(adapter);

        View addView = findViewById(R.id.add_pick_form_layout);
        addView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_pick_form_layout:
                NextMonthWorkDetailBean.Row form = new NextMonthWorkDetailBean.Row();
                adapter.getObjects().add(form);
                // The new Row has every field null, including childpkvalue, so the server receives
                // it as a row without a key. Selecting the list size, which is one past the last
                // index, scrolls to the end of the list.
                xListView.setSelection(adapter.getObjects().size());
                adapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * Posts userid, orgno and pkvalue to getNextMonthWork and replaces the adapter's rows with the
     * parsed "rows" array. If "rows" is absent, optJSONArray yields null and the toString call
     * throws. That exception is caught, so the adapter keeps its current rows.
     */
    private void getMothHandleInfo() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);

        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getNextMonthWork"), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                // The dialog is closed before parsing, so a parse error cannot leave it open.
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    JSONArray jsonArray = jsonObject.optJSONArray("rows");
                    List<NextMonthWorkDetailBean.Row> listBeen = JSON.parseArray(jsonArray.toString(), NextMonthWorkDetailBean.Row.class);
                    adapter.setObjects(listBeen);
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
        // checkNull has already shown a toast when it returns true, so nothing is sent for an
        // invalid list.
        if (checkNull()) return;
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("rowsjson", getFormArray());
        params.addBodyParameter("pkvalue", pkvalue);
        // Sent even when empty; keys of rows deleted before this save go with it.
        params.addBodyParameter("deletes", deleteStr.toString());
        Log.e("wsDebug",deleteStr.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updateNextMonthWork"), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String result = jsonObject.optString("result");
                    // Only a "success" reply clears the pending deletes and reloads. Any other
                    // reply keeps deleteStr, so a retry sends the same deletes again. The reload
                    // replaces local rows with the server's copy, which gives saved rows their
                    // keys.
                    if ("success".equals(result)) {
                        deleteStr.delete(0, deleteStr.length());
                        toast("保存成功");
                        getMothHandleInfo();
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
     * Builds one JSON object per row, in list order, with seven string fields. A row whose put
     * throws is left out of the array rather than stopping the loop.
     */
    private String getFormArray() {
        JSONArray array = new JSONArray();

        for (NextMonthWorkDetailBean.Row data : adapter.getObjects()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("childpkvalue",Utils.getSafeString(data.getChildpkvalue()));
                obj.put("workcontent", Utils.getSafeString(data.getWorkcontent()));
                obj.put("workproperty", Utils.getSafeString(data.getWorkproperty()));
                obj.put("workpropertyno", Utils.getSafeString(data.getWorkpropertyno()));
                obj.put("projectstartime", Utils.getSafeString(data.getProjectstartime()));
                obj.put("projectendtime", Utils.getSafeString(data.getProjectendtime()));
                obj.put("remark", Utils.getSafeString(data.getRemark()));
                array.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("wsDebug",array.toString());
        return array.toString();
    }


    //工作性质
    List<NameValueBean> pickWorkPropertyList = new ArrayList<>();

    //当前选择工作性质的行
    int cursor = 0;


    //初始化参数
    private void getInitValues() {
        // The first option list in the response becomes the work-property choices. Until this
        // reply arrives the list is empty, and showSelectPopup then returns without showing
        // anything.
        ActionRequestUtil.getFieldOption(new String[]{"SFYDJHLIN"}, new String[]{"GZ_XZ"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean dataBean) {
                if (e == null) {
                    pickWorkPropertyList = dataBean.fields[0];
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    //选择
    private void showSelectPopup(final TextView textView, final List<NameValueBean> valueBeen) {
        // With no options there is nothing to pick, so no popup opens.
        if (valueBeen == null || valueBeen.size() == 0) {
            return;
        }
        List<String> stringList = new ArrayList<>();
        for (NameValueBean valueBean : valueBeen) {
            stringList.add(valueBean.name);
        }
        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
        bottomPopupWindow.showPopupWindow(this, textView, stringList, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Both the display name and the code are written. checkNull tests only the code,
                // so a row counts as picked only after this callback or when the code comes from
                // server data.
                NextMonthWorkDetailBean.Row row = adapter.getItem(cursor);
                NameValueBean valueBean = valueBeen.get(position);
                row.setWorkproperty(valueBean.getName());
                row.setWorkpropertyno(valueBean.getValue());
                adapter.notifyDataSetChanged();
            }
        });
    }

    //check null
    private boolean checkNull() {
        // Returns true, meaning invalid, at the first row that lacks work content or a
        // work-property code. Dates and remarks are not checked, and an empty list passes.
        for (NextMonthWorkDetailBean.Row row : adapter.getObjects()) {
            if (TextUtils.isEmpty(row.getWorkcontent())) {
                toast("请输入工作内容");
                return true;
            }
            if (TextUtils.isEmpty(row.getWorkpropertyno())) {
                toast("请选择工作性质");
                return true;
            }
        }
        return false;
    }

}
