/*
 * Shows one paged list of self-assessment cards, filtered by the type and optional JSON query
 * passed in through newInstance arguments. initData reads those arguments, and initViewAndEvents
 * binds the XListView and its adapter. onRefresh and onLoadMore set page before getVisionList
 * POSTs to getStaffAssessList. The reply's rows replace the adapter contents on page one and are
 * appended otherwise, and its total decides whether further loading is offered. Tapping a row
 * opens either the edit screen or the read-only detail screen.
 */
package net.telvonix.mdzhaj.ui.staffassess.list;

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
import net.telvonix.mdzhaj.ui.staffassess.add.AddSelfAssessActivity;
import net.telvonix.mdzhaj.ui.staffassess.detail.SelfAssessDetailActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfAssessListFragment extends BaseLzFragment implements XListView.IXListViewListener {
    XListView xListView;
    SelfAssessListAdapter listAdapter;
    /**
     * Page size sent to the server; used together with page to decide whether more rows remain.
     */
    private static final int limit = 20;
    /**
     * One-based page index: onRefresh resets it, onLoadMore advances it, and a failed load-more
     * steps it back.
     */
    private int page = 1;
    private String queryJson, type;

    public SelfAssessListFragment() {
    }

    /**
     * Arguments go through a Bundle so they survive fragment re-creation; initData reads them
     * back.
     */
    public static SelfAssessListFragment newInstance(String type, String query) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("query", query);
        SelfAssessListFragment fragment = new SelfAssessListFragment();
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
    }

    @Override
    protected void destroyViewAndEvents() {
        super.destroyViewAndEvents();
    }

    @Override
    protected void onUserFirstVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page one each time the fragment resumes, so returning from the add or detail
        // screen shows current data.
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_self_assess_list;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        xListView = (XListView) rootView.findViewById(R.id.safe_vision_listview);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        listAdapter = new SelfAssessListAdapter(getActivity());
        xListView.setAdapter(listAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is reduced by one before lookup, so position 1 maps to
                // adapter item 0.
                SelfAssessListBean.RowsBean object = listAdapter.getItem(position-1);
                if (object != null) {
                    // A card opens in AddSelfAssessActivity for editing only when SplitUtil yields
                    // status "00" and the current user is its builder. Every other card opens
                    // SelfAssessDetailActivity, and both screens receive its pkvalue as pkValue.
                    if ("00".equals(SplitUtil.getIdBy1(object.getStatus())) && Utils.getUserId().equals(object.getBuilder())) {
                        Intent intent = new Intent(getActivity(), AddSelfAssessActivity.class);
                        intent.putExtra("pkValue", object.getPkvalue());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), SelfAssessDetailActivity.class);
                        intent.putExtra("pkValue", object.getPkvalue());
                        startActivity(intent);
                    }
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
        page++;
        getVisionList();
    }

    private void getVisionList() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type", type);
        // Every key of the query JSON is sent as an extra body parameter with its string value. If
        // queryJson is not a valid JSON object, the exception is caught and only the fixed
        // parameters are sent.
        try {
            JSONObject jsonObject = new JSONObject(queryJson);
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String key = String.valueOf(it.next());
                String value = jsonObject.optString(key);
                params.addBodyParameter(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getStaffAssessList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadFinish();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    List<SelfAssessListBean.RowsBean> visionList = JSON.parseArray(json.optString("rows"), SelfAssessListBean.RowsBean.class);
                    // Page one replaces the adapter contents, so a refresh drops earlier pages;
                    // later pages are appended.
                    if (page == 1) {
                        listAdapter.setObjects(visionList);
                    } else {
                        listAdapter.addObjects(visionList);
                    }
                    // Load-more stays enabled while the rows fetched so far fall short of total.
                    // Page 2 with limit 20 covers 40 rows, so total 45 enables it and total 40
                    // disables it. A missing total reads as 0, which disables it.
                    xListView.setPullLoadEnable(page * limit < json.optInt("total"));
                } catch (Exception e) {
                    // A malformed reply only prints a stack trace and leaves the list and
                    // load-more state as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadFinish();
                // Only a failed load-more rolls page back, so the next pull retries the same page;
                // a failed refresh stays on page 1.
                if (page > 1) page--;
                Utils.toast(getActivity(), R.string.request_failed);
            }
        });
    }

    /**
     * Called first in both callbacks to end the dialog and both pull indicators, whichever request
     * was running.
     */
    private void loadFinish() {
        closeProgressDialog();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }
}
