/*
 * Loads safety goals page by page from the getSafeGoalList service into a pull-to-refresh
 * XListView, and opens the edit or the detail screen for a tapped row. The type and query
 * arguments set by newInstance are read in initData and sent with every request; query is a JSON
 * object string whose keys become extra POST parameters. onRefresh resets to page 1 and replaces
 * the list, onLoadMore moves to the next page and appends, and both callbacks end in loadFinish.
 * onResume reloads page 1 each time the fragment resumes.
 */
package net.telvonix.mdzhaj.ui.safegoal.list;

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
import net.telvonix.mdzhaj.ui.safegoal.add.SafeGoalAddActivity;
import net.telvonix.mdzhaj.ui.safegoal.detail.SafeGoalDetailActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeGoalListFragment extends BaseLzFragment implements XListView.IXListViewListener {

    /**
     * Page size sent to the server; it is also used to decide whether more pages exist.
     */
    private static final int limit = 20;
    XListView xListView;
    SafeGoalListAdapter listAdapter;
    /**
     * One-based page of the latest request. The success callback reads it to choose between
     * replacing and appending rows.
     */
    private int page = 1;
    private String queryJson;
    /**
     * 类型： 0 我的 1 全部
     */
    private String type;

    /**
     * The arguments go in a Bundle so they survive the fragment being recreated. The tab activity
     * passes an empty query; the search result screen passes the search JSON.
     */
    public static SafeGoalListFragment newInstance(String type, String queryJson) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("query", queryJson);
        SafeGoalListFragment fragment = new SafeGoalListFragment();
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
        // Reloads page 1 on every resume, for example on return from the add or detail screen, so
        // changes made there show up.
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_safe_goal_list;
    }

    @Override
    protected void initViewAndEvents(View view) {
        xListView = (XListView) view.findViewById(R.id.safe_vision_listview);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        listAdapter = new SafeGoalListAdapter(getActivity());
        xListView.setAdapter(listAdapter);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one to skip the header row XListView places
                // first. The bean is used only when it is non-null.
                SafeGoalListBean.RowsBean bean = listAdapter.getItem(position - 1);
                if (bean != null) {
                    // A goal with status "01" whose builderid equals the current user id opens the
                    // add screen with its goalno for editing. Every other row opens the detail
                    // screen, which also receives the builderid and dutyerid.
                    if ("01".equals(bean.getStatusno()) && Utils.getUserId().equals(bean.getBuilderid())) {
                        Intent intent = new Intent(getActivity(), SafeGoalAddActivity.class);
                        intent.putExtra("goalno", bean.getGoalno());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), SafeGoalDetailActivity.class);
                        intent.putExtra("goalno", bean.getGoalno());
                        intent.putExtra("builderid", bean.getBuilderid());
                        intent.putExtra("dutyerid", bean.getDutyerid());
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
        // The page is raised before the request is sent. onFailure lowers it again, so a failed
        // load-more can be retried for the same page.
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
        try {
            // Each key of the query JSON is added as a body parameter with its value read as a
            // string. The catch only logs, so a query that does not parse adds no extra parameters
            // and the request is still sent.
            JSONObject object = new JSONObject(queryJson);
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = object.optString(key);
                params.addBodyParameter(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Utils.getServiceUrl("getSafeGoalList"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // loadFinish runs before parsing, so the progress dialog and the refresh
                        // indicators stop even if parsing throws.
                        loadFinish();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            List<SafeGoalListBean.RowsBean> visionList = JSON.parseArray(object.optString("rows"), SafeGoalListBean.RowsBean.class);

                            if (page == 1) {
                                listAdapter.setObjects(visionList);
                            } else {
                                listAdapter.addObjects(visionList);
                            }
                            // More pages exist while page * limit is below total. With total 45,
                            // page 2 covers 40 rows and keeps load-more on, while page 3 covers 60
                            // and turns it off. A missing total reads as 0 and turns it off.
                            xListView.setPullLoadEnable(page * limit < object.optInt("total"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadFinish();
                        // Page 1 is never lowered, so a failed refresh leaves page at 1.
                        if (page > 1) {
                            page--;
                        }
                        Utils.toast(getActivity(), R.string.request_failed);
                    }
                });
    }

    private void loadFinish() {
        closeProgressDialog();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }


}
