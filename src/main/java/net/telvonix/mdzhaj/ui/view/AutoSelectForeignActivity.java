/*
 * Loads rows from a service action and returns one of them to the calling screen. onCreate reads
 * the extras, binds the list to the names list and calls onRefresh at once. onRefresh posts the
 * request pairs, and a successful reply goes to parse. parse refills rows and names, which share
 * indices, and finishes right away when exactly one row came back. Otherwise the user taps a row,
 * and finishWithResult maps that row's fields onto the result keys.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自动选择的外键选择界面：查询结果只有一条时直接选中返回，多条时列出来单选
 * <p>
 * Extras, as for SelectForeignActivity: "title"; "request_action", the service action asked;
 * "request_params", the TwoInfo1 pairs sent with it; "rows", the key of the result array in the
 * response (empty: the response is the array itself); "response_params", TwoInfo1 pairs naming,
 * for each result key (key), the row field that fills it (value). "name" is the field shown in the
 * list. The chosen row comes back as RESULT_OK with one string extra per result key.
 */
public class AutoSelectForeignActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private HeaderLayout mHeaderLayout;
    private XListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Filled together in parse, so names.get(i) is the label of rows.get(i); the adapter holds
     * names itself, so clearing it and adding to it before notifyDataSetChanged is what updates
     * the list.
     */
    private final List<JSONObject> rows = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    private String action;
    private String responseRows;
    private ArrayList<TwoInfo1> requestParams;
    private ArrayList<TwoInfo1> responseParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_select_foreign_activity);
        Intent intent = getIntent();
        action = intent.getStringExtra("request_action");
        responseRows = intent.getStringExtra("rows");
        requestParams = intent.getParcelableArrayListExtra("request_params");
        responseParams = intent.getParcelableArrayListExtra("response_params");
        // Missing extras become empty lists, so the loops below need no null checks; with no
        // response_params the result Intent carries no extras at all.
        if (requestParams == null) requestParams = new ArrayList<>();
        if (responseParams == null) responseParams = new ArrayList<>();

        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(intent.getStringExtra("title"));

        listView = (XListView) findViewById(R.id.auto_select_foreign_listview);
        TextView emptyView = (TextView) findViewById(R.id.auto_select_foreign_empty);
        listView.setEmptyView(emptyView);
        adapter = new ArrayAdapter<>(this, R.layout.auto_select_foreign_item, R.id.auto_select_foreign_item_name, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setPullRefreshEnable(true);
        // Only pull-to-refresh is offered; loading more is switched off, which is why onLoadMore
        // does nothing.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        RequestParams params = new RequestParams();
        // Each TwoInfo1 pair becomes one POST body field, key as name and value as value.
        for (TwoInfo1 info : requestParams) {
            params.addBodyParameter(info.key, info.value);
        }
        showProgressDialog(getString(R.string.views_loading));
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl(action), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                // Both outcomes close the dialog and stop the refresh indicator, so a pulled
                // refresh never stays spinning.
                listView.stopRefresh();
                parse(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeProgressDialog();
                listView.stopRefresh();
                // A failed request leaves rows and names as they were.
                toast(R.string.netnotavaliable);
            }
        });
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * A single row is returned at once; otherwise the rows are listed.
     */
    private void parse(String result) {
        rows.clear();
        names.clear();
        try {
            // An empty "rows" extra means the body is parsed as an array; otherwise the body is
            // parsed as an object and the array is taken from that key, which is null when the key
            // is absent, so the loop adds nothing.
            JSONArray array = TextUtils.isEmpty(responseRows)
                    ? new JSONArray(result) : new JSONObject(result).optJSONArray(responseRows);
            // The label field is resolved like a result key: a pair ("name", "CUST_NAME") shows
            // each row's CUST_NAME, and without such a pair the row's own "name" field is shown
            // ("" when absent).
            String nameKey = fieldOf("name");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject row = array.optJSONObject(i);
                // Entries that are not objects are skipped in both lists, so their indices stay
                // aligned.
                if (row == null) continue;
                rows.add(row);
                names.add(row.optString(nameKey));
            }
        } catch (Exception e) {
            // A body that is not valid JSON leaves the lists empty after the clear above, so the
            // empty view shows.
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        // Zero rows or several rows stay on screen; a later refresh that returns one row also
        // finishes.
        if (rows.size() == 1) {
            finishWithResult(rows.get(0));
        }
    }

    /**
     * The row field that fills a result key, the key itself when response_params do not name it.
     */
    private String fieldOf(String resultKey) {
        for (TwoInfo1 info : responseParams) {
            // With duplicate keys, the first matching pair wins.
            if (resultKey.equals(info.key)) return info.value;
        }
        return resultKey;
    }

    private void finishWithResult(JSONObject row) {
        Intent data = new Intent();
        for (TwoInfo1 info : responseParams) {
            // For example, a pair ("custId", "ID") and a row {"ID":7} put custId = "7"; a field
            // missing from the row gives "".
            data.putExtra(info.key, row.optString(info.value));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts any header views the list has, so they are subtracted to index rows;
        // taps that fall outside the rows are ignored.
        int pos = position - listView.getHeaderViewsCount();
        if (pos >= 0 && pos < rows.size()) {
            finishWithResult(rows.get(pos));
        }
    }
}
