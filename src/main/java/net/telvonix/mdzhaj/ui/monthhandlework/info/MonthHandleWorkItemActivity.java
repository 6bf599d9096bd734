/*
 * Shows the detail rows of one monthly work record, lets the user add, edit and remove rows, and
 * posts the changes to the server. onCreate reads the record key, title, type and edit flag from
 * the intent that jumpActivity builds, wires up the header, the add button and the list, and
 * fetches rows only when a key is present. Fetched rows are stored in adapterList and handed to
 * the adapter, which writes typed text back into the row beans. The server keys of removed rows
 * collect in deletes. Saving posts every row as JSON together with deletes; on success it clears
 * deletes and refetches, so the list shows the server's state.
 */
package net.telvonix.mdzhaj.ui.monthhandlework.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月度工作 项目明细
 */
public class MonthHandleWorkItemActivity extends BaseActivity implements XListView.IXListViewListener {


    @InjectView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @InjectView(R.id.xlistview)
    XListView xlistview;
    @InjectView(R.id.additem)
    TextView additem;





    /**
     * Server key of the record whose rows are shown. When it is null or empty, nothing is fetched
     * on open or after a save.
     */
    private String pkvalue = "";
    private String title = "";
    private String type = "";
    /**
     * When false, the save text and the per-row delete controls are hidden.
     */
    private boolean isEdit = true;
    private MonthHandleWorkItemAdapter adapter;


    /**
     * Comma-joined childpkvalue of each removed row; for example, removing rows keyed a and then b
     * gives "a,b". It is sent with every save and cleared only after a successful one, so a failed
     * save keeps it for the next attempt.
     */
    private StringBuilder deletes = new StringBuilder();
    /**
     * Rows as last loaded from the server, plus rows added with the add button. getJson serialises
     * this list in order.
     */
    private List<ItemBean.RowsBean> adapterList = new ArrayList<>();


    /**
     * The extra keys must match the ones onCreate reads back.
     */
    public static void jumpActivity(Context context, String pkvalue, String title, String type, boolean isEdit) {
        Intent intent = new Intent(context, MonthHandleWorkItemActivity.class);
        intent.putExtra("pkvalue", pkvalue);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("isEdit", isEdit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthhandlework_item);
        ButterKnife.inject(this);

        pkvalue = getIntent().getStringExtra("pkvalue");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        // Defaults to editable when the caller set no flag.
        isEdit = getIntent().getBooleanExtra("isEdit", true);
        initView();
        if(!TextUtils.isEmpty(pkvalue)){
            getMonthHandleProject();
        }
    }

    private void initView() {
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(title);
        headerLayout.setRightText("保存");
        headerLayout.isShowRightText(isEdit);
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMonthHandleProject();
            }
        });

        additem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new row starts with no key, content or sort. getJson sends each empty or null
                // field as an empty string.
                ItemBean.RowsBean rowsBean = new ItemBean.RowsBean();
                adapterList.add(rowsBean);
                // Hands the whole list to the adapter again so that it takes in the added row.
                adapter.setObjects(adapterList);
            }
        });

        xlistview.setXListViewListener(this);
        adapter = new MonthHandleWorkItemAdapter(this, isEdit);
        xlistview.setAdapter(adapter);
        adapter.setOnItemDeleteListener(new MonthHandleWorkItemAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(int pos) {
                // The position was captured when the row was bound, so it is checked against the
                // adapter's current size before it is used.
                if (adapter.getObjects().size() > 0 && pos < adapter.getObjects().size() && pos >= 0) {
                    // The first key goes in without a leading comma; each later key is prefixed by
                    // one.
                    if (deletes.length() == 0) {
                        deletes.append(adapterList.get(pos).childpkvalue);
                    } else {
                        deletes.append(",");
                        deletes.append(adapterList.get(pos).childpkvalue);
                    }
                    adapter.removeObject(pos);
                }
            }
        });
    }

    /**
     * 保存
     */
    private void updateMonthHandleProject() {
        // Posts the user, organisation, record key, type, all rows as JSON and the pending
        // deletes. The progress dialog is closed on both success and failure.
        showProgressDialog("");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userid", App.ctx.getUserId_2());
        requestParams.addBodyParameter("orgno", App.ctx.getOrgNo());
        requestParams.addBodyParameter("pkvalue", pkvalue);
        requestParams.addBodyParameter("type", type);
        requestParams.addBodyParameter("rowsjson", getJson());
        requestParams.addBodyParameter("deletes", deletes.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("updateMonthHandleProject"), requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String result = jsonObject.optString("result");
                    String message = jsonObject.optString("message");
                    if (TextUtils.equals(result, "success")) {
                        toast("保存成功");
                        // The deletions are now on the server. Clearing them stops the next save
                        // from sending them again.
                        deletes.setLength(0);
                        if (!TextUtils.isEmpty(pkvalue)) {
                            // The refetch replaces adapterList, so the list shows the rows as the
                            // server now holds them.
                            getMonthHandleProject();
                        }
                    } else {
                        // Uses the server's message, or the generic data-error text when the
                        // message is empty.
                        toast(TextUtils.isEmpty(message) ? getResources().getString(R.string.data_error) : message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                Utils.showCustomToast(mActivity, R.string.request_failed);
            }
        });
    }

    /**
     * 将明细列表组装为 JSON 字符串
     */
    private String getJson() {
        // One object per row, in list order. For example, a row with childpkvalue "7", content
        // "Call" and a null sort gives {"childpkvalue":"7","content":"Call","sort":""}. A row
        // whose put throws is left out of the array.
        JSONArray jsonarray = new JSONArray();
        for (int i = 0; i < adapterList.size(); i++) {
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("childpkvalue", (TextUtils.isEmpty(adapterList.get(i).childpkvalue) ? "" : adapterList.get(i).childpkvalue));
                jsonobject.put("content", (TextUtils.isEmpty(adapterList.get(i).content) ? "" : adapterList.get(i).content));
                jsonobject.put("sort", (TextUtils.isEmpty(adapterList.get(i).sort) ? "" : adapterList.get(i).sort));
                jsonarray.put(jsonobject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonarray.toString();
    }

    /**
     * Pull-to-refresh reloads the whole list from the server.
     */
    @Override
    public void onRefresh() {
        getMonthHandleProject();
    }

    /**
     * Load-more also refetches the whole list, because no page parameter is sent.
     */
    @Override
    public void onLoadMore() {
        getMonthHandleProject();
    }

    /**
     * 获取数据
     */
    private void getMonthHandleProject() {
        // Both outcomes stop the list's refresh and load-more indicators as well as closing the
        // dialog.
        showProgressDialog("");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userid", App.ctx.getUserId_2());
        requestParams.addBodyParameter("orgno", App.ctx.getOrgNo());
        requestParams.addBodyParameter("pkvalue", pkvalue);
        requestParams.addBodyParameter("type", type);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getMonthHandleProject"), requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                xlistview.stopRefresh();
                xlistview.stopLoadMore();
                parseList(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                xlistview.stopRefresh();
                xlistview.stopLoadMore();
                Utils.showCustomToast(mActivity, R.string.request_failed);
            }
        });
    }

    /**
     * Parses the reply with fastjson. On "success" it replaces adapterList entirely, discarding
     * unsaved edits and added rows. A null rows value leaves the list empty. Any other result,
     * including a parse failure, shows the server's message or the data-error text.
     */
    private void parseList(String data) {
        ItemBean itemBean = null;
        try {
            itemBean = JSON.parseObject(data, ItemBean.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        if (itemBean != null && TextUtils.equals(itemBean.result, "success")) {
            adapterList.clear();
            if (itemBean.rows != null) {
                adapterList.addAll(itemBean.rows);
            }
            adapter.setObjects(adapterList);
        } else {
            toast((itemBean != null && !TextUtils.isEmpty(itemBean.message)) ? itemBean.message : getResources().getString(R.string.data_error));
        }
    }
}
