/*
 * Shows an editable list of monthly supervision rows for one parent record, loads them from the
 * server and posts the whole list back on save. onCreate reads the parent key from the intent,
 * builds the header and list, asks for the state options and then loads the rows. The adapter owns
 * the row beans, and typed edits flow into them through the adapter's text watchers. Removed rows
 * are gathered as a comma-joined key string in deleteStr and sent with the next save. The cursor
 * field remembers which row a person picker or state popup was opened for, so the returned choice
 * is written to that row.
 */
package net.telvonix.mdzhaj.ui.AHB.staffweekly;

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

public class MouthSuperviseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The list that hosts one item view per row; pull-to-refresh is turned off in initView.
     */
    XListView xListView;

    /**
     * Holds the row beans that are loaded, edited, validated and serialised by this activity.
     */
    MouthSuperviseAdapter adapter;
    /**
     * Request code for the person picker, matched again in onActivityResult.
     */
    private static final int REQUEST_CHARGER = 1;
    /**
     * Collects the childpkvalue of each removed row, separated by commas, until a save succeeds;
     * for example, removing rows keyed "a" and then "b" gives "a,b".
     */
    private StringBuilder deleteStr = new StringBuilder();

    /**
     * Starts this screen with the parent key as the "pkvalue" extra, which is the only extra
     * getIntentData reads.
     */
    public static void goself(Context context ,String pkvalue){
        Intent intent = new Intent(context,MouthSuperviseActivity.class);
        intent.putExtra("pkvalue",pkvalue);
        context.startActivity(intent);
    }
    /**
     * Parent record key, sent with both the load and the save requests; it is null if the extra
     * was not supplied.
     */
    String pkvalue;
    private void getIntentData(){
        pkvalue=getIntent().getStringExtra("pkvalue");

    }

    /**
     * getIntentData must run before either request because both send pkvalue, and initView must
     * run before the load because the load callback fills the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_content);

        getIntentData();
        initView();

        getInitValues();

        getMothHandleInfo();
    }

    /**
     * Wires the header's right-hand text to saveOrUpdate, sets up the list and its adapter
     * callbacks, and hooks up the add-row view.
     */
    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("月度督办");
        headerLayout.setRightText("保存");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveOrUpdate();
            }
        });
        xListView = (XListView) findViewById(R.id.content_form_listview);
        xListView.setPullRefreshEnable(false);
        adapter = new  MouthSuperviseAdapter(this,new MouthSuperviseAdapter.ItemBottomClickListener() {
            @Override
            public void deleteItem(String pkvalue) {
                // A key is preceded by a comma only when something is already stored. A row
                // without a key appends nothing when the string is empty, but a lone comma
                // otherwise, so "a" becomes "a,".
                if (!TextUtils.isEmpty(deleteStr))
                    deleteStr.append(",").append(TextUtils.isEmpty(pkvalue) ? "" : pkvalue);
                else
                    deleteStr.append(TextUtils.isEmpty(pkvalue) ? "" : pkvalue);
            }

            @Override
            public void chargerNameClick(int position) {

                // The picker result arrives later in onActivityResult carrying only a request
                // code, so the row index has to be stored here first.
                cursor=position;
                SelectPersonActivity.gotoSelectObject(MouthSuperviseActivity.this,"负责人选择", REQUEST_CHARGER, 1);

            }

            @Override
            public void stateClick(TextView view,int position) {
                // The popup's choice callback also reads cursor, so it is set before the popup
                // opens.
                cursor=position;
                // pickstateList stays empty until getInitValues completes, and showSelectPopup
                // does nothing when it is empty.
                showSelectPopup(view, pickstateList );

            }
        });
        xListView.setAdapter(adapter);

        // Tapping this view appends a blank row through onClick and addNewForm.
        View addView = findViewById(R.id.add_pick_form_layout);
        addView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.add_pick_form_layout:
                addNewForm(view);
                break;

            default:
                break;
        }
    }



    /**
     * Posts userid, orgno and pkvalue, then expects a JSON object with a "rows" array, which
     * fastjson maps to Rows beans and passes to the adapter.
     */
    private void getMothHandleInfo() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue",pkvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getMothHandleInfo"), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc",responseInfo.result);
                closeProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // If "rows" is absent, optJSONArray returns null and toString throws; the
                    // catch below swallows that and the list keeps its previous contents.
                    List<MouthSuperviseBean.Rows> listBeen=  JSON.parseArray(jsonObject.optJSONArray("rows").toString(), MouthSuperviseBean.Rows.class);


                    adapter.setObjects(listBeen);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The dialog is closed on both outcomes so it never stays on screen after a
                // request ends.
                closeProgressDialog();
                toast(R.string.request_failed);
            }
        });

    }

    /**
     * Validation runs first and returns without sending when any row is incomplete. A save posts
     * every row as JSON together with the parent key and the pending deletions.
     */
    private void saveOrUpdate() {
        if(checkNull()){
            return;
        }
        showProgressDialog("");

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("rowsjson", getFormArray());
        params.addBodyParameter("pkvalue", pkvalue);
        params.addBodyParameter("deletes", deleteStr.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updateMothHandleInfo"), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String result = jsonObject.optString("result");
                    if ("success".equals(result)) {
                        // The deletions are cleared only on success, so a failed save sends the
                        // same keys again on the next attempt.
                        deleteStr.delete(0, deleteStr.length());
                        toast("保存成功");
                        // Reloads the rows from the server after a successful save.
                        getMothHandleInfo();


                    } else {
                        // On any result other than "success", the server's message is shown and
                        // deleteStr is left unchanged.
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

    /*获取表单数据json*/
    private String getFormArray() {
        // Turns each adapter row into a JSON object with eleven string keys, keeping list order. A
        // row with no childpkvalue is sent with an empty one.
        List<MouthSuperviseBean.Rows> forms =adapter.getObjects();
        JSONArray formsArray = new JSONArray();
        for (MouthSuperviseBean.Rows form : forms) {
            JSONObject formObj = new JSONObject();
            try {
                formObj.put("childpkvalue", Utils.getSafeString(form.getChildpkvalue()));
                formObj.put("handleinfo", Utils.getSafeString(form.getHandleinfo()));
                formObj.put("chargername", Utils.getSafeString(form.getChargername()));
                formObj.put("chargerno", Utils.getSafeString(form.getChargerno()));
                formObj.put("stateno", Utils.getSafeString(form.getStateno()));
                formObj.put("statename", Utils.getSafeString(form.getStatename()));
                formObj.put("progressinfo", Utils.getSafeString(form.getProgressinfo()));
                formObj.put("trouble", Utils.getSafeString(form.getTrouble()));
                // The key is written as "netxproject", the spelling the update request receives.
                formObj.put("netxproject", Utils.getSafeString(form.getNextproject()));
                formObj.put("officeidea", Utils.getSafeString(form.getOfficeidea()));
                formObj.put("leaderidea", Utils.getSafeString(form.getLeaderidea()));

                formsArray.put(formObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("wsDebug", formsArray.toString());
        return formsArray.toString();
    }

    /**
     * Index of the row that the last picker or popup was opened for; it starts at 0.
     */
    int cursor=0;

    /**
     * State options shown in the popup; it starts empty and is replaced by the first option list
     * returned.
     */
    List<NameValueBean> pickstateList=new ArrayList<>();
     /**
      * Requests the options for one field and keeps fields[0] of the reply; on error it only shows
      * the message, so the list stays empty.
      */
     private void getInitValues() {
        ActionRequestUtil.getFieldOption(new String[]{"SFYGZBLIN4"}, new String[]{"YGZB_STA"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean object) {
                if (e == null) {
                    pickstateList = object.fields[0];

                } else {
                    toast(e.getMessage());
                }
            }
        });
    }
    /*添加新的表单*/
    private void addNewForm(View addView) {
        // The blank row is appended straight to the adapter's list, so notifyDataSetChanged is
        // needed before the list shows it. Selecting index size scrolls toward the end.
        MouthSuperviseBean.Rows form = new MouthSuperviseBean.Rows();
        adapter.getObjects().add(form);
        xListView.setSelection(adapter.getObjects().size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the names in picklist order so that the tapped index maps back to the same
     * NameValueBean. The choice's name and value are then written to the row at cursor.
     */
    private void showSelectPopup(TextView view, final List<NameValueBean> picklist ){
        if(picklist==null||picklist.size()==0 ){
            return;
        }
        final List<String> namelist = new ArrayList<String>();


        for (NameValueBean bean : picklist) {
            namelist.add(bean.name);
        }

        BottomPopupWindow popupWindow = new BottomPopupWindow();
        popupWindow.showPopupWindow(this, view, namelist, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MouthSuperviseBean.Rows detail =adapter.getItem(cursor);
                NameValueBean namevalueBean = picklist.get(position);
                detail.setStatename( namevalueBean.getName());
                detail.setStateno( namevalueBean.getValue());
                adapter.notifyDataSetChanged();
            }
        });
    }
     /*人员选择器返回*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses only the first selected user, taking its name and id for the row at cursor; any
        // other request code leaves the row unchanged.
        if (resultCode == RESULT_OK && data != null) {

            MouthSuperviseBean.Rows detail =adapter.getItem(cursor);
            switch (requestCode) {
                case REQUEST_CHARGER:
                    if (data != null) {
                        detail.setChargername(SelectPersonActivity.getSelectedUsers(data).get(0).getUserName());
                        detail.setChargerno(SelectPersonActivity.getSelectedUsers(data).get(0).getUserId());
                    }
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    }
    /*非空判断*/
    private boolean checkNull() {
        // Scans rows in order and stops at the first one missing handleinfo, chargername or
        // stateno, checked in that order, showing the matching message and returning true to block
        // the save. An empty list returns false, so an empty array is sent.
        List<MouthSuperviseBean.Rows> forms = adapter.getObjects();
        for (MouthSuperviseBean.Rows form : forms) {
            if (TextUtils.isEmpty(form.getHandleinfo())) {
                toast("请输入督办事项");
                return true;
            }
            if (TextUtils.isEmpty(form.getChargername())) {
                toast("请选择负责人");
                return true;
            }
            if (TextUtils.isEmpty(form.getStateno())) {
                toast("请选择状态");
                return true;
            }

        }
        return false;
    }


}
