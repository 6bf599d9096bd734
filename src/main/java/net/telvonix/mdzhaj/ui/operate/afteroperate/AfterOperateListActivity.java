/*
 * Shows the completion checklist for the record given by pkValue, letting the user fill each row
 * and submit the whole list. Creation starts two independent requests: one loads the rows, and one
 * loads the option lists for flags FLG1_1 to FLG1_8. The rows list is shared with the adapter, so
 * row edits and popup picks both change the same beans. cursor carries the tapped row from the
 * adapter callback to the popup selection. Saving, offered only when status is "03", serializes
 * every row to JSON and POSTs it.
 */
package net.telvonix.mdzhaj.ui.operate.afteroperate;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AfterOperateListActivity extends BaseActivity{
    private HeaderLayout headerLayout;
    private ListView listView;
    private AfterOperateAdapter adapter;

    /**
     * Option lists per flag, filled by getFieldOptions; they stay null until that request
     * succeeds, and showSelectPopup ignores taps on a null or empty list.
     */
    private List<NameValueBean> FLG1_1;
    private List<NameValueBean> FLG1_2;
    private List<NameValueBean> FLG1_3;
    private List<NameValueBean> FLG1_4;
    private List<NameValueBean> FLG1_5;
    private List<NameValueBean> FLG1_6;
    private List<NameValueBean> FLG1_7;
    private List<NameValueBean> FLG1_8;

    /**
     * Shared with the adapter: rows edit these beans in place, and the save sends them.
     */
    private List<AfterOperateBean> list = new ArrayList<>();
    private String pkValue;
    /**
     * Table name passed once for each of the eight field names in getFieldOptions.
     */
    private String tblNam = "RMOPERMST";
    private String ttkType;
    /**
     * Data index of the row whose pick field was tapped last; the popup's selection is written to
     * list.get(cursor).
     */
    int cursor = 0;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_list);
        // Extras must be read first, because initView checks status and initData sends pkValue.
        initIntent();
        initView();
        // Rows and option lists load in two independent requests, and either can finish first.
        initData();
        getFieldOptions();
    }

    private void initIntent() {
        pkValue = getIntent().getStringExtra("pkValue");
        ttkType = getIntent().getStringExtra("ttkType");
        status = getIntent().getStringExtra("status");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("完成项目");
        // Only status "03" gets the save action; with any other status the list can be viewed but
        // not submitted.
        if ("03".equals(status)) {
            headerLayout.setRightText("保存");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveBeforAndAfterOperate();
                }
            });
        }

        TextView textView = new TextView(mActivity);
        textView.setText("请依次检查并确认，严禁跳步、更改检查顺序");
        textView.setBackgroundResource(R.color.panel);
        textView.setGravity(Gravity.CENTER);
        textView.setHeight(mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_40dp));
        listView = (ListView) findViewById(R.id.listView);

        adapter = new AfterOperateAdapter(mActivity, list, new AfterOperateAdapter.ItemBottomClickListener() {
            @Override
            public void ScanClick(TextView view, String Flg, int position) {
                cursor = position;
                // A null Flg maps to an empty string so the switch cannot throw; FLG1_9 and
                // unknown flags match no case and open nothing.
                switch (Flg == null ? "" : Flg) {
                    case "FLG1_1":
                        showSelectPopup(view, FLG1_1);
                        break;
                    case "FLG1_2":
                        showSelectPopup(view, FLG1_2);
                        break;
                    case "FLG1_3":
                        showSelectPopup(view, FLG1_3);
                        break;
                    case "FLG1_4":
                        showSelectPopup(view, FLG1_4);
                        break;
                    case "FLG1_5":
                        showSelectPopup(view, FLG1_5);
                        break;
                    case "FLG1_6":
                        showSelectPopup(view, FLG1_6);
                        break;
                    case "FLG1_7":
                        showSelectPopup(view, FLG1_7);
                        break;
                    case "FLG1_8":
                        showSelectPopup(view, FLG1_8);
                        break;
                }
            }
        });
        // The header row shifts ListView positions by one, but the adapter receives its own data
        // indices, so cursor needs no correction.
        listView.addHeaderView(textView);
        listView.setAdapter(adapter);
    }

    private void initData() {
        showProgressDialog("正在加载数据...");
        ActionRequestUtil.getAfterOperateCheckList(pkValue, AfterOperateResp.class, new ParseCallback<AfterOperateResp>() {
            @Override
            public void complete(Exception e, AfterOperateResp bean) {
                closeProgressDialog();
                if (e == null) {
                    setData(bean);
                } else {
                    toast(e.getMessage());
                }
            }
        });

    }

    private void setData(AfterOperateResp data){
        // A failed or non-success response leaves the current list unchanged and shows no message.
        if(data!=null&& "success".equals(data.result)){
            list.clear();
            // The rows are copied into the same list object the adapter holds, so notifying the
            // adapter is enough to redraw.
            list.addAll(data.rows);
            adapter.notifyDataSetChanged();
        }
    }

    private void getFieldOptions() {
        ActionRequestUtil.getFieldOption(new String[]{tblNam, tblNam, tblNam, tblNam, tblNam, tblNam, tblNam, tblNam},
                new String[]{"FLG1_1", "FLG1_2", "FLG1_3", "FLG1_4", "FLG1_5", "FLG1_6", "FLG1_7", "FLG1_8"},
                new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                        if (e != null) {
                            toast(e.getMessage());
                        } else {
                            // Options are taken by index, in the order the eight names were
                            // passed.
                            FLG1_1 = fieldOptionBean.fields[0];
                            FLG1_2 = fieldOptionBean.fields[1];
                            FLG1_3 = fieldOptionBean.fields[2];
                            FLG1_4 = fieldOptionBean.fields[3];
                            FLG1_5 = fieldOptionBean.fields[4];
                            FLG1_6 = fieldOptionBean.fields[5];
                            FLG1_7 = fieldOptionBean.fields[6];
                            FLG1_8 = fieldOptionBean.fields[7];

                        }
                    }
                });
    }

    private void showSelectPopup(final TextView view, final List<NameValueBean> valueBeen) {

        if(valueBeen == null || valueBeen.size()==0){
            return;
        }
        List<String> names = new ArrayList<>();
        for(NameValueBean valueBean : valueBeen){
            names.add(valueBean.name);
        }
        new BottomPopupWindow().showPopupWindow(this, view, names, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Example: tap the row at position 2 and pick option 1; cursor is 2, so
                // list.get(2) takes that option's value as finishid and its name as finishName.
                NameValueBean valueBean = valueBeen.get(position);
                view.setText(valueBean.name);
                AfterOperateBean detail = list.get(cursor);
                detail.finishid = valueBean.value;
                detail.finishName = valueBean.name;
                // Redrawing rebuilds every row from the beans, so the chosen name persists even
                // though the tapped view was already set directly.
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void saveBeforAndAfterOperate() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The user, org and record key go with type "1", and formData carries every row from
        // getTotalJson.
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("type","1");
        params.addBodyParameter("formData", getTotalJson());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveBeforAndAfterOperate"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                // A body that is not JSON is only printed; the dialog is already closed, so the
                // user sees no message.
                try{
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if("success".equals(jsonObject.optString("result"))){
                        toast("保存成功");
                    }else{
                        toast(jsonObject.optString("message"));
                    }
                }catch (Exception e){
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
     * Wraps the row array as {"columns": [...]}; the string is logged and returned even if
     * building it failed.
     */
    private String getTotalJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("columns", getFormArray());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("abc", "getTotalJson: " + jsonObject.toString());
        return jsonObject.toString();
    }

    private JSONArray getFormArray() {
        JSONArray jsonArray = new JSONArray();
        // Rows are serialized in list order, each as one object with no, flg, flgname and note.
        for (AfterOperateBean afterOperateBean : list) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("no", afterOperateBean.finishNo);
                jsonObject.put("flg", afterOperateBean.Flg);
                // prefer the selected option's value, fall back to the typed name
                jsonObject.put("flgname", TextUtils.isEmpty(afterOperateBean.finishid) ? afterOperateBean.finishName :
                        afterOperateBean.finishid);
                jsonObject.put("note", afterOperateBean.note);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;

    }
}
