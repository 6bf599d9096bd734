/*
 * Loads one tab of quality check point acceptance rows from the getQualityList service, page by
 * page, into an XListView, and opens the detail screen for a tapped row. newInstance stores the
 * tab type and a query JSON in the arguments; initData reads them back and registers with
 * EventBus, and destroyViewAndEvents unregisters. The first time the tab becomes visible,
 * onRefresh loads page 1; pull-to-refresh resets to page 1 and load-more moves to the next page,
 * both going through getQualityList. The shared page counter decides whether a response replaces
 * or extends the list, and it is stepped back when a load-more fails.
 */
package net.telvonix.mdzhaj.ui.qualitycheck.list;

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
import net.telvonix.mdzhaj.ui.qualitycheck.detail.QualityCheckInfoActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 质检点验收列表
 * 待办 待提交 全部
 */
public class QualityCheckListFragment extends BaseLzFragment
        implements XListView.IXListViewListener {
    XListView xListView;
    QualityCheckListAdapter listAdapter;

    /**
     * Page numbers start at 1; page 1 marks a fresh load and any higher page an append.
     */
    private int page = 1;
    /**
     * Rows asked for per request, also used to work out whether more pages remain.
     */
    private static final int limit = 20;
    private String type;
    private String queryJson;

    /**
     * The values go through the arguments Bundle so they survive fragment recreation; the keys
     * "type" and "query" must match what initData reads.
     */
    public static QualityCheckListFragment newInstance(String type,
                                                       String queryJson) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("query", queryJson);
        QualityCheckListFragment fragment = new QualityCheckListFragment();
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
        // Paired with the unregister in destroyViewAndEvents; leaving that out would keep the
        // fragment subscribed after its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void destroyViewAndEvents() {
        super.destroyViewAndEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onUserFirstVisible() {
        // Loading waits until the tab is first shown, so a tab that is never opened makes no
        // request.
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_quality_check;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        xListView = (XListView) rootView.findViewById(R.id.quality_check_listview);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);


        listAdapter = new QualityCheckListAdapter();
        xListView.setAdapter(listAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is the list position minus one, so the first data row is
                // tapped at position 1; the null check skips taps that map to no row.
                QualityCheckListBean.RowsBean bean = listAdapter.getItem(position-1);
                if (bean!= null){
                    Intent i = new Intent(getActivity(), QualityCheckInfoActivity.class);
                    i.putExtra("qualityno", bean.getQualityno());
                    i.putExtra("clazz", QualityCheckListActivity.class.getName());
                    // The detail screen gets the status id from SplitUtil.getIdBy1, while the list
                    // item shows getNameBy1 of the same value.
                    i.putExtra("status", SplitUtil.getIdBy1(bean.getStatus()));
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getQualityList();
    }

    @Override
    public void onLoadMore() {
        // The counter moves before the request; if the request or the parsing fails it is moved
        // back, so the next load-more asks for the same page again.
        ++page;
        getQualityList();
    }

    private void getQualityList() {
        showProgressDialog("");
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("orgno", Utils.getOrgNo());
        rp.addBodyParameter("userid", Utils.getUserId());
        rp.addBodyParameter("page", String.valueOf(page));
        rp.addBodyParameter("limit", String.valueOf(limit));
        rp.addBodyParameter("type", type);
        // Each top-level key of the query JSON becomes an extra body parameter with its value as
        // text, e.g. {"content":"pump"} adds content=pump; if the text is not valid JSON the stack
        // trace is printed and the request goes out with only the fixed parameters.
        try {
            JSONObject jsonObject = new JSONObject(queryJson);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                rp.addBodyParameter(key, jsonObject.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = new HttpUtils();
        String url = Utils.getServiceUrl("getQualityList");

        httpUtils.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                // Both indicators are stopped whatever the outcome, since the same request serves
                // refresh and load-more.
                xListView.stopRefresh();
                xListView.stopLoadMore();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    // Only the rows array is parsed into RowsBean objects; total is read
                    // separately below.
                    List<QualityCheckListBean.RowsBean> visionList = JSON.parseArray(jsonObject.optString("rows"), QualityCheckListBean.RowsBean.class);

                    // Page 1 replaces the adapter's data, so a refresh drops earlier pages; later
                    // pages append.
                    if (page == 1) {
                        listAdapter.setObjects(visionList);
                    } else {
                        listAdapter.addObjects(visionList);
                    }
                    // Load-more stays on only while the rows fetched so far fall short of total,
                    // e.g. page 2 with limit 20 gives 40, so it is enabled for a total of 45 and
                    // disabled for 40; a missing total reads as 0 and turns it off.
                    xListView.setPullLoadEnable((page * limit) < jsonObject.optInt("total"));

                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that cannot be parsed is handled like a failed load-more and
                    // rolls the page back; on page 1 the counter stays at 1.
                    if (page > 1) {
                        --page;
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();
                // On failure a toast is shown, and a load-more page is stepped back.
                if (page > 1) {
                    --page;
                }
                ToastUtil.shortToast(getActivity(), R.string.request_failed);
            }
        });
    }

    /**
     * EventBus finds this handler by its onEvent name and FlowSubmitEvent parameter, and calls it
     * for each such event posted while the fragment is registered.
     */
    public void onEvent(FlowSubmitEvent event) {

    }
}
