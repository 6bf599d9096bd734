/*
 * Shows a paged list of safety meetings, filtered by the "type" extra and by the keyword typed in
 * the search box. Nothing is fetched in onCreate; onResume calls onRefresh, so the list reloads
 * from page 1 each time the screen comes back to the front. Pull-to-refresh and load-more change
 * page and call getDataFromService. Its response either replaces the adapter contents or appends
 * to them, and load-more stays enabled only while more rows remain. The header search icon opens
 * the search screen, and tapping a row opens the detail screen with that row's key.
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
 * Description:安全会议列表
 */

public class SafeMeetingListActivity extends BaseActivity implements XListView.IXListViewListener {
    private static final int REQUEST_SEARCH = 111;
    private HeaderLayout headerLayout;
    private ClearEditText keywordTxt;
    private XListView listView;
    private SafeMeetingListAdapter adapter;
    /**
     * One-based page number. onRefresh resets it, onLoadMore increments it, and it is stepped back
     * when a load-more request fails or its response cannot be parsed.
     */
    private int page = 1;
    /**
     * Page size sent with each request. It is also used in the check that decides whether another
     * page exists.
     */
    private static final int limit = 20;

    private String titlename="";
    private String type="";
    /**
     * plateno and unitno are not reassigned in this activity, so every request here sends both of
     * them empty.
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
        // This is where the first load happens. It also reloads after returning from the detail or
        // search screen, which discards any pages loaded earlier.
        onRefresh();
    }

    private void initView() {
        // The extras are read before initHeader runs, because the header shows titlename.
        titlename = getIntent().getStringExtra("title");
        type=getIntent().getStringExtra("type");
        initHeader();
        initListView();
    }

    private void initHeader() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(titlename);
        headerLayout.showRightImageButton(R.drawable.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toSearch1 = new Intent(SafeMeetingListActivity.this,SafeMeetingSearchActivity.class);
                toSearch1.putExtra("type",type);
                toSearch1.putExtra("title",titlename);
                startActivity(toSearch1);
            }
        });
    }

    private void initListView() {
        keywordTxt = (ClearEditText) findViewById(R.id.search_content);
        keywordTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-up of Enter, so one press triggers a single refresh.
                // Returning false lets the event continue to the default handling.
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
                // The position is shifted down by one before the adapter is indexed; tapping
                // position 1 reads adapter item 0. A null item opens nothing.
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
        // The page is advanced before the request is sent, and the failure paths step it back so
        // the next attempt asks for the same page.
        page++;
        getDataFromService();
    }

    private void getDataFromService() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        // page is sent as a string; for example, the second load-more after a refresh sends "3".
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type",type);
        // The keyword is read when the request is built, so a load-more uses the current box text
        // even if it changed after the last refresh.
        params.addBodyParameter("keyword", keywordTxt.getText().toString());
        params.addBodyParameter("plateno",plateno);
        params.addBodyParameter("unitno",unitno);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getSafeMeetingList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        // Both loading indicators are stopped whichever gesture started the
                        // request.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            List<SafeMeetingListBean.RowsBean> meetingList = JSON.parseArray(
                                    jsonObject.optString("rows"),SafeMeetingListBean.RowsBean.class);
                            // Page 1 replaces the adapter contents. Any later page is appended to
                            // the rows already shown.
                            if (page == 1) {
                                adapter.setObjects(meetingList);
                            } else {
                                adapter.addObjects(meetingList);
                            }
                            // Load-more stays on while the rows requested so far are fewer than
                            // "total". With total 45, page 2 gives 40 < 45, so it stays on; page 3
                            // gives 60, so it turns off. A missing "total" reads as 0, which turns
                            // it off.
                            listView.setPullLoadEnable(page * limit < jsonObject.optInt("total"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse error on a later page steps page back, just like a network
                            // failure, so the page is not skipped.
                            if (page > 1) {
                                page--;
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.shortToast(SafeMeetingListActivity.this, R.string.request_failed);
                    }
                });
    }
}
