/*
 * Shows the rectification rows of one danger-task problem and, when the flow status extra is "01",
 * lets the user add rows, edit them and submit them. onCreate reads the intent extras, builds the
 * header and list, then starts two independent async requests: one loads the option lists for
 * three dropdowns, the other loads the existing rows into the adapter. The shared field cursor
 * holds the row a popup or picker was opened for, and the popup callback or onActivityResult
 * writes the choice into that row. Submitting checks every row's check date, then posts the rows
 * and the deleted row numbers as one JSON string, and finishes only when the server reports
 * success.
 */
package net.telvonix.mdzhaj.ui.dangertask.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.OrgSelectList;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProblemCheckInfoActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private LinearLayout add_problem_layout;

    /**
     * The three option lists are filled only by setFieldOption; until that response arrives, new
     * rows get no default codes and showSelectPopup returns without opening a popup.
     */
    private List<NameValueBean> list_DNG_TYP = new ArrayList<>();
    private List<NameValueBean> list_ZGD_LEV = new ArrayList<>();
    private List<NameValueBean> list_ZGD_TYPE = new ArrayList<>();
    /**
     * Rows shown by the adapter; getPickInfo replaces this reference with the parsed response, so
     * a row added before that response arrives is not in the new list.
     */
    private List<ProblemCheckListBean.RowsBean> List = new ArrayList<>();

    /**
     * flowSta decides editability ("01" means editable); pkValue and problemno identify the record
     * in both the load and the save requests.
     */
    String flowSta,pkValue,problemno;
    ListView xListView;
    ProblemCheckAdapter formAdapter;
    /**
     * Index of the row whose dropdown or picker was opened last; it is set by every adapter click
     * callback before the popup or activity starts.
     */
    int cursor = 0;
    private boolean change = false;//可编辑页面是否有改动标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_check_info);
        // initData must run first, because initView reads flowSta to decide whether the screen is
        // editable.
        initData();
        initView();

        // The two requests are not ordered; the option lists and the rows may arrive in either
        // order.
        getFieldOption();
        getPickInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initData() {
        pkValue = getIntent().getStringExtra("pkvalue");
        problemno = getIntent().getStringExtra("problemno");
        flowSta = getIntent().getStringExtra("flowSta");
    }

    private void initView() {
        boolean perm = "01".equals(flowSta);
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("问题整改单");
        headerLayout.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unsaved changes, confirming submits and the screen closes only if the save
                // succeeds; cancelling discards the changes and closes.
                if (change) {
                    new AlertDialog.Builder(ProblemCheckInfoActivity.this)
                            .setMessage("已修改内容，是否提交?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveOrUpdate();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                            .create()
                            .show();
                } else {
                    finish();
                }
            }
        });
        add_problem_layout = (LinearLayout) findViewById(R.id.add_problem_layout);
        // In read-only mode there is no submit button and no add button, but the adapter is still
        // created, with perm false.
        if (perm){
            headerLayout.setRightText("提交");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveOrUpdate();
                }
            });
            add_problem_layout.setVisibility(View.VISIBLE);
            add_problem_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A new row defaults to the first option of each list, code and name together;
                    // a list that has not loaded leaves that pair null.
                    ProblemCheckListBean.RowsBean detail = new ProblemCheckListBean.RowsBean();
                    if (list_DNG_TYP.size() > 0){
                        detail.setChecktype(list_DNG_TYP.get(0).name);
                        detail.setChecktypeno(list_DNG_TYP.get(0).value);
                    }
                    if (list_ZGD_LEV.size() > 0){
                        detail.setDnglevel(list_ZGD_LEV.get(0).name);
                        detail.setDnglevelno(list_ZGD_LEV.get(0).value);

                    }
                    if (list_ZGD_TYPE.size() > 0){
                        detail.setDngtype(list_ZGD_TYPE.get(0).name);
                        detail.setDngtypeno(list_ZGD_TYPE.get(0).value);

                    }
                    List.add(detail);
                    formAdapter.setObjects(List);
                    xListView.setSelection(List.size());
                    // Only adding a row sets this flag, and it makes the back button ask before
                    // leaving.
                    change = true;
                }
            });
        }else{
            add_problem_layout.setVisibility(View.GONE);
        }
        // xListView is assigned after the add listener is built, which works because that listener
        // only runs on a click, after initView has finished.
        xListView = (ListView) findViewById(R.id.problem_form_listview);
        // Each callback stores the clicked position in cursor before it opens a popup or picker,
        // so the selection is later written into that row.
        formAdapter = new ProblemCheckAdapter(this, perm, new ProblemCheckAdapter.ItemBottomClickListener() {
            @Override
            public void dnglevelClick(TextView view, int position) {
                cursor = position;
                showSelectPopup(view, list_ZGD_LEV);
            }

            @Override
            public void dngtypeClick(TextView view, int position) {
                cursor = position;
                showSelectPopup(view, list_ZGD_TYPE);
            }

            @Override
            public void checktypeClick(TextView view, int position) {
                cursor = position;
                showSelectPopup(view, list_DNG_TYP);
            }

            @Override
            public void deptClick(int position) {
                cursor = position;
                Intent intent = new Intent(ProblemCheckInfoActivity.this, OrgSelectList.class);
                intent.putExtra("currNo", App.ctx.getOrgNo());
                intent.putExtra("level", "0");
                intent.putExtra("title", "选择单位");
                // The result comes back in onActivityResult under REQUEST_DEPT and sets the
                // department number and name of row cursor.
                startActivityForResult(intent, REQUEST_DEPT);
            }

            @Override
            public void checkerClick(int position) {
                cursor = position;
                Intent intent = new Intent();
                intent.setClass(ProblemCheckInfoActivity.this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择检查人");
                startActivityForResult(intent, REQUEST_PROBLEM_CHECKER);
            }
        });
        xListView.setAdapter(formAdapter);
    }

    /**
     * 获取检查类型、隐患级别、隐患类型的选项
     */
    private void getFieldOption() {
        // Entries are paired by index with the field names below, and setFieldOption reads
        // result.fields in that same order: 0 check type, 1 danger level, 2 danger type.
        String[] n = new String[]{"SFZGDMST1", "SFZGDMST1", "SFZGDMST1"};
        String[] f = new String[]{"DNG_TYPE", "ZGD_LEV", "ZGD_TYPE"};
        ActionRequestUtil.getFieldOption(n, f, new ParseCallback<FieldOptionBean>() {

            @Override
            public void complete(Exception exception, FieldOptionBean result) {
                if (exception == null) {
                    setFieldOption(result);
                } else {
                    toast(exception);
                }
            }
        });
    }

    /**
     * 设置数据
     */
    private void setFieldOption(FieldOptionBean response) {
        // addAll appends, so these lists grow correctly only because this runs once per screen;
        // fields needs at least three entries.
        list_DNG_TYP.addAll(response.fields[0]);
        list_ZGD_LEV.addAll(response.fields[1]);
        list_ZGD_TYPE.addAll(response.fields[2]);

    }

    private void getPickInfo() {
        // Both callbacks close this dialog, whether the request succeeds or fails.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue", pkValue);
        params.addBodyParameter("problemno", problemno);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getDangerTaskProblemInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // A null parse result becomes an empty list, so the adapter always receives a
                    // list; a parse exception is only logged and the earlier rows stay on screen.
                    List = JSON.parseArray(object.optString("rows"), ProblemCheckListBean.RowsBean.class);
                    if (List == null) List = new ArrayList<>();
                    formAdapter.setObjects(List);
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
        // Validation failure stops the request before the progress dialog is shown.
        if (!checkParams()) {
            return;
        }
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue", pkValue);
        // The payload is built from the adapter's current rows and its deleted row numbers at the
        // moment of submitting, not from the field List.
        params.addBodyParameter("totaljson", getTotalJson());
        params.addBodyParameter("problemno", problemno);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveOrUpdateProblem"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Only a result of "success" clears the change flag and closes the screen; any
                    // other result shows the server's message and keeps the edits.
                    if ("success".equals(object.optString("result"))) {
                        toast("保存成功");
                        change = false;
                        finish();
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

    private String getTotalJson() {
        JSONObject json = new JSONObject();
        try {

            // Row numbers the adapter recorded as deleted, sent next to the remaining rows so the
            // server can drop them.
            json.put("deletemxnos", formAdapter.getDeletedMxs());
            json.put("rows", getFormArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("abc", "getTotalJson: " + json.toString());
        return json.toString();
    }

    /**
     * Builds one JSON object per adapter row, holding only codes and ids, never the display names;
     * each value passes through Utils.nullToEmpty. A row whose put throws is skipped, because
     * array.put comes last inside the try.
     */
    private JSONArray getFormArray() {
        JSONArray array = new JSONArray();
        for (ProblemCheckListBean.RowsBean detail : formAdapter.getObjects()) {
            JSONObject object = new JSONObject();
            try {
                object.put("problemno", Utils.nullToEmpty(detail.getProblemno()));
                object.put("checkdeptno",Utils.nullToEmpty(detail.getCheckdeptno()));
                object.put("checkerid", Utils.nullToEmpty(detail.getCheckerid()));
                object.put("checkdate", Utils.nullToEmpty(detail.getCheckdate()));
                object.put("checktypeno", Utils.nullToEmpty(detail.getChecktypeno()));
                object.put("dnglevelno", Utils.nullToEmpty(detail.getDnglevelno()));
                object.put("dngtypeno", Utils.nullToEmpty(detail.getDngtypeno()));
                object.put("dec", Utils.nullToEmpty(detail.getDec()));
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }


    /**
     * Request codes tell the checker picker's result apart from the department picker's in
     * onActivityResult.
     */
    private static final int REQUEST_PROBLEM_CHECKER = 0x01;
    private static final int REQUEST_DEPT = 0x02;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled picker or an empty result leaves the row unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (intent == null) {
            return;
        }
        // The row to update is the one whose button opened the picker, taken from cursor.
        ProblemCheckListBean.RowsBean detail = formAdapter.getItem(cursor);
        Bundle extras = intent.getExtras();
        switch (requestCode) {
            case REQUEST_PROBLEM_CHECKER:
                // Only the first selected user is used, so the picker must return non-empty
                // userids and usernames lists.
                detail.setCheckerid(extras.getStringArrayList("userids").get(0));
                detail.setChecker(extras.getStringArrayList("usernames").get(0));
                formAdapter.notifyDataSetChanged();
                break;
            case REQUEST_DEPT:
                String orgName = intent.getExtras().getString("deptname");
                String orgNo = intent.getExtras().getString("deptno");
                detail.setCheckdeptno(orgNo);
                detail.setCheckdept(orgName);
                formAdapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * Shows the names of valueBeen in a bottom popup; the chosen index maps back to the same list,
     * so pos 2 means valueBeen.get(2) and its value and name.
     */
    private void showSelectPopup(final TextView view, final List<NameValueBean> valueBeen) {
        if (valueBeen == null || valueBeen.size() == 0)
            return;
        List<String> data = new ArrayList<>();
        for (NameValueBean valueBean : valueBeen) {
            data.add(valueBean.name);
        }
        new BottomPopupWindow().showPopupWindow(this, view, data, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                NameValueBean valueBean = valueBeen.get(pos);
                ProblemCheckListBean.RowsBean detail = formAdapter.getItem(cursor);
                // The id of the clicked text view decides which code and name pair is set; any
                // other id changes nothing but still refreshes the list.
                switch (view.getId()) {
                    case R.id.form_dnglevel_text:
                        detail.setDnglevelno(valueBean.getValue());
                        detail.setDnglevel(valueBean.getName());
                        break;
                    case R.id.form_dngtype_text:
                        detail.setDngtypeno(valueBean.getValue());
                        detail.setDngtype(valueBean.getName());
                        break;
                    case R.id.form_checktype_text:
                        detail.setChecktypeno(valueBean.getValue());
                        detail.setChecktype(valueBean.getName());
                        break;
                }
                formAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Currently all of the validation is checkForm's.
     */
    private boolean checkParams() {
        if (!checkForm()) return false;
        return true;
    }

    private boolean checkForm() {
        List<ProblemCheckListBean.RowsBean> formBeen = formAdapter.getObjects();
        // An empty form passes, so a save can be sent with no rows.
        if (formBeen == null || formBeen.size() <= 0)
            return true;
        for (int i = 0; i < formBeen.size(); i++) {
            ProblemCheckListBean.RowsBean detail = formBeen.get(i);
            // The row number is one-based and validation stops at the first gap: if rows 1 and 2
            // have dates and row 3 does not, the toast names row (3) and nothing is sent.
            String formTitle = "领料单明细(" + (i + 1) + ")";
            if (TextUtils.isEmpty(detail.getCheckdate())) {
                toast("请选择" + formTitle + "的检查时间！");
                return false;
            }
        }
        return true;
    }
}
