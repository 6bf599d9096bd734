/*
 * Shows one page-by-page list of resumption records, filtered by the query type passed in through
 * newInstance, and opens a record's details when it is tapped. Pull-to-refresh and every resume
 * reset to page 1, and load-more moves on to the next page. Both go through getRectifyList, which
 * posts the org, user, page, limit and type to the service. On success, page 1 replaces the
 * adapter's rows and later pages append to them. The shared page counter is rolled back when a
 * later page fails, so the next load-more asks for the same page again.
 */
package net.telvonix.mdzhaj.ui.resumption;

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

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseLzFragment;
import net.telvonix.mdzhaj.ui.maintain.MaintainHomeActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class ResumptionListFragment extends BaseLzFragment implements XListView.IXListViewListener {
    private CustomProgressDialog progressDialog;
    /**
     * Rows asked for per request; it is also used with the server's total to decide whether
     * load-more stays enabled.
     */
    private int limit = 15;//每页条数
    /**
     * 1-based page number, shared by the refresh, load-more and response callbacks.
     */
    private int page = 1;//当前的页数
    private XListView repairListView;
    private ResumptionListAdapter listAdapter;
    private String queryTyp;

    public static ResumptionListFragment newInstance(String queryTyp) {

        Bundle args = new Bundle();
        args.putString("queryTyp", queryTyp);
        ResumptionListFragment fragment = new ResumptionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // queryTyp stays null when the fragment was built without arguments, and is then sent
            // as the request's type parameter.
            queryTyp = bundle.getString("queryTyp");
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
        // Reloads from page 1 on every resume, so changes made in the detail screen show up when
        // the user returns.
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_resumption_list;
    }

    @Override
    protected void initViewAndEvents(View view) {
        repairListView = (XListView) view.findViewById(R.id.listview);
        repairListView.setXListViewListener(this);
        listAdapter = new ResumptionListAdapter();
        repairListView.setAdapter(listAdapter);

        repairListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), ResumptionInfoActivity.class);
                // The adapter index is one less than the clicked position, so a click at position
                // 1 opens adapter item 0; the status string is split into an id and a name for the
                // detail screen.
                intent.putExtra("flowSta", SplitUtil.getIdBy1(listAdapter.getItem(position-1).getStatus()));
                intent.putExtra("flowStaNam",SplitUtil.getNameBy1(listAdapter.getItem(position-1).getStatus()));
                intent.putExtra("clazz", MaintainHomeActivity.class.getName());
                intent.putExtra("pkValue",listAdapter.getItem(position-1).getPkValue());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getRectifyList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getRectifyList();
    }

    private void getRectifyList() {
        // The dialog is created once and reused by every later request.
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(getActivity());
        progressDialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type",queryTyp);
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                Utils.getServiceUrl("getCommonResumptionList")
                , params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadFinish();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String result = object.optString("result");
                            // Any result other than "success" changes no rows; only a later page
                            // rolls back the counter.
                            if ("success".equals(result)) {
                                List<ResumptionListBean.RowsBean> listBeen = JSON.parseArray(object.optJSONArray("rows").toString(), ResumptionListBean.RowsBean.class);
                                int total = object.optInt("total");
                                if (page == 1)
                                    listAdapter.setObjects(listBeen);
                                else
                                    listAdapter.addObjects(listBeen);
                                // Load-more stays on while more rows remain, e.g. limit 15, total
                                // 40: page 2 gives 30 < 40 (on), page 3 gives 45 < 40 (off).
                                repairListView.setPullLoadEnable(page * limit < total);
                            } else if (page > 1) {
                                page--;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Utils.showCustomToast(getActivity(), R.string.request_failed);
                        // Page 1 is never decremented, so a failed refresh keeps the counter at 1.
                        if (page > 1)
                            page--;
                        loadFinish();
                    }
                });
    }

    /**
     * Called on both success and failure, so the dialog and both list spinners always stop once a
     * response or error arrives.
     */
    private void loadFinish() {
        if (progressDialog != null)
            progressDialog.dismiss();
        repairListView.stopRefresh();
        repairListView.stopLoadMore();
    }
}
