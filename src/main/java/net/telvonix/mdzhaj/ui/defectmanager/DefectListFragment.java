/*
 * One pageable defect list fed by getDefectList, 15 rows per request. Pull-down calls onRefresh,
 * which resets page to 1, and pull-up calls onLoadMore, which advances it. Both go through
 * getDefectList, whose reply either replaces or extends the adapter and decides from the reply's
 * total whether more can be loaded. Tapping a row opens DefectDetailActivity with the defect key,
 * to-do number and node. A failed request undoes the page step, so the next pull asks for the same
 * page again.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 缺陷列表，每页 15 条。参数 queryTyp 为 "02" 待办、"03" 我的、"01" 我的关注；
 * 参数 param（DefectSearchParam）为查询条件，有 param 时按条件查询，不再使用 queryTyp。
 */
public class DefectListFragment extends Fragment implements XListView.IXListViewListener {

    /**
     * Rows per request; it is also multiplied by page to judge whether more rows remain.
     */
    private static final int limit = 15;
    /**
     * 从 1 开始。刷新时回到 1，加载更多时先加一再请求。
     */
    private int page = 1;
    private String queryTyp;
    private DefectSearchParam param;
    private XListView listView;
    private DefectListAdapter adapter;
    private CustomProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            queryTyp = bundle.getString("queryTyp");
            // Without arguments both stay null, so the request takes the queryTyp branch with an
            // empty type.
            param = (DefectSearchParam) bundle.getSerializable("param");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_defect_list, container, false);
        listView = (XListView) view.findViewById(R.id.defect_list_listview);
        listView.setPullRefreshEnable(true);
        // Pull-up stays off until a reply shows that the total exceeds what is loaded.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new DefectListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView 的第 0 行是下拉头，position 1 对应第 0 条；空列表的占位行取到 null
                DefectListBean bean = adapter.getItem(position - listView.getHeaderViewsCount());
                if (bean != null) {
                    Intent intent = new Intent(getActivity(), DefectDetailActivity.class);
                    intent.putExtra("lim_NO", bean.LIM_NO);
                    intent.putExtra("todoNo", bean.todoNo);
                    intent.putExtra("nodeSht", bean.nodeSht);
                    intent.putExtra("className", DefectListActivity.class.getName());
                    startActivity(intent);
                }
            }
        });
        progressDialog = new CustomProgressDialog(getActivity());
        // listView is set by now, so this first call passes the null check in onRefresh and loads
        // page 1.
        onRefresh();
        return view;
    }

    @Override
    public void onRefresh() {
        // 视图未创建时（还没显示过的页）不请求，创建视图时会自己加载
        if (listView == null) return;
        page = 1;
        getDefectList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getDefectList();
    }

    private void getDefectList() {
        // Only the page the user sees shows the dialog, so pages loaded in the background fetch
        // silently; loadFinish dismisses it in either case.
        if (getUserVisibleHint()) {
            progressDialog.show();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        // A search param supplies its own org and filters. Each null field is sent as an empty
        // string through valueOf.
        if (param != null) {
            params.addBodyParameter("orgno", valueOf(param.orgNo));
            params.addBodyParameter("limId", valueOf(param.limId));
            params.addBodyParameter("limDsc", valueOf(param.limDsc));
            params.addBodyParameter("limSta", valueOf(param.limSta));
            params.addBodyParameter("rmfurnaNo", valueOf(param.rmfurnaNo));
            params.addBodyParameter("limTyp", valueOf(param.limTyp));
            params.addBodyParameter("funDtmBeg", valueOf(param.funDtmBeg));
            params.addBodyParameter("funDtmEnd", valueOf(param.funDtmEnd));
            params.addBodyParameter("dutPla", valueOf(param.dutPla));
            params.addBodyParameter("dutCrw", valueOf(param.dutCrw));
            params.addBodyParameter("funPer", valueOf(param.funPer));
            params.addBodyParameter("sklNo", valueOf(param.sklNo));
        } else {
            // Without param, the user's org and the list type decide which rows come back.
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("queryTyp", valueOf(queryTyp));
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getDefectList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadFinish();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {
                        List<DefectListBean> rows = JSON.parseArray(object.optJSONArray("rows").toString(), DefectListBean.class);
                        // Page 1 replaces the list (first load or refresh); later pages append.
                        if (page == 1) {
                            adapter.setObjects(rows);
                        } else {
                            adapter.addObjects(rows);
                        }
                        // 已取到的条数少于 total 时还有下一页
                        listView.setPullLoadEnable(page * limit < object.optInt("total"));
                    } else {
                        Utils.showCustomToast(getActivity(), object.optString("msg", "获取数据失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The page step from onLoadMore is undone so the next pull-up retries the same
                    // page; page 1 is never lowered.
                    if (page > 1) page--;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadFinish();
                // Same rollback for a network failure, followed by the generic request-failed
                // text.
                if (page > 1) page--;
                Utils.showCustomToast(getActivity(), R.string.request_failed);
            }
        });
    }

    private void loadFinish() {
        // Called on every reply, success or not, so the dialog and both XListView indicators are
        // stopped.
        progressDialog.dismiss();
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private static String valueOf(String value) {
        // Keeps nulls out of the request body by sending an empty string instead.
        return value == null ? "" : value;
    }
}
