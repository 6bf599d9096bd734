/*
 * Lets the user pick one security device from a paged, searchable server list and hands it back as
 * the activity result. onResume and pull-to-refresh load page 1, load-more loads the next page,
 * and pressing Enter in the search box reloads page 1 with the typed keyword. getSafeProElcList
 * sends the request, and dataParse then replaces or appends adapter rows. Tapping a row toggles
 * its check flag, puts the row in the result Intent with RESULT_OK and finishes.
 */
package net.telvonix.mdzhaj.ui.checkrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 安保设备选择列表
 */

public class SafeElcSelectListActivity extends BaseActivity implements XListView.IXListViewListener {

    private HeaderLayout mHeaderLayout;
    private XListView listview;
    private SafeElcListAdapter mAdapter;
    /**
     * page is 1-based. limit is the page size sent with each request, and it also decides whether
     * load-more stays enabled.
     */
    private int page = 1, limit = 15;
    private ClearEditText keyword;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_safe_elc_list);

        initHeaderView();
        initListView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 so the list is replaced rather than appended.
        page = 1;
        getSafeProElcList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("安保设备台账");
    }

    private void initListView() {
        keyword = (ClearEditText) findViewById(R.id.search_text);
        keyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // An Enter key event resets to page 1 so the search result replaces the list
                // instead of being appended to it.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideSoftInputView();
                    page = 1;
                    getSafeProElcList();
                }
                // Returning false leaves the key event unconsumed, so the edit text still receives
                // it.
                return false;
            }
        });

        listview = (XListView) findViewById(R.id.listview);
        listview.setPullRefreshEnable(true);
        // Load-more starts off; dataParse switches it on only when the server reports more rows
        // than have been requested.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        mAdapter = new SafeElcListAdapter();

        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are one ahead of adapter indexes, so position 1 is item 0.
                SafeElcListBean.RowsBean item = mAdapter.getItem(position - 1);
                if (item != null) {
                    item.setIsChecked(!item.getIsChecked());
                    mAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    // The whole row object is returned under the key "item" for the receiving
                    // screen to read.
                    intent.putExtra("item", item);
                    // RESULT_OK is set before finish so the result is delivered when this activity
                    // closes.
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });


    }

    @Override
    public void onRefresh() {
        page = 1;
        getSafeProElcList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getSafeProElcList();
    }

    /**
     * 获取安保设备台账列表
     */
    protected void getSafeProElcList() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        // Sends the current search text; an empty box sends an empty string.
        params.addBodyParameter("search", keyword.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getSafeProElcList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                // Both pull indicators are stopped before parsing, so the list leaves its loading
                // state even if parsing throws.
                listview.stopRefresh();
                listview.stopLoadMore();
                dataParse(responseInfo.result);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                listview.stopRefresh();
                listview.stopLoadMore();
                // Only a toast is shown here; the list keeps its current rows.
                Utils.showCustomToast(SafeElcSelectListActivity.this, "请求服务器失败");
            }
        });

    }

    protected void dataParse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if ("success".equals(object.optString("result"))) {
                List<SafeElcListBean.RowsBean> listBeen = JSON.parseArray(object.optJSONArray("rows").toString(), SafeElcListBean.RowsBean.class);
                int total = object.optInt("total");
                if (page == 1) {
                    mAdapter.setObjects(listBeen);
                } else {
                    mAdapter.addObjects(listBeen);
                }
                // Same rule as in the fragment: load-more stays on while page * limit is below
                // total. With limit 15 and total 20, page 1 gives 15 < 20 (on) and page 2 gives 30
                // (off).
                listview.setPullLoadEnable(page * limit >= total ? false : true);
            } else {
                Utils.toast("获取数据失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
