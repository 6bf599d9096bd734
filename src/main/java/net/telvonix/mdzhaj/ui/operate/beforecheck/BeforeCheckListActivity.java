/*
 * Shows the check items for the record named by the pkValue extra and, when the status extra is
 * "03", lets them be saved. onCreate starts two independent requests. One loads the items into the
 * list shared with BeforeCheckAdapter, and the other loads nine option lists for Flg values FLG_1
 * to FLG_9. A tap on a row's flag text stores the row in cursor and opens a bottom popup of that
 * Flg's options, and the chosen option is written into the bean at cursor. Saving turns every bean
 * into a JSON form and posts it, with the user and org ids, to the saveBeforAndAfterOperate
 * service.
 */
package net.telvonix.mdzhaj.ui.operate.beforecheck;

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

public class BeforeCheckListActivity extends BaseActivity {
    private ListView listView;
    private HeaderLayout headerLayout;
    private BeforeCheckAdapter adapter;
    private String pkValue;
    private String ttkType;
    private String status;
    /**
     * The one list instance given to the adapter. It is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current rows.
     */
    private List<BeforeCheckBean> list = new ArrayList<>();
    private String tblNam = "RMOPERMST";
    /**
     * Option lists keyed by Flg. Each stays null until getFieldOptions succeeds, and a null list
     * makes showSelectPopup return without opening anything.
     */
    private List<NameValueBean> FLG_1;
    private List<NameValueBean> FLG_2;
    private List<NameValueBean> FLG_3;
    private List<NameValueBean> FLG_4;
    private List<NameValueBean> FLG_5;
    private List<NameValueBean> FLG_6;
    private List<NameValueBean> FLG_7;
    private List<NameValueBean> FLG_8;
    private List<NameValueBean> FLG_9;

    /**
     * Position of the row whose popup was last opened. ScanClick sets it and the popup's item
     * callback reads it.
     */
    int cursor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_list);
        // initIntent must run first, because initView reads status and initData sends pkValue.
        initIntent();
        initView();
        initData();
        // The two requests are not ordered. A tap that arrives before the options have loaded
        // finds a null list and opens nothing.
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
        headerLayout.showTitle("检查项目");
        // Only status "03" gets the save action; for any other status the header shows no way to
        // post the edits.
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
        adapter = new BeforeCheckAdapter(mActivity, list, new BeforeCheckAdapter.ItemBottomClickListener() {
            @Override
            public void ScanClick(TextView view, String flg, int pos) {
                // Stored before the popup opens so its callback knows which bean to update;
                // tapping the third row, for example, sets cursor to 2.
                cursor = pos;
                // A null Flg is mapped to "" because switching on a null String throws
                // NullPointerException. An empty Flg, or any Flg without a case such as FLG_10,
                // opens no popup.
                switch (flg == null ? "" : flg) {
                    case "FLG_1":
                        showSelectPopup(view, FLG_1);
                        break;
                    case "FLG_2":
                        showSelectPopup(view, FLG_2);
                        break;
                    case "FLG_3":
                        showSelectPopup(view, FLG_3);
                        break;
                    case "FLG_4":
                        showSelectPopup(view, FLG_4);
                        break;
                    case "FLG_5":
                        showSelectPopup(view, FLG_5);
                        break;
                    case "FLG_6":
                        showSelectPopup(view, FLG_6);
                        break;
                    case "FLG_7":
                        showSelectPopup(view, FLG_7);
                        break;
                    case "FLG_8":
                        showSelectPopup(view, FLG_8);
                        break;
                    case "FLG_9":
                        showSelectPopup(view, FLG_9);
                        break;
                }
            }

        });
        // The hint row sits above the items as a ListView header, so it is neither in list nor
        // counted by the adapter.
        listView.addHeaderView(textView);
        listView.setAdapter(adapter);
    }

    private void initData() {
        showProgressDialog("正在加载数据...");
        ActionRequestUtil.getBeforeCheckList(pkValue, BeforeCheckResp.class, new ParseCallback<BeforeCheckResp>() {
            @Override
            public void complete(Exception exception, BeforeCheckResp resultBean) {
                // The dialog closes on both outcomes. An error only shows its message and leaves
                // the current rows in place.
                closeProgressDialog();
                if (exception == null) {
                    setData(resultBean);
                } else {
                    toast(exception.getMessage());
                }
            }
        });
    }

    private void setData(BeforeCheckResp result) {
        // A null reply, or any result other than "success", leaves the current rows untouched.
        if (result != null && "success".equals(result.result)) {
            list.clear();
            list.addAll(result.rows);
            adapter.notifyDataSetChanged();
        }
    }

    private void getFieldOptions() {
        // The nine table names and nine field names are paired by index, and the reply's fields
        // are read in the same order: fields[0] goes to FLG_1 and fields[8] to FLG_9.
        ActionRequestUtil.getFieldOption(new String[]{tblNam, tblNam, tblNam, tblNam, tblNam, tblNam, tblNam, tblNam, tblNam},
                new String[]{"FLG_1", "FLG_2", "FLG_3", "FLG_4", "FLG_5", "FLG_6", "FLG_7", "FLG_8", "FLG_9"}, new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception exception, FieldOptionBean resultBean) {
                        if (exception != null) {
                            toast(exception.getMessage());
                        } else {
                            FLG_1 = resultBean.fields[0];
                            FLG_2 = resultBean.fields[1];
                            FLG_3 = resultBean.fields[2];
                            FLG_4 = resultBean.fields[3];
                            FLG_5 = resultBean.fields[4];
                            FLG_6 = resultBean.fields[5];
                            FLG_7 = resultBean.fields[6];
                            FLG_8 = resultBean.fields[7];
                            FLG_9 = resultBean.fields[8];

                        }
                    }
                });
    }

    private void showSelectPopup(final TextView view, final List<NameValueBean> valueBeen) {
        // An empty option list, or one not yet loaded, opens nothing.
        if (valueBeen == null || valueBeen.size() == 0) return;
        // This local list of display names shadows the field, which is why the callback below
        // reaches the rows through BeforeCheckListActivity.this.list.
        List<String> list = new ArrayList<String>();
        for (NameValueBean item : valueBeen) {
            list.add(item.name);
        }
        BottomPopupWindow window = new BottomPopupWindow();
        window.showPopupWindow(this, view, list, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the names list, which was built in the same order as valueBeen,
                // so it picks the matching bean.
                NameValueBean bean = valueBeen.get(position);
                view.setText(bean.name);
                BeforeCheckBean detail = BeforeCheckListActivity.this.list.get(cursor);
                // The option's value goes to checkid and its name to checkName. The tapped view is
                // updated at once, and the refresh then redraws every row from the beans.
                detail.checkid = bean.value;
                detail.checkName = bean.name;
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void saveBeforAndAfterOperate() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("type", "0");
        // formData carries the JSON that getTotalJson builds from the current beans, including
        // edits the row watchers made.
        params.addBodyParameter("formData", getTotalJson());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveBeforAndAfterOperate"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jb = new JSONObject(responseInfo.result);
                    // A reply that is not valid JSON is only printed, and no toast is shown.
                    if ("success".equals(jb.optString("result"))) {
                        toast("保存成功");
                    } else {
                        toast(jb.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                // Transport failures show a fixed message instead of the exception text.
                toast(R.string.request_failed);
            }
        });

    }

    /**
     * 包装成最外层的多一层的Json
     */
    private String getTotalJson() {
        // Produces {"columns": [...]}, with one object for each bean in list order.
        JSONObject json = new JSONObject();
        try {
            json.put("columns", getFormArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("abc", "getTotalJson: " + json.toString());
        return json.toString();
    }

    private JSONArray getFormArray() {
        JSONArray jsonArray = new JSONArray();
        for (BeforeCheckBean detail : list) {
            JSONObject json = new JSONObject();
            try {
                // JSONObject.put with a null value removes the key, so a bean with no checkNo or
                // no note yields an object without that field.
                json.put("no", detail.checkNo);
                json.put("flg", detail.Flg);
                // flgname prefers the picked option's value: with checkid "A" and checkName "B" it
                // sends "A", and with checkid null or empty it sends checkName, the typed or
                // displayed text.
                json.put("flgname", TextUtils.isEmpty(detail.checkid) ? detail.checkName : detail.checkid);
                json.put("note", detail.note);
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }


}
