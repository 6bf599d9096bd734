/*
 * Shows and edits the supervision-work rows that belong to one parent record, identified by the
 * pkvalue passed in through goself. onCreate reads the extras and builds the list and adapter. It
 * then starts two independent requests: one fetches the state options for the state popup, the
 * other fetches the existing rows. Taps on a row come back through the adapter's listener, which
 * stores the tapped position in cursor; the person picker result and the state popup later use
 * that position to find the row to update. Saving posts every row as JSON together with the
 * comma-joined keys of the deleted rows, and on success it reloads the list.
 */
package net.telvonix.mdzhaj.ui.AHB.departmentitems;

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
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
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
 * 部室督办工作
 */

public class DepartSupervisionItemActivity extends BaseActivity implements View.OnClickListener {
    XListView xListView;
    /**
     * Key of the parent record; it is sent with both the load request and the save request.
     */
    String pkvalue ;
    int canEdit ;//是否可以编辑 审批状态 1可编辑

    /**
     * Comma-separated child keys of rows removed since the last successful save, sent as
     * "deletes". It is emptied only when the server answers "success", so a failed save keeps the
     * pending deletions for the next attempt.
     */
    private StringBuilder deleteStr = new StringBuilder();
    DepartSupervisionItemAdapter adapter;

    /**
     * State choices for the popup. The list stays empty until the callback in getInitValues fills
     * it, and while it is empty showSelectPopup returns without showing anything.
     */
    List<NameValueBean> pickstateList = new ArrayList<>();

    /**
     * Request codes for the person picker; onActivityResult uses them to decide which name and
     * number fields of the row at cursor to fill.
     */
    static public final int SELECT_PERSION_CHARGER = 1;
    static public final int SELECT_PERSION_DIRECTOR = 2;
    static public final int SELECT_PERSION_DUTYPERSON = 3;

    /**
     * Shared between callbacks because the picker result arrives later in onActivityResult, and
     * this field is the only thing that tells it which row was tapped.
     */
    int cursor = 0;//点击item序号

    /**
     * With canEdit 1 the screen offers Save, and with 0 the adapter greys the rows out.
     */
    public static void goself(Context context,String pkvalue,int canEdit){
        Intent it = new Intent(context,DepartSupervisionItemActivity.class);
        it.putExtra("pkvalue",pkvalue);
        it.putExtra("canEdit",canEdit);
        context.startActivity(it);
    }
    private void getIntentData() {
        pkvalue = getIntent().getStringExtra("pkvalue");
        // A missing extra gives -1, which neither shows Save nor greys out the rows.
        canEdit = getIntent().getIntExtra("canEdit",-1);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_content);
        // Must run before initView, because initView reads canEdit both for the Save action and
        // for the adapter.
        getIntentData();
        initView();
        getInitValues();
        getMothHandleInfo();
    }
    private void initView() {
        HeaderLayout headerLayout = findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("督办工作");
        // Before saving, the Save handler requires a state on every row; saveOrUpdate then checks
        // the person fields.
        if(canEdit==1){
            headerLayout.setRightText("保存");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns at the first row without a state number, so no request is sent while
                    // any row lacks one; an empty list goes straight to saveOrUpdate.
                    for (DepartSupervisionItemBean.Row row : adapter.getObjects()) {
                        if (TextUtils.isEmpty(row.getStateno())){
                            toast("请选择状态");
                            return;
                        }
                    }
                    saveOrUpdate();
                }
            });
        }
        xListView = findViewById(R.id.content_form_listview);
        xListView.setPullRefreshEnable(false);
        adapter = new DepartSupervisionItemAdapter(this, new DepartSupervisionItemAdapter.ItemBottomClickListener() {

            @Override
            public void deleteItem(String pkvalue) {
                // Builds the key list with commas only between entries. For example, deleting rows
                // with keys 11, then a new row without a key, then 12 gives "11,,12". A keyless
                // row deleted first adds nothing, and the next key is then appended without a
                // leading comma.
                if (!TextUtils.isEmpty(deleteStr)){
                    deleteStr.append(",").append(TextUtils.isEmpty(pkvalue)?"":pkvalue);
                }else {
                    deleteStr.append(TextUtils.isEmpty(pkvalue)?"":pkvalue);
                }
            }

            @Override
            public void chargerNameClick(int pos, int type) {
                // Remembers the row so onActivityResult can write the chosen person into it. A
                // type of 1 opens the charger picker, 2 the director picker, and any other value
                // the duty-person picker, each with its matching request code.
                cursor = pos;
                if (type == 1) {
                    SelectPersonActivity.gotoSelectObject(DepartSupervisionItemActivity.this, "负责人选择", 1, SELECT_PERSION_CHARGER);
                }else if (type == 2) {
                    SelectPersonActivity.gotoSelectObject(DepartSupervisionItemActivity.this, "分管主任选择", 1, SELECT_PERSION_DIRECTOR);
                }else {
                    SelectPersonActivity.gotoSelectObject(DepartSupervisionItemActivity.this, "责任人选择", 1, SELECT_PERSION_DUTYPERSON);
                }
            }

            @Override
            public void stateClick(TextView textView, int pos) {
                // The popup's item callback writes the chosen state into the row at this position.
                cursor = pos;
                showSelectPopup(textView, pickstateList);
            }
        });
        // Passed on so the adapter can hide delete and grey out the fields when canEdit is 0.
        adapter.setCanEdit(canEdit);
        xListView.setAdapter(adapter);
        View addView = findViewById(R.id.add_pick_form_layout);
        addView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_pick_form_layout:
                // Appends a blank row with no child key; it reaches the server only with the next
                // save, inside rowsjson.
                DepartSupervisionItemBean.Row form = new DepartSupervisionItemBean.Row();
                adapter.getObjects().add(form);
                xListView.setSelection(adapter.getObjects().size());
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Loads the rows by posting the user, org and parent key to getPartHandleMatter, parsing the
     * "rows" array with fastjson into Row objects, and replacing the adapter data. If "rows" is
     * missing, optJSONArray returns null, the toString call throws, and the catch leaves the list
     * unchanged.
     */
    private void getMothHandleInfo() {
        showProgressDialog("");
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPartHandleMatter"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject root = new JSONObject(responseInfo.result);
                    List<DepartSupervisionItemBean.Row> listBeen = JSON.parseArray(root.optJSONArray("rows").toString(), DepartSupervisionItemBean.Row.class);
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

    /**
     * Called only from the Save handler, after its state check; checkNull stops the save here with
     * a toast when a row lacks a person.
     */
    private void saveOrUpdate() {
        if(checkNull())
            return;
        showProgressDialog("");
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        // rowsjson carries every row currently in the adapter, including new ones, while removed
        // rows travel only as keys in deletes.
        params.addBodyParameter("rowsjson", getFormArray());
        params.addBodyParameter("pkvalue", pkvalue);
        params.addBodyParameter("deletes", deleteStr.toString());
        http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updatePartHandleMatter"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject root = new JSONObject(responseInfo.result);
                            String result = root.optString("result");
                            if ("success".equals(result)) {
                                // Clearing before the reload keeps deletions the server has
                                // already applied from being sent again with the next save.
                                deleteStr.delete(0,deleteStr.length());
                                toast("保存成功");
                                // The reload replaces the local rows with the server's copy of the
                                // saved data.
                                getMothHandleInfo();
                            } else {
                                toast(root.optString("message"));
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
     * Serialises each row as an object of fourteen fields. If a put throws a JSONException, that
     * row's object is not added to the array, while the remaining rows are still sent.
     */
    private String getFormArray() {
        JSONArray json = new JSONArray();
        for (DepartSupervisionItemBean.Row form : adapter.getObjects()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("childpkvalue", Utils.getSafeString(form.getChildpkvalue()));
                obj.put("handleinfo", Utils.getSafeString(form.getHandleinfo()));
                obj.put("chargername", Utils.getSafeString(form.getChargername()));
                obj.put("chargerno", Utils.getSafeString(form.getChargerno()));
                obj.put("chargerphone", Utils.getSafeString(form.getChargerphone()));
                obj.put("leadername", Utils.getSafeString(form.getLeadername()));
                obj.put("leaderno", Utils.getSafeString(form.getLeaderno()));
                obj.put("leaderphone", Utils.getSafeString(form.getLeaderphone()));
                obj.put("dutypersonname", Utils.getSafeString(form.getDutypersionname()));
                obj.put("dutypersonno", Utils.getSafeString(form.getDutypersonno()));
                obj.put("officeidea", Utils.getSafeString(form.getOfficeidea()));
                obj.put("leaderidea", Utils.getSafeString(form.getLeaderidea()));
                obj.put("stateno", Utils.getSafeString(form.getStateno()));
                obj.put("statename", Utils.getSafeString(form.getStatename()));
                json.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("wsDebug", json.toString());
        return json.toString();
    }
    /**
     * Requests the options for field DBSX_STA under code SFDBSXLIN; fields[0] holds the list for
     * the first and only pair requested. On error only a toast is shown, and the state popup stays
     * inert.
     */
    private void getInitValues(){
        ActionRequestUtil.getFieldOption(new String[]{"SFDBSXLIN"}, new String[]{"DBSX_STA"},
                new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                        if (e == null) {
                            pickstateList = fieldOptionBean.fields[0];
                        } else {
                            toast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Shows the option names in a bottom popup anchored at the tapped view. The picked index maps
     * back into valueBeen, whose name and value are stored as statename and stateno on the row at
     * cursor.
     */
    private void showSelectPopup(TextView view, final List<NameValueBean> valueBeen) {
        if (valueBeen == null || valueBeen.size() == 0) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (NameValueBean valueBean : valueBeen) {
            names.add(valueBean.name);
        }
        BottomPopupWindow popupWindow = new BottomPopupWindow();
        popupWindow.showPopupWindow(this, view, names, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int i) {
                DepartSupervisionItemBean.Row detail= adapter.getItem(cursor);
                NameValueBean valueBean = valueBeen.get(i);
                detail.setStatename(valueBean.getName());
                detail.setStateno(valueBean.getValue());
                adapter.notifyDataSetChanged();
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled picks and results without data. requestCode decides which person's
        // name and number change, and only the first selected user is used.
        if(resultCode==RESULT_OK&&data!=null){
            DepartSupervisionItemBean.Row detail= adapter.getItem(cursor);
            switch (requestCode){
                case SELECT_PERSION_CHARGER:
                    if(data!=null){
                        detail.setChargername(SelectPersonActivity.getSelectedUsers(data).get(0).getUserName());
                        detail.setChargerno(SelectPersonActivity.getSelectedUsers(data).get(0).getUserId());
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case SELECT_PERSION_DIRECTOR:
                    if(data!=null){
                        detail.setLeadername(SelectPersonActivity.getSelectedUsers(data).get(0).getUserName());
                        detail.setLeaderno(SelectPersonActivity.getSelectedUsers(data).get(0).getUserId());
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case SELECT_PERSION_DUTYPERSON:
                    if(data!=null){
                        detail.setDutypersionname(SelectPersonActivity.getSelectedUsers(data).get(0).getUserName());
                        detail.setDutypersonno(SelectPersonActivity.getSelectedUsers(data).get(0).getUserId());
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Returns true at the first missing field, checking each row for charger name, then director
     * number, then duty person number, so the toast names the first gap in list order.
     */
    private boolean checkNull() {
        for (DepartSupervisionItemBean.Row row : adapter.getObjects()) {
            if (TextUtils.isEmpty(row.getChargername())){
                toast("请选择负责人");
                return true;
            }
            if (TextUtils.isEmpty(row.getLeaderno())){
                toast("请选择分管主任");
                return true;
            }
            if (TextUtils.isEmpty(row.getDutypersonno())){
                toast("请选择责任人");
                return true;
            }
        }
        return false;
    }

}
