/*
 * Shows a paged, pull-to-refresh list of maintenance records filtered by the query type given to
 * newInstance. Every resume reloads from page one, and load-more advances the page and appends the
 * results. When a later page fails, page is stepped back so the next load-more asks for the same
 * page again. Tapping a row opens MaintainInfoActivity with the row's status, split into code and
 * name, and its key.
 */
package net.telvonix.mdzhaj.ui.maintain;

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
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class MaintainListFragment extends BaseLzFragment implements XListView.IXListViewListener{
    private XListView repairListView;
    private MaintainListAdapter listAdapter;
    private CustomProgressDialog progressDialog;
    /**
     * Read from the fragment arguments and sent as the "type" parameter. It stays null if the
     * fragment was created without arguments.
     */
    private String queryTyp;
    /**
     * Page size and the 1-based page index. Refresh and load-more share the same page counter.
     */
    private int limit = 15;
    private int page = 1;
    /**
     * Storing the type in the arguments bundle lets the fragment recover it when the system
     * recreates it.
     */
    public static MaintainListFragment newInstance(String queryTyp) {
        Bundle args = new Bundle();
        args.putString("queryTyp",queryTyp);
        MaintainListFragment fragment = new MaintainListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (null != bundle){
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
        // Reloads on every resume, so the list is requested again after returning from the detail
        // screen.
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_resumption_list;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        repairListView = (XListView) rootView.findViewById(R.id.listview);
        repairListView.setXListViewListener(this);
        listAdapter = new MaintainListAdapter();
        repairListView.setAdapter(listAdapter);
        repairListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),MaintainInfoActivity.class);
                // Adapter items are read at position minus one, so list position 1 maps to item 0.
                // The status is split by SplitUtil into the flowSta code and the flowStaNam name
                // that the detail screen uses.
                intent.putExtra("flowSta", SplitUtil.getIdBy1(listAdapter.getItem(position-1).getStatus()));
                intent.putExtra("flowStaNam",SplitUtil.getNameBy1(listAdapter.getItem(position-1).getStatus()));
                intent.putExtra("clazz",MaintainHomeActivity.class.getName());
                intent.putExtra("pkValue",listAdapter.getItem(position-1).getPkValue());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onRefresh() {
        page = 1;
        getMaintainRecordList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getMaintainRecordList();
    }

    /**
     * The single progress dialog is created once and reused across calls.
     */
    private void getMaintainRecordList() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type",queryTyp);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getMaintainRecordList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadFinish();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {
                        // Page 1 replaces the adapter's items and later pages append to them.
                        List<MaintainListBean.RowsBean> listBeen = JSON.parseArray(object.optJSONArray("rows").toString(), MaintainListBean.RowsBean.class);
                        int total = object.optInt("total");
                        if (page == 1) {
                            listAdapter.setObjects(listBeen);
                        } else {
                            listAdapter.addObjects(listBeen);
                        }
                        // Load-more stays on while more rows remain. For example, with limit 15
                        // and page 2, a total of 31 gives 30 < 31 and keeps it on, while a total
                        // of 30 turns it off.
                        repairListView.setPullLoadEnable(page * limit < total);
                    } else if (page > 1) {
                        page--;
                    }
                } catch (Exception e) {
                    if (page > 1) {
                        page--;
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Utils.showCustomToast(getActivity(), R.string.request_failed);
                if (page > 1) {
                    page--;
                }
                loadFinish();
            }
        });
    }

    /**
     * Called on every outcome to dismiss the dialog and stop both indicators, because the request
     * may have started from either a refresh or a load-more.
     */
    private void loadFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        repairListView.stopRefresh();
        repairListView.stopLoadMore();
    }
}
