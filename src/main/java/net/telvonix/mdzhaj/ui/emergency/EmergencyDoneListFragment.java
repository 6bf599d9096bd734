/*
 * Shows a paged, pull-to-refresh list of executed emergency plans, filtered by a type taken from
 * the fragment arguments. Each resume, pull-down or load-more posts userid, orgno, page, limit and
 * type to the getEmergencyPlanList service. The reply's rows replace the adapter contents on page
 * 1 or are appended on later pages. The page counter is shared between the listener callbacks and
 * the response handlers, which step it back when a later page fails. Tapping a row opens its
 * detail screen with the row's emergency number.
 */
package net.telvonix.mdzhaj.ui.emergency;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.NewBaseFragment;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 描述:应急已执行预案列表
 */

public class EmergencyDoneListFragment extends NewBaseFragment
        implements XListView.IXListViewListener {
    private View rootView;
    private XListView listview;
    private EmergencyDoneListAdapter mAdapter;

    /**
     * page is 1-based and is changed before each request. limit is the page size sent to the
     * server and is also used to decide whether more pages exist.
     */
    private int page = 1;
    private int limit = 20;

    /**
     * Stays null when the fragment has no arguments or no "type" entry.
     */
    private String type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ctx = getActivity();
        rootView = inflater.inflate(R.layout.fragment_emergency_list, null);
        initListView();
        return rootView;
    }

    private void initListView() {
        listview = (XListView) rootView.findViewById(R.id.emergency_list);
        listview.setPullRefreshEnable(true);
        // Load-more starts off and is only switched on by dataParse, once a reply reports more
        // rows than have been requested so far.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);

        mAdapter = new EmergencyDoneListAdapter();
        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked position is reduced by one before the lookup, and a click is ignored
                // when that lookup yields null.
                EmergencyDoneListBean.RowsBean bean = mAdapter.getItem(position - 1);
                if (bean != null) {
                    EmergencyDoneInfoActivity.goMyActivity(getActivity(), bean.getEmergencyno());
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

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, the first display included, refetches the list from page 1.
        onRefresh();
    }

    protected void getDataFromService() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type", type);

        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEmergencyPlanList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        // Both indicators are stopped whichever gesture started the request, so
                        // neither stays visible.
                        listview.stopRefresh();
                        listview.stopLoadMore();
                        dataParse(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        listview.stopRefresh();
                        listview.stopLoadMore();
                        Utils.toast("请求服务器失败");
                        // A failed later page is undone: page 3 drops back to 2, so the next
                        // load-more asks for 3 again. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    protected void dataParse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if ("success".equals(object.optString("result"))) {
                int total = object.optInt("total");
                // More pages exist while the rows requested so far are fewer than total. With
                // limit 20 and total 45, page 2 gives 40 < 45 and keeps load-more on, and page 3
                // gives 60 and turns it off. A missing total reads as 0 and also turns it off.
                listview.setPullLoadEnable(page * limit < total);
                List<EmergencyDoneListBean.RowsBean> listBeen =
                        JSON.parseArray(object.optJSONArray("rows").toString(),
                                EmergencyDoneListBean.RowsBean.class);
                // Page 1 replaces the adapter contents, so a refresh drops any pages loaded
                // earlier; later pages are appended.
                if (page == 1) {
                    mAdapter.setObjects(listBeen);
                } else {
                    mAdapter.addObjects(listBeen);
                }
            } else {
                Utils.toast("获取数据失败");
                if (page > 1) {
                    page--;
                }
            }
        } catch (Exception e) {
            // Reaches here on any parse error, including a missing rows array, whose null result
            // throws on toString. The page is rolled back here just as it is for a failed request.
            e.printStackTrace();
            if (page > 1) {
                page--;
            }
        }
    }

}
