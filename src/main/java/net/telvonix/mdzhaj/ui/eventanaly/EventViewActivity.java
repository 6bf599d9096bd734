/*
 * Shows a searchable, unpaged list of event view counts fetched by POST and rendered by
 * EventViewListAdapter. Both the initial call from onCreate and the search icon go through
 * loadData. loadData sends only the current searchKey and replaces the whole list on success.
 * Tapping a row opens one of three detail screens, chosen by that row's type.
 */
package net.telvonix.mdzhaj.ui.eventanaly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.eventsearch.EventSearchInnerDetailActivity;
import net.telvonix.mdzhaj.ui.eventsearch.EventSearchOutDetailActivity;
import net.telvonix.mdzhaj.ui.eventsearch.EventSearchSafeDetailActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class EventViewActivity extends BaseActivity {


    private ImageView searchImage;
    private EditText searchEdit;
    private XListView listView;
    private EventViewListAdapter listAdapter;
    private CustomProgressDialog progressDialog;
    /**
     * Last search text applied by the icon tap and the only extra request parameter. It stays
     * unset until the first search.
     */
    private String searchKey;

    public static void goMyActivity(Context context) {
        Intent intent = new Intent(context, EventViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_view_analy);
        // initView must run first because initEvent and loadData's callbacks use the views and
        // adapter it assigns.
        initView();
        initEvent();
        loadData();
    }

    protected void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("事件浏览统计");
        headerLayout.showLeftBackButton();

        searchEdit = (EditText) findViewById(R.id.activity_event_report_searchEdit);
        searchImage = (ImageView) findViewById(R.id.activity_event_report_searchImage);

        listView = (XListView) findViewById(R.id.activity_event_view_listView);
        // Both pull gestures start disabled and no refresh or load-more listener is registered, so
        // the list reloads only through the search icon.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAdapter(listAdapter = new EventViewListAdapter(this));
    }

    private void initEvent() {
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text replaces the previous key even when empty, so an empty search
                // reloads with an empty search value.
                String searchKey = searchEdit.getText().toString().trim();
                EventViewActivity.this.searchKey = searchKey;
                loadData();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is treated as one ahead of the adapter index, so position 1
                // reads the row at index 0.
                EventViewListBean.RowsBean bean = listAdapter.beanList.get(position - 1);
                String id1 = bean.getEventno();
                // The row's own type, not any screen state, decides which detail screen opens.
                String type = bean.getType();
                jumpDetail(id1, type);
            }
        });

    }

    /**
     * Sends one POST request built from the current search key, using a new HttpUtils each time.
     * The progress dialog shown here is closed in both callbacks.
     */
    private void loadData() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, getAction(), getParams_2(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                listView.stopLoadMore();
                listView.stopRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (!"success".equals(jsonObject.optString("result"))) {
                        // A non-success result only shows the server's message and leaves the
                        // current rows in place.
                        Utils.toast(jsonObject.optString("message"));
                    } else {
                        // Every success clears first, so each search replaces the rows instead of
                        // adding to them. The adapter's public list is changed directly here.
                        listAdapter.beanList.clear();
                        listAdapter.notifyDataSetChanged();
                        listAdapter.addData(JSON.parseArray(jsonObject.optString("rows"), EventViewListBean.RowsBean.class));
                        // Turns load-more on only when the server's total exceeds the number of
                        // rows held.
                        listView.setPullLoadEnable(listAdapter.beanList.size() < jsonObject.optInt("total"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                listView.stopLoadMore();
                listView.stopRefresh();
                // A failed request leaves the current rows on screen.
                Utils.toast(R.string.request_failed);
            }
        });
    }

    protected String getAction() {
        //界面中实现 返回地址
        return Utils.getMockUrl("getEventViewList");
    }

    protected RequestParams getParams_2() {
        //界面中实现 返回参数
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("search", searchKey);
        return params;
    }

    protected void jumpDetail(String eventno, String type) {
        // Type "0" opens EventSearchSafeDetailActivity and "1" opens
        // EventSearchInnerDetailActivity. Any other value, including null, opens
        // EventSearchOutDetailActivity.
        if ("0".equals(type)) {
            EventSearchSafeDetailActivity.goMyActivity(this, eventno);
        } else if ("1".equals(type)) {
            EventSearchInnerDetailActivity.goMyActivity(this, eventno);
        } else {
            EventSearchOutDetailActivity.goMyActivity(this, eventno);
        }
    }

}
