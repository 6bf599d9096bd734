/*
 * Loads one tab of the hazard list from the server, 20 rows per page, into an XListView. The tab's
 * type and query JSON come from the arguments read in initData. The first time the tab becomes
 * visible, onRefresh loads page 1, and pull-to-load calls onLoadMore for the next page.
 * getVisionList posts the request and on success replaces or appends rows, and each
 * FlowSubmitEvent from EventBus also reloads from page 1 until destroyViewAndEvents unregisters
 * the fragment.
 */
package net.telvonix.mdzhaj.ui.safevision.list;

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
import net.telvonix.mdzhaj.ui.safevision.SafeVisionInfoActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeVisionListFragment extends BaseLzFragment implements XListView.IXListViewListener  {

    /**
     * page is shared by refresh, load-more and both callbacks: it is advanced before a request and
     * stepped back if that load-more fails, so a failed page is asked for again.
     */
    private int page = 1;
    private static final int limit = 20;
    XListView xListView;
    SafeVisionListAdapter listAdapter;
    private String queryJson;
    private String type;

    public static SafeVisionListFragment newInstance(String type, String queryParams) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("query", queryParams);
        SafeVisionListFragment fragment = new SafeVisionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            queryJson = arguments.getString("query");
            type = arguments.getString("type");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void destroyViewAndEvents() {
        super.destroyViewAndEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onUserFirstVisible() {
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_safe_vision_list;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        xListView = (XListView) rootView.findViewById(R.id.safe_vision_listview);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        listAdapter  = new SafeVisionListAdapter();
        xListView.setAdapter(listAdapter);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                SafeVisionListBean bean = listAdapter.getItem(position-1);
                if (bean != null) {
                    // Opens the record with its visionno, the state converted by
                    // SplitUtil.getIdBy1, the checker's id and the hosting activity's class name.
                    SafeVisionInfoActivity.jumpSafeVision(getActivity(), bean.getVisionno(), SplitUtil.getIdBy1(bean.getState()), bean.getCheckuserid(), getActivity().getClass().getName());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getVisionList();
    }

    @Override
    public void onLoadMore() {
        page ++;
        getVisionList();
    }

    private void getVisionList(){
        // The progress dialog is shown only if the list reports a pull load or refresh in
        // progress.
        if(xListView.getPullLoading() || xListView.getPullRefreshing()){
            showProgressDialog("");
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type", type);

        try {
            // Each key of the query object becomes one more body parameter; query text that does
            // not parse as a JSON object is logged and skipped, so the request carries only the
            // fixed parameters above.
            JSONObject queryObj = new JSONObject(queryJson);
            Iterator<String> it = queryObj.keys();
            while(it.hasNext()){
                String key = it.next();
                params.addBodyParameter(key, queryObj.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getSafeVisionList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // loadFinish runs first so the dialog and pull indicators are cleared whatever
                // happens while parsing.
                loadFinish();
                try {
                    JSONObject retObj = new JSONObject(responseInfo.result);
                    String rows = retObj.optString("rows");
                    List<SafeVisionListBean> list = JSON.parseArray(rows, SafeVisionListBean.class);
                    // Page 1 replaces the adapter's rows, as on refresh or after a flow submit;
                    // later pages are appended.
                    if (page == 1) {
                        listAdapter.setObjects(list);
                    } else {
                        listAdapter.addObjects(list);
                    }
                    // Load-more stays enabled while the rows requested so far are fewer than the
                    // total: with total 45, page 2 gives 40 and keeps it on, page 3 gives 60 and
                    // turns it off; a missing total reads as 0 and turns it off.
                    xListView.setPullLoadEnable(page * limit < retObj.optInt("total"));
                } catch (Exception e) {
                    // A parse failure is logged, the list keeps its previous rows, and a
                    // load-more page is stepped back so it is requested again.
                    e.printStackTrace();
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadFinish();
                // A failed load-more steps page back so the next pull asks for the same page; page
                // 1 stays as it is.
                if (page > 1) {
                    page--;
                }
                ToastUtil.shortToast(getActivity(), R.string.request_failed);
            }
        });
    }

    private void loadFinish(){
        closeProgressDialog();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    public void onEvent(FlowSubmitEvent event){
        // Every registered tab handles each FlowSubmitEvent the same way, dropping back to page 1
        // and reloading.
        page = 1;
        getVisionList();
    }
}
