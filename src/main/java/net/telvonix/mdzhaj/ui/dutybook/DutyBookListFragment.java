/*
 * Shows one type of duty book as a paged list with pull-to-refresh and load-more. Each fetch POSTs
 * orgno, userid, page, limit 20, type and every key of the query JSON to the "getDutyBookList"
 * service. The response's "rows" replace the list on page 1 and are appended on later pages, and
 * load-more stays enabled only while page times limit is below "total". The first load happens
 * when the fragment first becomes visible. Tapping a row opens DutyBookModuleActivity with that
 * row's dutyno.
 */
package net.telvonix.mdzhaj.ui.dutybook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Iterator;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseLzFragment;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 责任书列表
 */
public class DutyBookListFragment extends BaseLzFragment implements XListView.IXListViewListener {

    private XListView listView;
    private DutyBookListAdapter adapter;
    /**
     * Defaults to empty and is replaced by the "type" argument in initData when arguments are
     * present.
     */
    private String type = "";
    private String queryJson;
    /**
     * page is 1-based: onRefresh resets it to 1, and onLoadMore raises it before fetching.
     */
    private int page = 1;
    private static final int limit = 20;

    /**
     * Type and query go into the arguments bundle, which the framework keeps when it recreates the
     * fragment, instead of into fields.
     */
    public static DutyBookListFragment newInstance(String type, String query) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("query", query);
        DutyBookListFragment fragment = new DutyBookListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            queryJson = bundle.getString("query");

        }
    }

    @Override
    protected void destroyViewAndEvents() {
        super.destroyViewAndEvents();
    }

    /**
     * The first time the fragment is shown it loads page 1, so hidden tabs fetch nothing until
     * they are visited.
     */
    @Override
    protected void onUserFirstVisible() {
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_duty_book_list;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        listView = (XListView) rootView.findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        adapter = new DutyBookListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by the list header
                DutyBookListBean.RowsBean bean = adapter.getItem(position - 1);
                if (bean != null) {
                    Intent intent = new Intent(getActivity(), DutyBookModuleActivity.class);
                    intent.putExtra("dutyno", bean.getDutyno());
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
        page++;
        getDataFromService();
    }

    private void getDataFromService() {
        // Both request callbacks close this dialog.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type", type);
        // Each key of the query JSON becomes an extra body parameter, with its value read as a
        // string by optString. If queryJson cannot be parsed, the exception is printed and the
        // request is still sent with only the fixed parameters.
        try {
            JSONObject queryInfo = new JSONObject(queryJson);
            Iterator<String> iterator = queryInfo.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = queryInfo.optString(key);
                params.addBodyParameter(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getDutyBookList"), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                // Both indicators are stopped whichever gesture started the request, because one
                // handler serves refresh and load-more.
                listView.stopRefresh();
                listView.stopLoadMore();
                try {
                    JSONObject dataInfo = new JSONObject(responseInfo.result);
                    List<DutyBookListBean.RowsBean> visionList = JSON.parseArray(dataInfo.optString("rows"), DutyBookListBean.RowsBean.class);
                    // Page 1 replaces the adapter's data, so a refresh discards earlier pages,
                    // while later pages are appended.
                    if (page == 1) {
                        adapter.setObjects(visionList);
                    } else {
                        adapter.addObjects(visionList);
                    }
                    // With total 45 and limit 20, page 2 gives 40 < 45, so load-more stays on, and
                    // page 3 gives 60, which turns it off. A missing "total" reads as 0 and turns
                    // it off.
                    listView.setPullLoadEnable(page * limit < dataInfo.optInt("total"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the list is left as it was, the page steps back and a toast is shown.
                closeProgressDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // Page 1 is never stepped below 1. For example, a failed load of page 3 returns
                // page to 2, so the next load-more asks for page 3 again.
                if (page > 1) {
                    page--;
                }
                ToastUtil.shortToast(getActivity(), R.string.request_failed);
            }
        });
    }
}
