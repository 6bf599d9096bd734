/*
 * Loads danger-check tasks page by page from the getDangerCheckTaskList service into a
 * pull-to-refresh XListView. type, queryJson and qrcode arrive as fragment arguments. onRefresh
 * resets page to 1 and onLoadMore increments it, and both then call getRuleBreakList. Its callback
 * replaces the adapter rows on page 1 and appends them otherwise, and it undoes the increment when
 * a later page fails. Tapping a row opens DangerCheckTaskInfoActivity with that task's key and
 * status.
 */
package net.telvonix.mdzhaj.ui.dangertask.list;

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

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.base_activity.BaseLzFragment;
import net.telvonix.mdzhaj.ui.dangertask.info.DangerCheckTaskInfoActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DangerCheckTaskListFragment extends BaseLzFragment implements XListView.IXListViewListener {
    /**
     * Page size, sent as "limit" and compared with the server total to decide whether more pages
     * remain.
     */
    private static final int limit = 20;
    XListView xListView;
    DangerCheckTaskListAdapter listAdapter;
    private int page = 1;
    private String type;
    private String queryJson;

    private String qrcode = "";
    public static DangerCheckTaskListFragment newInstance(String type, String queryJson, String qrcode) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("query", queryJson);
        args.putString("qrcode", qrcode);
        DangerCheckTaskListFragment fragment = new DangerCheckTaskListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            queryJson = bundle.getString("query");
            type = bundle.getString("type");
            qrcode = bundle.getString("qrcode");
        }
        // This registration is paired with unregister in destroyViewAndEvents; without that pair
        // the bus would keep a reference to the fragment after its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void destroyViewAndEvents() {
        super.destroyViewAndEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onUserFirstVisible() {
        // The first load runs as a refresh, so it requests page 1 and replaces any rows in the
        // adapter.
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_danger_check_task_list;
    }

    @Override
    protected void initViewAndEvents(View view) {
        xListView = (XListView) view.findViewById(R.id.danger_check_task_listview);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        listAdapter = new DangerCheckTaskListAdapter();
        xListView.setAdapter(listAdapter);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is position minus one, so list position 1 opens the first
                // task; a null item opens nothing.
                DangerCheckTaskBean.RowsBean bean = listAdapter.getItem(position-1);
                if (bean != null) {
                    Intent intent = new Intent(getActivity(), DangerCheckTaskInfoActivity.class);
                    intent.putExtra("pkvalue", bean.getPkvalue());
                    intent.putExtra("clazz", DangerCheckTaskListActivity.class.getName());
                    intent.putExtra("status", SplitUtil.getIdBy1(bean.getStatus()));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getRuleBreakList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getRuleBreakList();
    }

    private void getRuleBreakList() {
        // The progress dialog is shown only while the list reports an active pull refresh or pull
        // load. loadFinish closes it in either case.
        if (xListView.getPullLoading() || xListView.getPullRefreshing()) {
            showProgressDialog("");
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type", type);
        params.addBodyParameter("lpk", qrcode);
        try {
            // Each top-level key of queryJson becomes one extra body parameter, read with
            // optString. Both tabs of DangerCheckTaskListActivity pass an empty queryJson, so the
            // JSONObject constructor throws JSONException. The exception is caught here, and the
            // request goes out with only the fixed parameters.
            JSONObject json = new JSONObject(queryJson);
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                params.addBodyParameter(key, json.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getDangerCheckTaskList"),  params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The indicators are stopped before parsing, so a malformed response still
                        // ends the refresh or load-more animation.
                        loadFinish();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            List<DangerCheckTaskBean.RowsBean> visionList = JSON.parseArray(jsonObject.optString("rows"), DangerCheckTaskBean.RowsBean.class);
                            if (page == 1) {
                                listAdapter.setObjects(visionList);
                            } else {
                                listAdapter.addObjects(visionList);
                            }
                            int total = jsonObject.optInt("total");
                            // More pages remain while page times limit is below total. With total
                            // 45, page 2 gives 40 < 45 and keeps load-more on; page 3 gives 60 and
                            // turns it off.
                            xListView.setPullLoadEnable(page * limit < total);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure on a later page undoes the increment from
                            // onLoadMore, and page never drops below 1.
                            if (page > 1) {
                                page--;
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadFinish();
                        // A network failure undoes a load-more increment in the same way, then
                        // shows the request_failed toast.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.shortToast(getActivity(), R.string.request_failed);
                    }
                });
    }

    /**
     * Stops the dialog, the refresh indicator and the load-more indicator together, because the
     * callback does not track which gesture started the request.
     */
    private void loadFinish() {
        closeProgressDialog();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * EventBus delivers each posted FlowSubmitEvent here between register in initData and
     * unregister in destroyViewAndEvents. The body leaves the list unchanged.
     */
    public void onEvent(FlowSubmitEvent event) {
    }
}
