/*
 * Pages work-apply rows from the server into an XListView. getXListData POSTs org, user, page, a
 * limit of 20, the type and every key of the query JSON, then replaces or appends the parsed rows.
 * type and query arrive as fragment arguments through newInstance and are read in initData. The
 * fragment registers with EventBus in initData and unregisters in destroyViewAndEvents. While
 * registered, each FlowSubmitEvent reloads page 1.
 */
package net.telvonix.mdzhaj.ui.rework.list;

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
import net.telvonix.mdzhaj.ui.base_activity.BaseXListViewFragment;
import net.telvonix.mdzhaj.ui.rework.WorkApplyInfoActivity;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * Describe: 作业申请单列表
 */
public class WorkApplyListFragment extends BaseXListViewFragment {

    private String type;
    private String query;

    private WorkApplyListAdapter listAdapter;

    /**
     * Both values travel as fragment arguments, so they are read back in initData rather than kept
     * in fields set here.
     */
    public static WorkApplyListFragment newInstance(String type, String query) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("query", query);
        WorkApplyListFragment fragment = new WorkApplyListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments, type and query stay null. In that case the request sends a null type
        // and no query filters.
        if (bundle != null) {
            type = bundle.getString("type");
            query = bundle.getString("query");
        }
        // This registration must be matched by the unregister in destroyViewAndEvents, or the bus
        // keeps delivering events to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void destroyViewAndEvents() {
        super.destroyViewAndEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViewAndEvents(View view) {
        super.initViewAndEvents(view);
        listAdapter = new WorkApplyListAdapter();
        xListView.setAdapter(listAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing the adapter, so list
                // position 1 maps to the first bean.
                WorkApplyListBean bean = listAdapter.getItem(position - 1);
                if (bean != null) {
                    // The state is converted to an id by SplitUtil.getIdBy1. The hosting
                    // activity's class name is also passed along.
                    WorkApplyInfoActivity.jumpWorkApply(getActivity(), bean.getWorkapplyno()
                            , SplitUtil.getIdBy1(bean.getState()), bean.getCreateuserid()
                            , getActivity().getClass().getName());
                }
            }
        });
    }

    @Override
    protected void getXListData(final int page) {
        // The progress dialog is shown only while a pull-to-refresh or pull-to-load gesture is in
        // progress.
        if (xListView.getPullLoading() || xListView.getPullRefreshing()) {
            showProgressDialog("");
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        // The page size 20 is also used in the has-more check below, so both must change together.
        params.addBodyParameter("limit", String.valueOf(20));
        params.addBodyParameter("type", type);
        // Each key in the query JSON becomes an extra body parameter, with its value read through
        // optString. A null or empty query throws here, and the catch means no filters are added.
        try {
            JSONObject object = new JSONObject(query);
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                String key = it.next();
                params.addBodyParameter(key, object.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getWorkApplyList"), params
                , new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // loadFinish runs before parsing, so the loading state ends even if the
                        // response cannot be parsed.
                        loadFinish();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            List<WorkApplyListBean> list = JSON.parseArray(object.optString("rows")
                                    , WorkApplyListBean.class);
                            // Page 1, which comes from a refresh or a FlowSubmitEvent, replaces
                            // the rows. Any later page is appended.
                            if (page == 1) {
                                listAdapter.setObjects(list);
                            } else {
                                listAdapter.addObjects(list);
                            }
                            // More pages stay enabled while page*20 is less than total. With a
                            // total of 45, page 2 gives 40<45, so more is allowed, and page 3
                            // gives 60<45, so it is disabled. A missing total reads as 0 and
                            // disables loading.
                            xListView.setPullLoadEnable(page * 20 < object
                                    .optInt("total"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On failure the loading state is ended, loadFailed is told which page
                        // failed, and a toast reports the error.
                        loadFinish();
                        loadFailed(page);
                        ToastUtil.shortToast(getActivity(), R.string.request_failed);
                    }
                });
    }

    /**
     * EventBus delivers FlowSubmitEvent through this onEvent method. Reloading page 1 replaces the
     * whole list.
     */
    public void onEvent(FlowSubmitEvent event) {
        getXListData(1);
    }
}
