/*
 * Shows one paged list of check records whose query type comes from the newInstance argument.
 * initData reads that argument, and initViewAndEvents binds the list, its pull listener and its
 * row clicks. Every onResume triggers a page-1 refresh. Pull-to-refresh resets page to 1 and
 * load-more increments it; both call getRectifyList, which posts page, limit and type to the
 * server and then replaces or appends adapter items depending on the page. A tapped row opens
 * CheckRecordInfoActivity with its status parts and key.
 */
package net.telvonix.mdzhaj.ui.checkrecord;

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

/***
 * 检查记录列表页面
 */
public class CheckRecordListFragment extends BaseLzFragment implements XListView.IXListViewListener {

    private CheckRecordListAdapter listAdapter;
    private XListView repairListView;
    private CustomProgressDialog progressDialog;
    private String queryTyp;
    /**
     * Page size sent with every request; it is also used to decide whether more pages remain.
     */
    private int limit = 15;
    /**
     * Current 1-based page. onLoadMore raises it before a request, and a failed or unsuccessful
     * load-more lowers it back.
     */
    private int page = 1;

    /**
     * Stores queryTyp in the arguments Bundle so it survives fragment re-creation; initData reads
     * it back.
     */
    public static CheckRecordListFragment newInstance(String queryTyp) {
        Bundle bundle = new Bundle();
        bundle.putString("queryTyp", queryTyp);
        CheckRecordListFragment fragment = new CheckRecordListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments, queryTyp stays null.
        if (bundle != null) {
            queryTyp=bundle.getString("queryTyp");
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
        // Reloads page 1 on every resume, so returning from the detail screen shows fresh data and
        // drops any pages loaded earlier.
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_survey_list;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        repairListView = (XListView) rootView.findViewById(R.id.listview);
        repairListView.setXListViewListener(this);
        listAdapter = new CheckRecordListAdapter();
        repairListView.setAdapter(listAdapter);
        repairListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Intent intent = new Intent(getActivity(), CheckRecordInfoActivity.class);
                // Row positions run one ahead of adapter indexes, so position 1 maps to item 0.
                // The item's status string goes through two SplitUtil calls to fill flowSta and
                // flowStaNam.
                intent.putExtra("flowSta", SplitUtil.getIdBy1(listAdapter.getItem(position - 1).getStatus()));
                intent.putExtra("flowStaNam", SplitUtil.getNameBy1(listAdapter.getItem(position - 1).getStatus()));
                intent.putExtra("clazz", CheckRecordHomeActivity.class.getName());
                intent.putExtra("pkValue", listAdapter.getItem(position - 1).getPkValue());
                startActivity(intent);
            }
        });

    }


    @Override
    public void onRefresh() {
        //下拉第1页，刷新
        page = 1;
        getRectifyList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getRectifyList();
    }

    /***
     * 获取检查记录列表
     */
    private void getRectifyList() {
        // The dialog is created once and reused for later requests.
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
        params.addBodyParameter("type", queryTyp);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getCheckRecordList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadFinish();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {
                        // A missing rows array or a malformed body throws here, and the catch
                        // below only logs it, leaving the adapter as it was.
                        List<CheckRecordListBean.RowsBean> listBeen = JSON.parseArray(object.optJSONArray("rows").toString(), CheckRecordListBean.RowsBean.class);
                        int total = object.optInt("total");
                        if (page == 1) {
                            listAdapter.setObjects(listBeen);
                        } else {
                            listAdapter.addObjects(listBeen);
                        }
                        // Load-more stays enabled while fewer than total rows have been requested.
                        // With limit 15 and total 40, page 2 gives 30 < 40 (enabled) and page 3
                        // gives 45 (disabled).
                        repairListView.setPullLoadEnable((page * limit) < total);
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
                // Same rollback as on success, so a failed load-more can be retried for the same
                // page; page 1 never drops below 1.
                if (page > 1) {
                    page--;
                }
                loadFinish();
            }
        });
    }

    /**
     * Dismisses the dialog and stops both pull indicators. It is called on success before parsing
     * and on failure after the rollback.
     */
    private void loadFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        repairListView.stopRefresh();
        repairListView.stopLoadMore();
    }

}
