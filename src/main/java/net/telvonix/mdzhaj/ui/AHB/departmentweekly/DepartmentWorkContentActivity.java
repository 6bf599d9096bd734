/*
 * Lets a user edit the list of weekly key-work rows for one record, identified by the intent's
 * pkvalue. Rows are loaded from the "getPartSignWeekWork" service and saved through
 * "updatePartSignWeekWork". On create the screen reads pkvalue, builds the header and list, then
 * starts two independent requests: one for the type and major option lists and one for the
 * existing rows. The adapter holds the rows being edited. Its callbacks record the keys of deleted
 * rows in deleteStr and set cursor, which tells the option popup which row to update. Saving
 * validates each row, posts all rows plus the deleted keys, and reloads on success.
 */
package net.telvonix.mdzhaj.ui.AHB.departmentweekly;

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

public class DepartmentWorkContentActivity extends BaseActivity implements View.OnClickListener {
    DepartmentWorkContentAdapter adapter;
    String pkvalue;
    XListView xListView;
    /**
     * Holds the childpkvalue of each row removed since the last successful save, comma-joined. It
     * is sent as "deletes" and emptied only when the server answers "success", so a failed save
     * resends the same keys.
     */
    StringBuilder deleteStr = new StringBuilder();

    /**
     * The extra name must match the one getIntentData reads back.
     */
    public static void goself(Context context, String pkvalue) {
        Intent intent = new Intent(context, DepartmentWorkContentActivity.class);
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
        // initView must run before the two requests, because their callbacks write into the
        // adapter it creates.
        initView();

        getInitValues();
        getMothHandleInfo();

    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("本周重点工作");
        headerLayout.setRightText("保存");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOrUpdate();
            }
        });
        xListView = (XListView) findViewById(R.id.content_form_listview);
        xListView.setPullRefreshEnable(false);

        adapter = new DepartmentWorkContentAdapter(DepartmentWorkContentActivity.this,
                new DepartmentWorkContentAdapter.ItemBottomClickListener() {
                    @Override
                    public void deleteItem(String pk) {
                        // Appends a comma only when something is already recorded. A row with no
                        // key still adds its separator: with "12" recorded, removing an unsaved
                        // row gives "12,". If an unsaved row is removed first, deleteStr stays
                        // empty and the next key is written without a comma.
                        if (!TextUtils.isEmpty(deleteStr)) {

                            deleteStr.append(",").append(TextUtils.isEmpty(pk) ? "" : pk);
                        } else
                            deleteStr.append(TextUtils.isEmpty(pk) ? "" : pk);
                    }

                    @Override
                    public void typeClick(TextView tv, int currPos) {
                        // The popup callback only receives the picked option's index, so the row
                        // position is kept in cursor for it to read.
                        cursor = currPos;
                        showSelectPopup(tv, picktypeList, 0);
                    }

                    @Override
                    public void majorClick(TextView tv, int currPos) {
                        cursor = currPos;
                        showSelectPopup(tv, pickmajoreList, 1);
                    }
                });
        xListView.setAdapter(adapter);


        View addView = findViewById(R.id.add_pick_form_layout);
        addView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Adds a blank row to the end of the adapter's own list, scrolls toward it and
            // redraws. It has no childpkvalue until the server assigns one after a save.
            case R.id.add_pick_form_layout:
                DepartmentWeeklyBean.Row form = new DepartmentWeeklyBean.Row();
                adapter.getObjects().add(form);
                xListView.setSelection(adapter.getObjects().size());
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Posts user id, org number and pkvalue. On success it parses the "rows" array into Row
     * objects and replaces the adapter's contents, discarding any unsaved edits. If "rows" is
     * absent, optJSONArray returns null and the call on it throws. The catch only prints that
     * exception and leaves the list as it was.
     */
    private void getMothHandleInfo() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPartSignWeekWork"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);

                    List<DepartmentWeeklyBean.Row> listBeen = JSON.parseArray(object.optJSONArray("rows").toString(), DepartmentWeeklyBean.Row.class);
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
     * Does nothing when checkNull finds an incomplete row. Otherwise it posts every current row,
     * the record key and the pending deletions.
     */
    private void saveOrUpdate() {
        if (checkNull())
            return;
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("rowsjson", getFormArray());
        params.addBodyParameter("pkvalue", pkvalue);
        params.addBodyParameter("deletes", deleteStr.toString());
        Log.e("wsDebug", deleteStr.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updatePartSignWeekWork"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Only a "success" result clears the deletions and reloads the rows from the
                    // server. Any other result shows the server's "message". A response that fails
                    // to parse is only printed.
                    if ("success".equals(object.optString("result"))) {
                        deleteStr.delete(0, deleteStr.length());
                        toast("保存成功");
                        getMothHandleInfo();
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


    /**
     * Serialises the adapter's rows in list order, one JSON object per row, with each field passed
     * through Utils.getSafeString. A row whose put throws JSONException is left out of the array.
     */
    private String getFormArray() {
        JSONArray array = new JSONArray();
        for (DepartmentWeeklyBean.Row bean : adapter
                .getObjects()) {
            JSONObject object = new JSONObject();
            try {
                object.put("childpkvalue", Utils.getSafeString(bean.getChildpkvalue()));
                object.put("content", Utils.getSafeString(bean.getContent()));
                object.put("typeno", Utils.getSafeString(bean.getTypeno()));
                object.put("majorno", Utils.getSafeString(bean.getMajorno()));
                object.put("sort", Utils.getSafeString(bean.getSort()));
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("wsDebug", array.toString());
        return array.toString();
    }


    /**
     * Both lists start empty, so showSelectPopup shows nothing until getInitValues has filled
     * them.
     */
    List<NameValueBean> picktypeList = new ArrayList<>();
    List<NameValueBean> pickmajoreList = new ArrayList<>();

    /**
     * Asks for the options of two fields of the same table. The code takes result.fields[0] as the
     * type options and result.fields[1] as the major options, matching the order of fieldNames. On
     * error it only toasts the message, so the lists stay empty.
     */
    private void getInitValues() {

        String[] fieldNames = new String[]{"BMZB_TYP", "BMZB_ZY"};
        String[] tableNames = new String[]{"SFBMZBLIN1", "SFBMZBLIN1"};
        ActionRequestUtil.getFieldOption(tableNames, fieldNames, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception ex, FieldOptionBean result) {

                if (ex == null) {
                    picktypeList = result.fields[0];
                    pickmajoreList = result.fields[1];
                } else {
                    toast(ex.getMessage());
                }
            }
        });

    }

    /**
     * Position of the row whose type or major field was last tapped. It is set by the adapter
     * callbacks just before showSelectPopup.
     */
    int cursor = 0;

    /**
     * Shows the option names anchored to the tapped text view. When the user picks an entry, the
     * chosen name and value are written into the row at cursor: type 0 fills the type pair, any
     * other type fills the major pair. A redraw then shows the new name.
     */
    private void showSelectPopup(final TextView textView, final List<NameValueBean> valueBeen, final int type) {
        if (valueBeen == null || valueBeen.size() == 0) {
            return;
        }
        List<String> list = new ArrayList<String>();
        for (NameValueBean bean : valueBeen) {
            list.add(bean.name);
        }
        BottomPopupWindow window = new BottomPopupWindow();
        window.showPopupWindow(this, textView, list, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                DepartmentWeeklyBean.Row bean = adapter
                        .getItem(cursor);
                NameValueBean nameValueBean = valueBeen.get(pos);
                if (type == 0) {
                    bean.setTypename(nameValueBean.getName());
                    bean.setTypeno(nameValueBean.getValue());
                } else {
                    bean.setMajorname(nameValueBean.getName());
                    bean.setMajorno(nameValueBean.getValue());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Stops at the first row missing content, type or major, toasts the matching prompt and
     * returns true to block saving. An empty list passes, and the save then sends "[]".
     */
    private boolean checkNull() {
        for(DepartmentWeeklyBean.Row row:adapter
                .getObjects()){
            if(TextUtils.isEmpty(row.getContent())){
                toast("请输入工作内容");
                return true;
            }
            if(TextUtils.isEmpty(row.getTypeno())){
                toast("请选择类别");
                return true;
            }
            if(TextUtils.isEmpty(row.getMajorno())){
                toast("请选择专业");
                return true;
            }
        }
        return false;
    }
}
