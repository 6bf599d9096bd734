/*
 * Shows and edits a list of text rows that belong to one record, named by the pkvalue and type
 * passed in the Intent. On creation it sends two requests at the same time: one loads the rows
 * from getPartMonthSignwork into the adapter, the other loads the category options used by the
 * picker. The user can add blank rows, type content, pick a category and delete rows. The adapter
 * reports deletions back here, and the keys are gathered in deleteStr. Saving checks the rows,
 * then posts all remaining rows as JSON together with the collected deleted keys to
 * updatePartMonthSignwork. After a success it clears those keys and reloads the list.
 */
package net.telvonix.mdzhaj.ui.AHB.departmentmouthsummary;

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

public class DepartDetailActivity extends BaseActivity implements View.OnClickListener {
    XListView xListView;
    DepartDetailAdapter workContentAdapter;
    /**
     * Comma-joined childpkvalue strings of deleted rows, e.g. deleting rows keyed "a" then "b"
     * gives "a,b". It is emptied only after a save succeeds, so keys from a failed save are sent
     * again next time.
     */
    private StringBuilder deleteStr = new StringBuilder();
    /**
     * Stays empty until getInitValues completes; until then showSelectPopup returns at once, so
     * tapping a category does nothing.
     */
    List<NameValueBean> picktypeList = new ArrayList<>();
    String pkvalue;
    /**
     * cursor is the row position the open category popup writes to, set in typeClick just before
     * the popup shows. canEdit comes from the Intent and is -1 when the extra is absent.
     */
    int cursor = 0, canEdit;
    String type;

    /**
     * Opens this screen. canEdit 1 shows the save button, canEdit 0 makes the adapter hide delete
     * and grey the rows, and any other value does neither.
     */
    public static void goself(Context context, String pkvalue, String type, int canEdit) {
        Intent intent = new Intent(context, DepartDetailActivity.class);
        intent.putExtra("pkvalue", pkvalue);
        intent.putExtra("type", type);
        intent.putExtra("canEdit", canEdit);
        context.startActivity(intent);
    }

    /**
     * Must run before initView, because the title, the save button and the adapter's mode all read
     * type and canEdit.
     */
    private void getIntentData() {
        pkvalue = getIntent().getStringExtra("pkvalue");
        //0:本月重点工作完成情况1：需要在月度例会通报的事项2:下月份重点工作安排
        type = getIntent().getStringExtra("type");
        //是否可以编辑
        canEdit = getIntent().getIntExtra("canEdit", -1);
    }

    /**
     * The rows request and the options request run concurrently, so either reply may arrive first;
     * neither depends on the other.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_content);
        getIntentData();
        initView();
        getWorkContentInfo();
        getInitValues();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        // Only "0" and "1" are matched; any other value, including null, falls through to the
        // third title.
        if ("0".equals(type)) {
            headerLayout.showTitle("本月重点工作完成情况");
        } else if ("1".equals(type)) {
            headerLayout.showTitle("需要在月度例会通报的事项");
        } else {
            headerLayout.showTitle("下月份重点工作安排");
        }

        headerLayout.showLeftBackButton();
        // The save action exists only when canEdit is exactly 1.
        if (canEdit == 1) {
            headerLayout.setRightText("保存");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveOrUpdate();
                }
            });
        }

        xListView = (XListView) findViewById(R.id.content_form_listview);
        xListView.setPullRefreshEnable(false);
        workContentAdapter = new DepartDetailAdapter(this, type, new DepartDetailAdapter.ItemBottomClickListener() {
            @Override
            public void typeClick(TextView view, int position) {
                cursor = position;
                showSelectPopup(view, picktypeList);
            }

            @Override
            public void deleteItem(String value) {
                // If the builder is still empty the key is added without a comma. An empty key
                // added first therefore leaves it empty, and the next key again goes in without a
                // comma.
                if (!TextUtils.isEmpty(deleteStr)) {
                    deleteStr.append(",").append(TextUtils.isEmpty(value) ? "" : value);
                } else {
                    deleteStr.append(TextUtils.isEmpty(value) ? "" : value);
                }

            }
        });
        workContentAdapter.setCanEdit(canEdit);
        xListView.setAdapter(workContentAdapter);
        workContentAdapter.Type = type;
        View addView = findViewById(R.id.add_pick_form_layout);
        addView.setOnClickListener(this);
    }

    private void saveOrUpdate() {
        // checkNull returns true on the first invalid row, after it has already shown its own
        // toast, so the request is never sent.
        if (checkNull()) return;
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("rowsjson", getFormArray());
        params.addBodyParameter("type", type);
        params.addBodyParameter("pkvalue", pkvalue);
        // Sent together with the rows, so rows removed since the last successful save are reported
        // in the same request.
        params.addBodyParameter("deletes", deleteStr.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Utils.getServiceUrl("updatePartMonthSignwork"),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Only a result of exactly "success" counts; anything else shows the
                            // server's message and keeps both the rows and deleteStr as they are.
                            if ("success".equals(jsonObject.optString("result"))) {
                                deleteStr.delete(0, deleteStr.length());
                                toast("保存成功");
                                // Reload so the list shows what the server now holds rather than
                                // the local edits.
                                getWorkContentInfo();
                            } else {
                                toast(jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            // A reply that is not valid JSON is only logged; the dialog is already
                            // closed and the user sees no message.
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
     * Builds one object per row in adapter order, each with content, childpkvalue, worktypeno and
     * sort, all passed through Utils.getSafeString. A JSONException leaves out only that row.
     */
    private String getFormArray() {
        JSONArray jsonArray = new JSONArray();
        for (DepartDetailBean.Row row : workContentAdapter.getObjects()) {
            JSONObject object = new JSONObject();
            try {
                object.put("content", Utils.getSafeString(row.getContent()));
                object.put("childpkvalue", Utils.getSafeString(row.getChildpkvalue()));
                object.put("worktypeno", Utils.getSafeString(row.getWorktypeno()));
                object.put("sort", Utils.getSafeString(row.getSort()));
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("wsDebug", jsonArray.toString());
        return jsonArray.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Appends a blank Row and scrolls to the end. The new row has no content, so checkNull
            // blocks saving until the user fills it in or deletes it.
            case R.id.add_pick_form_layout:
                DepartDetailBean.Row form = new DepartDetailBean.Row();
                workContentAdapter.getObjects().add(form);
                // Passing the size, one past the last index, scrolls the list to its end.
                xListView.setSelection(workContentAdapter.getObjects().size());
                workContentAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 获取工作内容
     */
    private void getWorkContentInfo() {
        // Replaces the adapter's whole list with the parsed rows.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        params.addBodyParameter("type", type);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Utils.getServiceUrl("getPartMonthSignwork"),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("abc", responseInfo.result);
                        closeProgressDialog();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            // If the reply has no rows array, optJSONArray gives null. The
                            // toString call then throws, the exception is caught below, and the
                            // current list stays as it was.
                            JSONArray jsonArray = object.optJSONArray("rows");
                            List<DepartDetailBean.Row> list = JSON.parseArray(jsonArray.toString(), DepartDetailBean.Row.class);
                            workContentAdapter.setObjects(list);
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
     * 获取初始化的值
     */
    private void getInitValues() {
        // Takes only fields[0] from the reply, matching the single field requested. On error it
        // shows the message and picktypeList stays empty.
        ActionRequestUtil.getFieldOption(
                new String[]{"SFYDZJLIN1"}, new String[]{"YDZJ_TYP"},
                new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception error, FieldOptionBean result) {
                        if (error == null) {
                            picktypeList = result.fields[0];

                        } else {
                            toast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * 显示pop
     */
    private void showSelectPopup(TextView tv, final List<NameValueBean> valueBeen) {
        // Nothing to show when the options are missing or empty, so no popup opens.
        if (valueBeen == null || valueBeen.size() == 0)
            return;
        List<String> items = new ArrayList<>();
        for (NameValueBean bean : valueBeen) {
            items.add(bean.name);
        }
        BottomPopupWindow popupWindow = new BottomPopupWindow();
        popupWindow.showPopupWindow(DepartDetailActivity.this, tv, items, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row is taken from cursor, not from the popup position, which indexes
                // valueBeen; both the display name and the code are written so the label and the
                // saved worktypeno match.
                DepartDetailBean.Row detail = workContentAdapter.getItem(cursor);
                NameValueBean valueBean = valueBeen.get(position);
                detail.setWorktypename(valueBean.getName());
                detail.setWorktypeno(valueBean.getValue());
                workContentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 校验非空
     */
    private boolean checkNull() {
        // Returns true when saving must stop. Example: rows [filled, empty content] shows
        // "请填写工作内容" and returns true on the second row. For type "0" a row with no worktypeno also
        // stops it. An empty list returns false, so an empty array gets saved.
        boolean flag = false;
        for (DepartDetailBean.Row row : workContentAdapter.getObjects()) {
            if (TextUtils.isEmpty(row.getContent())) {
                toast("请填写工作内容");
                return !flag;
            }
            if ("0".equals(type)) {
                if (TextUtils.isEmpty(row.getWorktypeno())) {
                    toast("请选择类别");
                    return !flag;
                }
            }
        }
        return flag;
    }

}
