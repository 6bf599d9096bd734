/*
 * Loads one tab of the nonconformity list from the getUnMatchedList endpoint, in pages of twenty,
 * using the type and the optional JSON query given to newInstance. onRefresh and onLoadMore set
 * the shared page counter, and then getVisionList posts the request. The response either replaces
 * or extends the adapter rows. The first load waits until the fragment is first visible; after
 * that, a pull to refresh, a load more or a FlowSubmitEvent on EventBus starts another fetch.
 * Registration with EventBus in initData is paired with unregistration in destroyViewAndEvents.
 */
package net.telvonix.mdzhaj.ui.unmatched.list;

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
import net.telvonix.mdzhaj.ui.unmatched.UnMatchedInfoActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UnMatchedListFragment  extends BaseLzFragment implements XListView.IXListViewListener {

    private String queryJson;
    private String type;
    UnMatchedListAdapter listAdapter;
    XListView xListView;
    /**
     * Page number starting at 1. onLoadMore raises it before the request, and a failed request
     * lowers it again.
     */
    private int page = 1;
    private final static int limit = 20;

    /**
     * The arguments go through the Bundle so that they survive fragment re-creation. initData
     * reads them back under the same keys.
     */
    public static UnMatchedListFragment newInstance(String type, String queryJson) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("query", queryJson);
        UnMatchedListFragment fragment = new UnMatchedListFragment();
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
        }
        //事件总线开启监听
        EventBus.getDefault().register(this);
    }

    @Override
    protected void destroyViewAndEvents() {
        super.destroyViewAndEvents();

        //事件总线关闭
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onUserFirstVisible() {
        // Defers the first fetch to the first time the tab becomes visible, rather than doing it
        // at creation.
        onRefresh();
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_safe_vision_list;
    }

    @Override
    protected void initViewAndEvents(View view) {

        xListView = (XListView) view.findViewById(R.id.safe_vision_listview);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);

        listAdapter = new UnMatchedListAdapter();
        xListView.setAdapter(listAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one more than the adapter index, so position 1 opens the
                // first bean.
                UnMatchedListBean visionBean = listAdapter.getItem(position - 1);
                if (visionBean != null) {
                    // State is converted with SplitUtil.getIdBy1, then passed along with the
                    // record number and the checker id.
                    UnMatchedInfoActivity.jumpSafeVision(getActivity(),visionBean.getVisionno(), SplitUtil.getIdBy1(visionBean.getState()), visionBean.getCheckuserid(),
                            getActivity().getClass().getName());
                }
            }
        });


    }


    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the success handler replace the rows instead of appending to
        // them.
        page = 1;
        getVisionList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getVisionList();
    }

    private void getVisionList() {
        if (xListView.getPullLoading() || xListView.getPullRefreshing()) {
            showProgressDialog("");
        }
        RequestParams param = new RequestParams();
        param.addBodyParameter("orgno", Utils.getOrgNo());
        param.addBodyParameter("userid", Utils.getUserId());
        param.addBodyParameter("page", String.valueOf(page));
        param.addBodyParameter("limit", String.valueOf(limit));
        param.addBodyParameter("type", type);
        //查询条件
        try {
            // Each key of the query JSON becomes an extra body parameter. Text that fails to parse
            // is only logged, and the request goes out with the base parameters alone.
            JSONObject obj = new JSONObject(queryJson);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                param.addBodyParameter(key, obj.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getUnMatchedList"), param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                loadFinish();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    List<UnMatchedListBean> rows = JSON.parseArray(object.optString("rows"),UnMatchedListBean.class);
                    // Page 1 replaces the adapter contents; later pages append to it.
                    if (page == 1) {
                        listAdapter.setObjects(rows);
                    } else {
                        listAdapter.addObjects(rows);
                    }
                    // Load more stays enabled while the rows fetched so far fall short of the
                    // total. For example, page 2 with limit 20 gives 40, so a total of 45 enables
                    // it and a total of 40 disables it.
                    xListView.setPullLoadEnable((page * limit) < object.optInt("total"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadFinish();
                // Undoes the increment from onLoadMore so that a retry asks for the same page. A
                // failed page 3 leaves page at 2, and the next load more requests page 3 again.
                if (page > 1) page--;
                ToastUtil.shortToast(getActivity(), R.string.request_failed);
            }
        });
    }

    /**
     * Stops both pull indicators, whichever one started the request, and closes any progress
     * dialog.
     */
    private void loadFinish(){
        closeProgressDialog();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    //接收提交 通过EventBus
    public void onEvent(FlowSubmitEvent event) {
        // Any FlowSubmitEvent reloads from page 1 and replaces the rows. EventBus delivers the
        // event to this method by its onEvent name.
        page = 1;
        getVisionList();
    }

}
