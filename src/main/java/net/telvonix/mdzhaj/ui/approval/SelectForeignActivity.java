/*
 * Shows a list of choices and hands the selected rows' no, name and other values back to the
 * caller as the activity result. The caller configures it through intent extras: request params,
 * the service action, the key of the rows array, and a response_params map from each field to a
 * JSON key. onCreate reads that configuration, then builds the views, then fills the list. The
 * data comes from the "LinkData" string if present, and otherwise from getLinkData, which POSTs to
 * the service or reads the offline cache. Every load passes through parseLinkData into the shared
 * rows list, and the state in page and selects keeps paging and selection consistent.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.SelectInfo1;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.offline.OfflineManager;
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择弹出框，可单选或不定数目多选
 */
public class SelectForeignActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private static final String Tag = "SelectForeign";
    private HeaderLayout mHeaderLayout;
    private SelectForeignAdapter mSelectAdapter;
    private CustomProgressDialog progressDialog;
    private List<SelectInfo1> rows = new ArrayList<SelectInfo1>();
    private XListView foreignListView;
    RelativeLayout foreign_searchlayout;
    ClearEditText foreign_content;
    ImageView foreign_search;
    // 分页有关变量
    private int limit = 100;
    private int page = 1;
    /**
     * These three flags depend only on whether a key named "page", "search" or "multi" appears in
     * request_params; the value paired with the key is ignored.
     */
    private boolean canPage = false;
    private boolean canSearch = false;
    private boolean multi = false;
    private String action = "";// 获取数据action
    /**
     * Name of the JSON array inside a response object. When it is empty, the whole response is
     * parsed as a bare JSON array instead.
     */
    private String response_rows = "";// 获取数据是list


    /**
     * 保存返回各个字段对应返回字段的key
     */
    private HashMap<String, String> response = new HashMap<String, String>();

    private Toast myToast = null;
    /**
     * Indices into rows of the checked items, kept in step with each row's check flag. Indices are
     * only valid for the current rows, so a refresh clears the set.
     */
    private Set<Integer> selects = new HashSet<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectforeign_activity_layout);
        // Must run before initView, because initView reads multi, canSearch and canPage.
        initHttpUtilsDate();
        initView();
        // Inline data is parsed directly with page still 1, so no request is made and pull-to-load
        // stays disabled.
        if (getIntent().hasExtra("LinkData")) {// 这里的linkData是string格式请求的数据
            canPage = false;// 一般取代码表不需要分页
            parseLinkData(getIntent().getStringExtra("LinkData"));
        } else
            onRefresh();
    }

    private void initHttpUtilsDate() {
        Intent intent = getIntent();
        ArrayList<TwoInfo1> requestParams = intent.getParcelableArrayListExtra("request_params");
        for (TwoInfo1 info : requestParams) {
            canPage = canPage || "page".equals(info.key);
            canSearch = canSearch || info.key.equals("search");
            multi = multi || info.key.equals("multi");
        }
        action = intent.getStringExtra("request_action");
        response_rows = intent.getStringExtra("rows");
        ArrayList<TwoInfo1> responseParams = intent.getParcelableArrayListExtra("response_params");
        for (TwoInfo1 info : responseParams) {
            response.put(info.key, info.value);
        }
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(getIntent().getStringExtra("title"));
        // Only multi-select needs a confirm button; single-select returns as soon as a row is
        // tapped.
        if (multi) {// 多选时的确认
            mHeaderLayout.setRightText("确定");
            mHeaderLayout.setRightTextListener(new View.OnClickListener() {

                @Override
                public void onClick(View titlebutton) {
                    resetData();
                }
            });
        }
        //-------------搜索模块--------------
        foreign_searchlayout = (RelativeLayout) findViewById(R.id.foreign_searchlayout);
        foreign_content = (ClearEditText) findViewById(R.id.foreign_content);
        foreign_search = (ImageView) findViewById(R.id.foreign_search);
        foreign_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A search is a refresh: page resets to 1, and getFilterPageParams picks up the
                // current text from foreign_content.
                onRefresh();
            }
        });
        //是否能搜索
        foreign_searchlayout.setVisibility(canSearch ? View.VISIBLE : View.GONE);
        //--------------listview模块-------------
        foreignListView = (XListView) findViewById(R.id.foreign_listview);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        foreignListView.setEmptyView(emptyView);
        mSelectAdapter = new SelectForeignAdapter(SelectForeignActivity.this);
        foreignListView.setAdapter(mSelectAdapter);
        foreignListView.setOnItemClickListener(this);
        // Starts from canPage; parseLinkData then re-enables or disables loading after each
        // response, based on the total.
        foreignListView.setPullLoadEnable(canPage);
        foreignListView.setPullRefreshEnable(false);
        foreignListView.setXListViewListener(this);
        if (OfflineManager.isOfflineMode) {
            handlerOfflineView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myToast != null)
            myToast.cancel();
    }

    private void getLinkData() {
        if (OfflineManager.isOfflineMode) {
            // The cache is looked up with the same action and params that cacheData stores under
            // after an online request, so only page and search combinations already fetched online
            // can be replayed offline.
            String result = OfflineManager.getInstance(this).getCacheData(action, getFilterPageParams());
            parseLinkData(result);
        } else {
            if (progressDialog == null)
                progressDialog = new CustomProgressDialog(this);
            progressDialog.show(getString(R.string.loading_data));
            HttpUtils httpUtils = new HttpUtils();
            App application = (App) getApplication();
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    Utils.getServiceUrl(action),
                    getFilterPageParams(),
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            myToast = Toast.makeText(SelectForeignActivity.this, R.string.netnotavaliable,
                                    Toast.LENGTH_SHORT);
                            myToast.show();
                            // A failed load-more request goes back to the last loaded page.
                            if (page > 1)
                                page--;
                            progressDialog.dismiss();
                            foreignListView.stopRefresh();
                            foreignListView.stopLoadMore();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            Log.e(Tag, "result: " + arg0.result);
                            progressDialog.dismiss();
                            //缓存数据使用
                            OfflineManager.getInstance(SelectForeignActivity.this).cacheData(action, getFilterPageParams(), arg0.result);
                            parseLinkData(arg0.result);
                            foreignListView.stopRefresh();
                            foreignListView.stopLoadMore();
                        }
                    });
        }
    }

    /**
     * 解析返回数据
     *
     * @param result 返回的json字符串
     */
    private void parseLinkData(String result) {
        JSONArray array;
        try {
            // Object format, e.g. {"total":250,"rows":[...]} with response_rows "rows" and limit
            // 100. Page 1 gives 100<250, so more can be loaded; page 2 gives 200<250, more again;
            // page 3 gives 300<250, false, so loading stops.
            if (!TextUtils.isEmpty(response_rows)) {
                JSONObject obj = new JSONObject(result);
                array = obj.optJSONArray(response_rows);
                // Page 1 replaces the list; later pages append to it.
                if (page == 1)
                    rows.clear();
                if (canPage) {// 分页加载数据
                    Log.e("000000000000000000", "" + obj.optInt("total"));
                    foreignListView.setPullLoadEnable(page * limit < obj.optInt("total"));
                }
            } else {
                // The bare-array format cannot page, so it always replaces the rows and turns off
                // pull-to-load.
                array = new JSONArray(result);
                rows.clear();
                foreignListView.setPullLoadEnable(false);
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                SelectInfo1 entity = new SelectInfo1();
                // 获取返回字段内容
                entity.no = obj.optString(response.get("no"));
                entity.name = obj.optString(response.get("name"));
                String other = response.get("other");
                if (other != null) {
                    // For "other", the mapping holds several JSON keys joined by "@@". For
                    // example, mapping "dept@@code" with dept "A" and code "7" produces "A@@7".
                    // Without an "other" mapping, entity.other is left at its default.
                    String[] others = TextUtils.split(other, "@@");
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < others.length; j++) {
                        String value = obj.optString(others[j]);
                        sb.append(value);
                        if (j != others.length - 1)
                            sb.append("@@");
                    }
                    entity.other = sb.toString();// 各字段值以@@连接
                }

                rows.add(entity);
            }
            mSelectAdapter.setList(rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回选中的数据，多项以逗号分隔
     */
    private void resetData() {
        // With nothing selected, the activity finishes without setResult, so the caller gets the
        // default cancelled result.
        if (selects.size() > 0) {
            StringBuilder noSb = new StringBuilder();
            StringBuilder nameSb = new StringBuilder();
            StringBuilder otherSb = new StringBuilder();
            // Values are joined in HashSet iteration order, not necessarily row order. The three
            // strings stay aligned because each is built from the same position.
            for (Integer position : selects) {
                SelectInfo1 info = rows.get(position);
                noSb.append(info.no).append(",");
                nameSb.append(info.name).append(",");
                otherSb.append(info.other).append(",");
            }
            // Removes the trailing comma, e.g. "A,B," becomes "A,B".
            if (noSb.length() > 0)
                noSb = noSb.deleteCharAt(noSb.length() - 1);
            if (nameSb.length() > 0)
                nameSb = nameSb.deleteCharAt(nameSb.length() - 1);
            if (otherSb.length() > 0)
                otherSb = otherSb.deleteCharAt(otherSb.length() - 1);
            // 选择数据反回
            Intent intent = new Intent();
            intent.putExtra("no", noSb.toString());
            intent.putExtra("name", nameSb.toString());
            intent.putExtra("other", otherSb.toString());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Positions reported by the list are one higher than the matching rows index, so one is
        // subtracted before indexing rows.
        final int pos = position-1;
        SelectInfo1 info = rows.get(pos);
        // Tapping toggles the row: a second tap unchecks it and removes it from selects.
        info.check = !info.check;
        mSelectAdapter.notifyDataSetChanged();
        if (info.check)
            selects.add(pos);
        else
            selects.remove(pos);
        // 选择数据反回
        if (!multi)// 单选时直接返回
            resetData();
    }

    @Override
    public void onRefresh() {// 刷新表示改变查询条件，所以page从新设置为1
        // Reloading from page 1 invalidates the stored row indices, so the selection is discarded.
        page = 1;
        selects.clear();
        getLinkData();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; onFailure steps it back if the request fails.
        page++;
        getLinkData();
    }

    /**
     * 请求参数：传入的其他参数加上分页和搜索
     */
    public RequestParams getFilterPageParams() {
        RequestParams params = new RequestParams();
        ArrayList<TwoInfo1> requestParams = getIntent().getParcelableArrayListExtra("request_params");
        for (TwoInfo1 info : requestParams) {
            if (!"page".equals(info.key) && !"limit".equals(info.key) && !"search".equals(info.key))
                params.addBodyParameter(info.key, info.value);
        }
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("search", foreign_content.getText().toString());
        return params;
    }

    private void handlerOfflineView() {
        foreign_searchlayout.setVisibility(View.GONE); //let user can't search
    }
}
