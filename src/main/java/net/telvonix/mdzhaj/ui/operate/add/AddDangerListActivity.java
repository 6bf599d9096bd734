/*
 * Screen for editing the ordered list of danger points of one record, identified by the pkValue
 * extra. It loads existing rows from the server, or starts with one blank row when there is no
 * pkValue. It shares its list with an AddDangerAdapter, whose watchers write edits into the beans.
 * Saving checks the rows, turns them into a JSON "columns" array and posts it. Deleting a saved
 * row calls the server and then reloads the list. The ischage and delete flags track unsaved
 * changes and decide how an empty reload is treated.
 */
package net.telvonix.mdzhaj.ui.operate.add;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import net.telvonix.mdzhaj.ui.operate.check.CheckListBean;
import net.telvonix.mdzhaj.ui.operate.check.CheckListResp;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加危险点列表
 */

public class AddDangerListActivity extends BaseActivity {
    private HeaderLayout headerLayout;


    private ListView listView;
    /**
     * This is the same instance the adapter edits, removes from and displays, so validation and
     * saving always see the latest input.
     */
    private List<CheckListBean> list = new ArrayList<CheckListBean>();
    private AddDangerAdapter adapter;
    private String pkValue;
    /**
     * Set when a row is added, or when a load returns no rows without a prior delete. Cleared
     * after a successful save or an empty reload that follows a delete. When it is set, the back
     * button asks before leaving.
     */
    public boolean ischage = false;
    /**
     * Becomes true after a successful server delete, so setData treats an empty result as nothing
     * left to save.
     */
    public boolean delete = false;
    private String ttkType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_danger_list);
        // Order matters: initView needs ttkType from the intent to hand to the adapter, and
        // initData needs the adapter to exist before it calls notifyDataSetChanged.
        initIntent();
        initView();
        initData();
    }

    private void initIntent(){
        pkValue = getIntent().getStringExtra("pkValue");
        ttkType = getIntent().getStringExtra("ttkType");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unsaved changes, the back button asks whether to save. Confirming only
                // saves and stays on the screen, cancelling closes without saving, and with no
                // changes the screen closes at once.
                if(ischage){
                    new AlertDialog.Builder(AddDangerListActivity.this)
                            .setMessage("已修改内容，是否保存?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveDangerAnalyze();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .create().show();
                }else{
                    finish();
                }
            }
        });
        headerLayout.showTitle("危险点");

        headerLayout.setRightText("保存");

        // The header's right-hand text runs the same validate-and-save path as the back-button
        // dialog.
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDangerAnalyze();
            }
        });


        // A non-clickable hint row shown above the items, built in code and sized to the 40dp
        // dimension.
        final TextView textView = new TextView(mActivity);
        textView.setText("请依次添加顺序");
        textView.setBackgroundResource(R.color.panel);
        textView.setGravity(Gravity.CENTER);
        textView.setHeight(mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_40dp));

        listView = (ListView) findViewById(R.id.listView);
        adapter = new AddDangerAdapter(mActivity, list, new AddDangerAdapter.ItemBottomClickListener() {
            @Override
            public void DeleteClick(final String dangerNo,final String id, final int pos) {
                // Only reached for rows with a dangerNo; rows without one were already removed
                // locally by the adapter.
                new AlertDialog.Builder(AddDangerListActivity.this)
                        .setMessage("是否删除?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deletePick(dangerNo,id);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
            }

            @Override
            public void AddClick(int pos) {
                // The blank bean is inserted just after the clicked row. Clicking position 0 of a
                // two-row list puts it at index 1 and pushes the old second row to index 2, so its
                // label becomes "危险点3".
                ischage = true;
                CheckListBean bean = new CheckListBean();
                list.add(pos + 1, bean);
                adapter.notifyDataSetChanged();
            }
        });
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(textView);
        listView.setAdapter(adapter);
        // Set after setAdapter but before any row is drawn, so every row reads the intended value.
        adapter.ttkType = ttkType;


    }

    private void initData() {
        // With no record key there is nothing to fetch, so the screen starts with one empty row
        // and ischage left as it was.
        if (TextUtils.isEmpty(pkValue)) {

            CheckListBean bean = new CheckListBean();
            list.add(bean);
            adapter.notifyDataSetChanged();
            return;

        }
        showProgressDialog("正在加载数据...");
        // The progress dialog is closed before the result is checked, so it goes away whether the
        // request succeeds or fails.
        ActionRequestUtil.getOperateCheckList(pkValue, CheckListResp.class, new ParseCallback<CheckListResp>() {
            @Override
            public void complete(Exception e, CheckListResp resp) {
                closeProgressDialog();
                if (e == null) {
                    setData(resp);
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }



    private void setData(CheckListResp resp) {
        // A missing response or any result other than "success" leaves the list and flags
        // unchanged.
        if (resp == null || !"success".equals(resp.result)) {
            return;
        }
        // An empty result still leaves one blank row to type into. It counts as an unsaved change
        // only on a first load, not after a delete emptied the list.
        if (resp.rows.size() == 0) {
            if (delete) {
                ischage = false;
            } else {
                ischage = true;
            }
            list.clear();
            CheckListBean bean = new CheckListBean();
            list.add(bean);

            adapter.notifyDataSetChanged();
        } else {
            // The server rows fully replace the local list, so unsaved local rows and edits are
            // dropped on every reload.
            list.clear();
            list.addAll(resp.rows);
            adapter.notifyDataSetChanged();
        }
    }

    private void saveDangerAnalyze() {
        // The first row that fails the check stops the save before any request is sent.
        if(!checkForm()){
            return;
        }
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);
        // formData carries the whole list as one JSON string from getTotalJson.
        params.addBodyParameter("formData", getTotalJson());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveDangerAnalyze"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String result = object.optString("result");
                    // Only a "success" result clears ischage; any other result shows the server's
                    // message and keeps the unsaved state.
                    if ("success".equals(result)) {
                        toast("保存成功");
                        ischage = false;
                    }else{
                        String msg = object.optString("message");
                        toast(msg);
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


    //将添加的危险点明细组合成给后台的json数据结构
    private String getTotalJson() {
        // Wraps the row array as {"columns":[...]}. If put fails, the empty object is still
        // returned and sent.
        JSONObject object = new JSONObject();
        try {
            object.put("columns", getFormArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("abc", "getTotalJson: " + object.toString());
        return object.toString();
    }

    //将添加的危险点明细组合成给后台的json数组
    private JSONArray getFormArray() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            CheckListBean bean = list.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put("no", Utils.nulltoempty(bean.dangerNo));
                // id is the row's current order, not the bean's stored id. Three rows with the
                // middle one removed locally are sent as ids 1 and 2.
                object.put("id", i + 1);
                object.put("danger", Utils.nulltoempty(bean.dangePoint));
                object.put("control", Utils.nulltoempty(bean.handlerOperate));
                object.put("dangerPro",Utils.nulltoempty(bean.dangerPro));
                object.put("harm",Utils.nulltoempty(bean.harm));

                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    private void deletePick(String dangerNo,String id) {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);
        // The row's dangerNo is sent as chidno, with type fixed to "1", together with the record
        // key and the bean's id.
        params.addBodyParameter("chidno", dangerNo);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("id", id);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("deleteOperateAndDanger"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                dataDeteleParse(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                Utils.toast(R.string.request_failed);
            }
        });
    }

    protected void dataDeteleParse(String str) {
        try {
            JSONObject object = new JSONObject(str);
            String result = object.optString("result");
            if ("success".equals(result)) {
                // After a delete the whole list is fetched again, which replaces the rows,
                // including ones edited but not yet saved.
                delete = true;
                initData();
            } else {
                String msg = object.optString("message");
                Utils.toast(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //ListView内控件输入框判空
    private boolean checkForm(){
        List<CheckListBean> formBeen = list;
        // An empty list passes, so saving then sends an empty columns array. Only the danger text
        // and the control measure are required; dangerPro and harm may stay empty. A second row
        // missing its measure shows the message for "危险点明细(2)".
        if (formBeen == null || formBeen.size() <= 0) return true;
        for (int i = 0; i < formBeen.size(); i++) {
            final CheckListBean bean = formBeen.get(i);
            String formTitle = "危险点明细(" + (i + 1) + ")";
            if (TextUtils.isEmpty(bean.dangePoint)) {
                toast("请填写" + formTitle + "的危险点！");
                return false;

            }else if(TextUtils.isEmpty(bean.handlerOperate)){
                toast("请填写" + formTitle + "的控制措施！");
                return false;
            }
        }
        return true;
    }
}
