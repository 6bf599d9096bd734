/*
 * Loads drill observations page by page from getYLSurveyList into an XListView whose pull-down and
 * load-more callbacks drive the page counter. onResume and pull-down reset page to 1, while
 * load-more raises it before the request and lowers it again when the request fails or the server
 * does not answer success. Page 1 replaces the adapter's contents and later pages append, and
 * load-more stays enabled only while page times limit is below the server's total. One progress
 * dialog is created lazily, reused, and dismissed on each response and when the view is destroyed.
 */
package net.telvonix.mdzhaj.ui.survey;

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

/**
 * 应急演练观察列表（分页，下拉刷新）。type "0" 为待观察，"1" 为已观察，作为请求参数 type 发送，
 * 并传给详情界面决定能否填写。
 */
public class SurveyListFragment extends BaseLzFragment implements XListView.IXListViewListener {
    private XListView listView;
    private SurveyListAdapter listAdapter;
    private CustomProgressDialog progressDialog;
    /**
     * Read from the arguments in initData; stays null if the fragment was built without them.
     */
    private String type;
    /**
     * Page size, sent as limit and used in the load-more test.
     */
    private int limit = 15;
    /**
     * 页码从 1 开始，每页 limit 条
     */
    private int page = 1;

    public static SurveyListFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        // Arguments survive the framework re-creating the fragment, unlike constructor parameters
        // or plain fields.
        bundle.putString("type", type);
        SurveyListFragment fragment = new SurveyListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type");
        }
    }

    /**
     * Nothing is loaded here; onResume starts the first load.
     */
    @Override
    protected void onUserFirstVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到本页都从第 1 页重新加载，提交观察后返回时列表随之更新
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_survey_list;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        listView = (XListView) rootView.findViewById(R.id.listview);
        listView.setXListViewListener(this);
        listAdapter = new SurveyListAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView 的下拉头占第 0 行，数据行从 1 开始；没有数据时的占位行取到 null
                SurveyListBean.RowsBean bean = listAdapter.getItem(position - 1);
                if (bean != null) {
                    Intent intent = new Intent(getActivity(), SurveyInfoActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("pkValue", bean.getPkValue());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reset before the request so the response replaces the list instead of appending to it.
        page = 1;
        getSurveyList();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; the failure paths lower it again so a retry asks for the same
        // page.
        page++;
        getSurveyList();
    }

    private void getSurveyList() {
        // Created on the first load and reused for every later one.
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
        params.addBodyParameter("type", type);//0 待观察 1 已观察
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getYLSurveyList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Called before parsing, so the dialog and both pull indicators stop even when
                // parsing throws.
                loadFinish();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if ("success".equals(jsonObject.optString("result"))) {
                        List<SurveyListBean.RowsBean> beans = JSON.parseArray(jsonObject.optJSONArray("rows").toString(), SurveyListBean.RowsBean.class);
                        // 第 1 页替换列表，之后的页追加
                        if (page == 1) {
                            listAdapter.setObjects(beans);
                        } else {
                            listAdapter.addObjects(beans);
                        }
                        // Example with limit 15 and total 40: page 1 gives 15 < 40 and page 2
                        // gives 30 < 40, so load-more stays on; page 3 gives 45 < 40, which is
                        // false, so it turns off. A missing total reads as 0 and turns it off.
                        listView.setPullLoadEnable(page * limit < jsonObject.optInt("total"));
                    } else {
                        // A failed first page is not lowered, so page never drops below 1.
                        if (page > 1) page--;
                        Utils.toast(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (page > 1) page--;
                Utils.showCustomToast(getActivity(), R.string.request_failed);
                loadFinish();
            }
        });
    }

    /**
     * Stops both indicators, since either a refresh or a load-more may have started this request.
     */
    private void loadFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so a dialog still up from a pending request does not outlive the view.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}
