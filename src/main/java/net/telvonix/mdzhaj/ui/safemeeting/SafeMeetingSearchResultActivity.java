/*
 * Shows the paged meeting list that matches the plate, unit and type passed from the search
 * screen, optionally narrowed further by a typed keyword. Those three filters are read once from
 * the extras and stay fixed for the life of the screen. onResume triggers onRefresh, which loads
 * page 1; pull-to-refresh and load-more change page and call getDataFromService. Its response
 * replaces or appends the adapter rows and enables load-more while more rows remain. Tapping a row
 * opens the detail screen for that row's key.
 */
package net.telvonix.mdzhaj.ui.safemeeting;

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
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * Description:搜索后显示的数据列表
 */

public class SafeMeetingSearchResultActivity extends BaseActivity implements XListView.IXListViewListener {
    private static final int REQUEST_SEARCH = 111;
    private HeaderLayout headerLayout;
    private ClearEditText keywordTxt;
    private XListView listView;
    private SafeMeetingListAdapter adapter;
    /**
     * One-based page number. onRefresh resets it, onLoadMore increments it, and onFailure steps it
     * back.
     */
    private int page = 1;
    /**
     * Page size sent with each request, and the divisor in the check for more pages.
     */
    private static final int limit = 20;

    /**
     * Never reassigned here, so the detail screen always receives an empty "title".
     */
    private String titlename="";
    private String type = "";
    /**
     * Copied from the extras in initView. Either value is empty when the search screen had nothing
     * selected.
     */
    private String plateno = "";
    private String unitno = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_meeting_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load happens here rather than in onCreate, and it repeats each time the screen
        // returns to the front, dropping any extra pages loaded earlier.
        onRefresh();
    }

    private void initView() {
        // The filters are read before the list is built and are not changed afterwards.
        type = getIntent().getStringExtra("type");
        plateno = getIntent().getStringExtra("plateno");
        unitno = getIntent().getStringExtra("unitno");
        initHeader();
        initListView();
    }

    private void initHeader() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("搜索结果");
    }

    private void initListView() {
        keywordTxt = (ClearEditText) findViewById(R.id.search_content);
        keywordTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers a refresh, so one press sends a single
                // request. Returning false keeps the default key handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    hideSoftInputView();
                    onRefresh();
                }
                return false;
            }
        });
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        adapter = new SafeMeetingListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position is shifted down by one before the adapter is indexed; position 1
                // reads adapter item 0. A null item opens nothing.
                SafeMeetingListBean.RowsBean bean = adapter.getItem(position - 1);
                if (bean != null) {
                    Intent intent = new Intent(mActivity, SafeMeetingDetailActivity.class);
                    intent.putExtra("safeno",bean.getSafeno());
                    intent.putExtra("title",titlename);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent, and onFailure steps it back.
        page++;
        getDataFromService();
    }

    private void getDataFromService() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type", type);
        // Read at request time, so a load-more applies the current keyword text on top of the
        // fixed filters.
        params.addBodyParameter("keyword", keywordTxt.getText().toString());
        params.addBodyParameter("plateno",plateno);
        params.addBodyParameter("unitno",unitno);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getSafeMeetingList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        // Both indicators are stopped whichever gesture started the request.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            List<SafeMeetingListBean.RowsBean> visionList = JSON.parseArray(
                                    jsonObject.optString("rows"), SafeMeetingListBean.RowsBean.class);
                            // Page 1 replaces the list. Any later page is appended.
                            if (page == 1) {
                                adapter.setObjects(visionList);
                            } else {
                                adapter.addObjects(visionList);
                            }
                            // Load-more stays on while page*limit is below "total". With total 30,
                            // page 1 gives 20 < 30, so it stays on; page 2 gives 40, so it turns
                            // off. A missing "total" reads as 0.
                            listView.setPullLoadEnable(page * limit < jsonObject.optInt("total"));
                        } catch (Exception e) {
                            // On a parse error the page keeps its advanced value; only onFailure
                            // steps it back.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        // The first page is never stepped back below 1.
                        if (page > 1) page--;
                        ToastUtil.shortToast(SafeMeetingSearchResultActivity.this, R.string.request_failed);
                    }
                });
    }
}
