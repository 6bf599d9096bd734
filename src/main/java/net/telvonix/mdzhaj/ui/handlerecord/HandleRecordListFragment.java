/*
 * Shows a paged list of handling records for one query type, which it reads from its arguments.
 * The list reloads from page 1 on every resume and on pull-to-refresh. Load-more raises the page
 * number. The first page replaces the adapter contents and later pages are appended. The page
 * number is lowered again when a load-more request fails or is rejected. Tapping a row opens
 * HandleRecordInfoActivity for that record's key.
 */
package net.telvonix.mdzhaj.ui.handlerecord;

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
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class HandleRecordListFragment extends BaseLzFragment implements XListView.IXListViewListener {
    private XListView repairListView;
    private HandleRecordListAdapter listAdapter;
    private CustomProgressDialog progressDialog;
    /**
     * Sent as "type"; read from arguments in initData and stays null if there are no arguments.
     */
    private String queryTyp;
    /**
     * limit is the number of rows per page. page starts at 1 and is shared by refresh and
     * load-more.
     */
    private int limit = 15;
    private int page = 1;


    /**
     * The type is stored in the arguments bundle instead of a field, so initData can read it back
     * from getArguments.
     */
    public static HandleRecordListFragment newInstance(String queryTyp) {
        Bundle bundle = new Bundle();
        bundle.putString("queryTyp", queryTyp);
        HandleRecordListFragment fragment = new HandleRecordListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            queryTyp = arguments.getString("queryTyp");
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
        // Reloading on each resume means the list is fresh again after the user returns from the
        // detail screen.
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
        listAdapter = new HandleRecordListAdapter();
        repairListView.setAdapter(listAdapter);
        repairListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HandleRecordInfoActivity.class);
                // The tapped position is shifted down by one to get the adapter index; for
                // example, tapped position 1 reads item 0.
                intent.putExtra("pkValue", listAdapter.getItem(position - 1).getPkValue());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success handler replace the adapter contents instead of
        // appending.
        page = 1;
        getHandleRecordList();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request and lowered again if the request fails or is
        // rejected.
        page++;
        getHandleRecordList();
    }

    private void getHandleRecordList() {
        // The dialog is created once, on first load, and reused after that.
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
        params.addBodyParameter("type", queryTyp);//0 待我处理 1 全部
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getHandleRecordList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Called before parsing, so the dialog and the list indicators stop even if
                // parsing throws.
                loadFinish();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if ("success".equals(jsonObject.optString("result"))) {

                        //解析rows
                        List<HandleRecordListBean.RowsBean> beans = JSON.parseArray((jsonObject.optJSONArray("rows").toString()), HandleRecordListBean.RowsBean.class);
                        int total = jsonObject.optInt("total");
                        // Page 1 replaces the rows and any later page appends them.
                        if (page == 1) {
                            listAdapter.setObjects(beans);
                        } else {
                            listAdapter.addObjects(beans);
                        }
                        // With limit 15 and total 40: page 2 gives 30 < 40, so load-more stays on;
                        // page 3 gives 45, so it turns off.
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
                // Page 1 is never lowered, so a failed refresh leaves page at 1.
                if (page > 1) {
                    page--;
                }
                loadFinish();
            }
        });


    }

    /**
     * Stops both the refresh and load-more indicators whichever one started the request.
     */
    private void loadFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        repairListView.stopRefresh();
        repairListView.stopLoadMore();
    }
}
