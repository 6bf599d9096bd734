/*
 * Edits an ordered list of operation-item rows for one record named by the "pkValue" extra. Rows
 * come from the server, or start as a single blank row for a new record. The user inserts, deletes
 * and fills rows through the adapter callbacks, and the header's save text posts every row as
 * JSON. The shared list backs the adapter, so each change to it is followed by
 * notifyDataSetChanged. A field-option request started alongside the row load fills JDXList, and
 * the type popup opens only once that list holds entries. ischage marks unsaved inserts or type
 * choices so the back button can offer to save first.
 */
package net.telvonix.mdzhaj.ui.operate.add;

import android.content.DialogInterface;
import android.content.Intent;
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
import net.telvonix.mdzhaj.ui.operate.operate.SafeBean;
import net.telvonix.mdzhaj.ui.operate.operate.SafeResp;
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

/**
 * Title: AddOperateTaskListActivity.java
 * Package: net.telvonix.mdzhaj.ui.operate.add
 * Description: 操作项
 */
public class AddOperateTaskListActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    private ListView listView;
    private AddOperateTaskAdapter adapter;
    /**
     * Key of the record whose rows are edited. When it is empty, the screen starts with one blank
     * row. It is sent with both save and delete.
     */
    private String pkValue;
    private String ttkType;
    /**
     * Choices for the row type popup, taken from the JDX_TYP field of table tblNam with a "不选"
     * entry appended. It stays null until getFieldOptions completes without error.
     */
    private List<NameValueBean> JDXList;
    /**
     * Row index of the last type click. Both the popup selection and a REQUEST_SCAN result write
     * into the row at this index.
     */
    private int ScanPos;
    /**
     * Request code that onActivityResult matches to copy a returned "no" and "name" into row
     * ScanPos.
     */
    private final int REQUEST_SCAN = 225;


    /**
     * The same instance is handed to the adapter, so it is changed in place (add, clear, addAll)
     * and never reassigned.
     */
    private List<SafeBean> list = new ArrayList<SafeBean>();

    private boolean ischage = false;//判断数据是否已修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_danger_list);

        // Order matters: initView hands ttkType to the adapter, so initIntent must run first.
        // initData notifies the adapter, so initView must run before it.
        initIntent();
        initView();
        initData();
        getFieldOptions();
    }


    private void initIntent() {
        pkValue = getIntent().getStringExtra("pkValue");
        ttkType = getIntent().getStringExtra("ttkType");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks before leaving only when rows were inserted or a type was chosen since the
                // last successful save. Choosing save keeps the user on this screen, and cancel
                // leaves without saving.
                if (ischage) {
                    new AlertDialog.Builder(AddOperateTaskListActivity.this)
                            .setMessage("已修改内容，是否保存?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    saveOperateProject();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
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
        headerLayout.showTitle("执行操作");
        headerLayout.setRightText("保存");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOperateProject();
            }
        });
        TextView header = new TextView(mActivity);
        header.setText("请依次添加顺序");
        header.setBackgroundResource(R.color.panel);
        header.setGravity(Gravity.CENTER);
        header.setHeight(mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_40dp));
        listView = (ListView) findViewById(R.id.listView);
        // The adapter reports delete, add and type clicks with the row position. Delete goes to
        // the server straight away, while add and type choices change only the local list.
        adapter = new AddOperateTaskAdapter(mActivity, list, new AddOperateTaskAdapter.ItemBottomClickListener() {
            @Override
            public void DeleteClick(final String dangerNo, final String id, int pos) {
                new AlertDialog.Builder(AddOperateTaskListActivity.this).setMessage("是否删除?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePick(dangerNo, id);
                    }
                }).setNegativeButton("取消", null).create().show();
            }

            @Override
            public void AddClick(int pos) {
                ischage = true;
                SafeBean bean = new SafeBean();
                // Puts the new blank row directly after the clicked one: clicking add on the row
                // at index 2 inserts at index 3. Position matters because getFormArray numbers
                // rows by their list order.
                list.add(pos+1, bean);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void ScanClick(TextView view, int pos) {
                ScanPos = pos;
                // If the options have not arrived yet, showSelectPopup returns without showing
                // anything.
                showSelectPopup(view, JDXList);
            }
        });
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        // Assigned after construction, so the adapter sees ttkType only once this line has run.
        adapter.ttkType = ttkType;
    }

    private void initData() {
        // A new record has nothing to load, so a single blank row is appended to the list for the
        // user to fill.
        if (TextUtils.isEmpty(pkValue)) {
            SafeBean bean = new SafeBean();
            list.add(bean);
            adapter.notifyDataSetChanged();
        } else {
            showProgressDialog("正在加载数据...");
            ActionRequestUtil.getSafeList(pkValue, SafeResp.class, new ParseCallback<SafeResp>() {
                @Override
                public void complete(Exception e, SafeResp o) {
                    closeProgressDialog();
                    if (e == null) {
                        setData(o);
                    } else {
                        toast(e.getMessage());
                    }
                }
            });
        }
    }


    private void setData(SafeResp resp) {
        // Failed or non-success responses are ignored, and the list keeps whatever it already
        // held.
        if (resp == null || !"success".equals(resp.result)) return;
        // An existing record with no rows is shown as one blank row, so the screen always has a
        // row to edit.
        if (resp.rows.size() == 0) {
            list.clear();
            SafeBean bean = new SafeBean();
            list.add(bean);
            adapter.notifyDataSetChanged();
        } else {
            list.clear();
            list.addAll(resp.rows);
            adapter.notifyDataSetChanged();
        }

    }

    private void saveOperateProject() {
        // Nothing is sent unless every row has an operation entered.
        if (!checkForm()) return;
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("formData", getTotalJson());
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Utils.getServiceUrl("saveOperateProject"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if ("success".equals(jsonObject.optString("result"))) {
                                toast("保存成功");
                                // Clearing the flag lets the back button leave without asking,
                                // until the next insert or type choice.
                                ischage = false;
                            } else {
                                // Save errors are read from "msg", while delete errors below are
                                // read from "message".
                                toast(jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        closeProgressDialog();
                        toast(R.string.request_failed);
                    }
                });
    }

    /**
     * Produces {"columns":[...]} with one object per row, in list order.
     */
    private String getTotalJson() {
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
        for (int i = 0; i < list.size(); i++) {
            SafeBean bean = list.get(i);
            JSONObject json = new JSONObject();
            try {
                json.put("no", Utils.nulltoempty(bean.safeNo));
                // The id sent is the row's 1-based position and not any stored id: the third row
                // is sent with id 3.
                json.put("id", i + 1);
                json.put("operatePro", Utils.nulltoempty(bean.handlerOperate));
                json.put("groundType", Utils.nulltoempty(bean.groundTypeid));

                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * Deletes one row on the server, identified by its safeNo as "chidno" plus its id, with type
     * "0". A success reply reloads the rows through dataDeteleParse.
     */
    private void deletePick(String safeNo, String id) {
        showProgressDialog("");
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("chidno", safeNo);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("id", id);
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
                Utils.getServiceUrl("deleteOperateAndDanger"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        dataDeteleParse(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        closeProgressDialog();
                        Utils.toast(R.string.request_failed);
                    }
                });
    }

    protected void dataDeteleParse(String jsonResponse) {
        try {
            JSONObject object = new JSONObject(jsonResponse);
            if ("success".equals(object.optString("result"))) {
                // For an existing record, a successful reload replaces the whole local list, so
                // unsaved edits in other rows are lost.
                initData();
            } else {
                Utils.toast(object.optString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, leave the rows untouched.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_SCAN:
                    String id = data.getStringExtra("no");
                    String name = data.getStringExtra("name");
                    // The returned "name" goes into groundid and "no" into groundNo of the row
                    // last clicked.
                    list.get(ScanPos).groundid = name;
                    list.get(ScanPos).groundNo = id;
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Passes an empty list. Otherwise it stops at the first row without handlerOperate and names
     * it by its 1-based number, so a blank second row gives "操作项目明细(2)".
     */
    private boolean checkForm() {
        List<SafeBean> formBeen = list;
        if (formBeen == null || formBeen.size() <= 0)
            return true;
        for (int i = 0; i < formBeen.size(); i++) {

            SafeBean bean = formBeen.get(i);
            String formTitle = "操作项目明细(" + (1 + i) + ")";
            if (TextUtils.isEmpty(bean.handlerOperate)) {
                toast("请填写" + formTitle + "的操作项目！");
                return false;
            }

        }

        return true;
    }

    /**
     * Table whose JDX_TYP field supplies the type choices.
     */
    private String tblNam = "RMOPERLIN";

    private void getFieldOptions() {
        // One table and one field are requested, so fields[0] holds the choices for that pair.
        ActionRequestUtil.getFieldOption(new String[]{tblNam}, new String[]{"JDX_TYP"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean o) {
                if (e != null) {
                    toast(e.getMessage());
                } else {
                    JDXList = o.fields[0];
                    NameValueBean valueBean = new NameValueBean();
                    valueBean.setValue("");
                    valueBean.setName("不选");
                    // The "不选" entry is appended last, with an empty value, so picking it clears
                    // the row's type.
                    JDXList.add(valueBean);
                }
            }
        });
    }
    /**
     * The name list is built in the same order as valueBeen, so the popup's item position indexes
     * valueBeen directly.
     */
    private void showSelectPopup(final TextView view, final List<NameValueBean> valueBeen) {
        if (valueBeen != null && valueBeen.size() != 0) {
            List<String> list = new ArrayList<>();
            for (NameValueBean bean : valueBeen) {
                list.add(bean.name);
            }

            BottomPopupWindow popupWindow = new BottomPopupWindow();
            popupWindow.showPopupWindow(this, view, list, new BottomPopupItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    NameValueBean valueBean = valueBeen.get(pos);
                    SafeBean detail = AddOperateTaskListActivity.this.list.get(ScanPos);
                    // "不选" blanks both the shown text and the stored name. Its empty value still
                    // becomes groundTypeid on the next step.
                    if ("不选".equals(valueBean.getName())) {
                        view.setText("");
                        detail.groundTypeNam = "";
                    } else {
                        view.setText(valueBean.name);
                        detail.groundTypeNam = valueBean.name;
                    }
                    detail.groundTypeid = valueBean.value;
                    adapter.notifyDataSetChanged();
                    // A type choice counts as an unsaved edit for the back-button prompt.
                    ischage = true;
                }
            });
        }
    }
}
