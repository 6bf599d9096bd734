/*
 * Edits the list of supervision items that belong to one monthly plan header, identified by the
 * pkvalue in the Intent. On creation it requests the state choices through ActionRequestUtil and
 * the existing rows from getMonthHandlework. Rows are added locally, and each row's state is
 * picked from a bottom popup. The child keys of removed rows are collected in deleteStr. Saving
 * validates every row, posts all rows as a JSON array together with the collected deletions to
 * updateMonthHandlework, then clears the deletions and reloads the list from the server.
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

public class SupervisionItemsActivity extends BaseActivity implements View.OnClickListener {

    SupervisionItemsAdapter adapter;
    XListView               xListView;

    String pkvalue;
    StringBuilder deleteStr = new StringBuilder();//记录删除item的子表主键
    /**
     * State options for the popup. The list is empty until getInitValues returns, and while it is
     * empty the popup does not open.
     */
    List<NameValueBean> pickstateList = new ArrayList<>();
    /**
     * Adapter position of the row whose state view was tapped last. The popup callback writes the
     * chosen state into that row.
     */
    int cursor = 0;

    public static void goself(Context context, String pkvalue){
        Intent intent = new Intent(context, SupervisionItemsActivity.class);
        intent.putExtra("pkvalue", pkvalue);
        context.startActivity(intent);
    }

    private void getIntentData() {
        pkvalue = getIntent().getStringExtra("pkvalue");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_content);
        getIntentData();
        initView();
        // Options and rows are requested at the same time, so the two callbacks may finish in
        // either order.
        getInitValues();
        getMothHandleInfo();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("督办事项");
        headerLayout.setRightText("保存");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOrUpdate();
            }
        });

        xListView = (XListView) findViewById(R.id.content_form_listview);
        // Pull-to-refresh is off; the list reloads only after a successful save.
        xListView.setPullRefreshEnable(false);
        adapter = new SupervisionItemsAdapter(this, new SupervisionItemsAdapter.ItemBottomClickListener() {

            @Override
            public void deleteItem(String pkvalue) {
                // Keys are joined with commas, with no separator before the first one. An empty
                // key appends nothing, but once text exists it still adds a comma. For example,
                // deleting rows keyed 12, then a new row, then 15 yields "12,,15", while deleting
                // a new row first leaves the text empty.
                if (!TextUtils.isEmpty(deleteStr)){
                    deleteStr.append(",").append(TextUtils.isEmpty(pkvalue) ? "" : pkvalue);
                }
                else {
                    deleteStr.append(TextUtils.isEmpty(pkvalue) ? "" : pkvalue);
                }
            }

            @Override
            public void stateClick(TextView textView, int pos) {
                cursor = pos;
                showSelectPopup(textView, pickstateList);
            }
        });
        xListView.setAdapter(adapter);
        View addView = findViewById(R.id.add_pick_form_layout);
        addView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_pick_form_layout:
                SupervisionItemsBean.Row form = new SupervisionItemsBean.Row();
                // The row is added straight to the adapter's backing list, so notifyDataSetChanged
                // is needed for it to appear. setSelection with the list size scrolls toward the
                // end.
                adapter.getObjects().add(form);
                xListView.setSelection(adapter.getObjects().size());
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void getMothHandleInfo() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);

        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getMonthHandlework"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // optJSONArray gives null when rows is missing. The following toString then
                    // throws into the catch and the previous list stays.
                    JSONArray array = object.optJSONArray("rows");
                    List<SupervisionItemsBean.Row> listBeen = JSON.parseArray(array.toString(), SupervisionItemsBean.Row.class);
                    // Replaces the adapter's rows, discarding unsaved local additions. This is
                    // also how the list refreshes after a save.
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
        if (!checkNull()){
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("rowsjson", getFormArray());
            params.addBodyParameter("pkvalue", pkvalue);
            // Carries the comma-joined child keys gathered by deleteItem.
            params.addBodyParameter("deletes", deleteStr.toString());
            Log.e("wsDebug", deleteStr.toString());

            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updateMonthHandlework"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    closeProgressDialog();
                    try {
                        JSONObject object = new JSONObject(responseInfo.result);
                        if ("success".equals(object.optString("result"))){
                            // Deletions are cleared only on success, so a failed save resends them
                            // next time.
                            deleteStr.delete(0, deleteStr.length());
                            toast("保存成功");
                            getMothHandleInfo();
                        }
                        else {
                            // On a rejected save the server's message is shown, and the local rows
                            // and deletions are kept.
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
    }

    private String getFormArray(){
        JSONArray array = new JSONArray();
        // Rows go out in adapter order, with every field passed through Utils.getSafeString. A row
        // whose put fails is left out of the array, while the rest are still sent.
        for (SupervisionItemsBean.Row bean : adapter.getObjects()){
            JSONObject object = new JSONObject();
            try {
                object.put("childpkvalue", Utils.getSafeString(bean.getChildpkvalue()));
                object.put("handleinfo", Utils.getSafeString(bean.getHandleinfo()));
                object.put("stateno", Utils.getSafeString(bean.getStateno()));
                object.put("statename", Utils.getSafeString(bean.getStatename()));
                object.put("progressinfo", Utils.getSafeString(bean.getProgressinfo()));
                object.put("trouble", Utils.getSafeString(bean.getTrouble()));
                object.put("netxproject", Utils.getSafeString(bean.getNetxproject()));
                object.put("sort", Utils.getSafeString(bean.getSort()));

                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("wsDebug", array.toString());
        return array.toString();
    }

    private void getInitValues() {
        // One option field is requested, so fields[0] below holds the list for that single pair of
        // codes.
        ActionRequestUtil.getFieldOption(new String[]{"SFYDJHLIN2"}, new String[]{"VALID_STA"},
                new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                        if (e == null){
                            // A new list reference is assigned. This still reaches the popup
                            // because stateClick passes the current field each time it opens.
                            pickstateList = fieldOptionBean.fields[0];
                        }
                        else {
                            toast(e.getMessage());
                        }
                    }
                });
    }

    private void showSelectPopup(TextView view, final List<NameValueBean> valueBeen) {
        // Until the options load, or when none exist, tapping a state does nothing.
        if (valueBeen == null || valueBeen.size() == 0)
            return;
        List<String> names = new ArrayList<String>();
        for (NameValueBean valueBean : valueBeen) {
            names.add(valueBean.name);
        }

        new BottomPopupWindow().showPopupWindow(this, view, names, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Index i matches valueBeen because names was built from it in the same order. The
                // chosen name and value both go into the row at cursor.
                SupervisionItemsBean.Row detail = adapter.getItem(cursor);
                NameValueBean valueBean = valueBeen.get(i);
                detail.setStatename(valueBean.getName());
                detail.setStateno(valueBean.getValue());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private boolean checkNull() {
        boolean isNull = false;
        // Stops at the first failing row with a single toast, checking work content before state.
        // An empty list passes, so an empty array is sent.
        for (SupervisionItemsBean.Row bean : adapter.getObjects()){
            if (TextUtils.isEmpty(bean.getHandleinfo())) {
                toast("请输入工作内容");
                isNull = true;
                break;
            }
            if (TextUtils.isEmpty(bean.getStateno())){
                toast("请选择状态");
                isNull = true;
                break;
            }
        }
        return isNull;
    }
}
