/*
 * Shows a paged list of hidden danger check records and lets the user open or delete them. The
 * first visible moment calls onRefresh, which calls getVisionList. That method sends a POST to
 * getSafeVisionList, or reads the offline cache instead, and hands the JSON to parseResult, which
 * fills the adapter. The shared page field decides whether parseResult replaces the rows (page 1)
 * or appends them. A tap opens the detail screen and a long press can delete an offline-cached row
 * locally or a server row.
 */
package net.telvonix.mdzhaj.ui.hiddendangercheck.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
import net.telvonix.mdzhaj.ui.hiddendangercheck.HiddenDangerCheckBean;
import net.telvonix.mdzhaj.ui.hiddendangercheck.HiddenDangerCheckInfoActivity;
import net.telvonix.mdzhaj.ui.offline.OfflineManager;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class HiddenDangerCheckListFragment extends BaseLzFragment
        implements XListView.IXListViewListener {

    /**
     * Page size sent as the limit parameter; parseResult also uses it to work out whether more
     * pages remain.
     */
    private static final int limit = 20;
    XListView xListView;
    /**
     * Page counter that starts at 1: onRefresh resets it, onLoadMore increments it, and
     * parseResult reads it after the response arrives.
     */
    private int page = 1;
    HiddenDangerCheckListAdapter listAdapter;
    /**
     * A JSON object string; getVisionList copies each of its keys into the request body as an
     * extra filter.
     */
    private String queryJson;

    private String type;

    /**
     * Stores type and query in the fragment arguments, which initData reads back into the fields.
     */
    public static HiddenDangerCheckListFragment newInstance(String type, String query) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("query", query);
        HiddenDangerCheckListFragment fragment = new HiddenDangerCheckListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // With no arguments, queryJson and type both stay null.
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
        // The first page loads when the fragment first becomes visible, not when it is created.
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_hidden_danger_check_list;
    }

    @Override
    protected void initViewAndEvents(View view) {
        xListView = (XListView) view.findViewById(R.id.safe_vision_listview);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        listAdapter = new HiddenDangerCheckListAdapter();
        xListView.setAdapter(listAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is the list position minus one, so list position 1 maps to
                // item 0; the null checks below skip a position that has no bean.
                HiddenDangerCheckListBean bean = listAdapter.getItem(position - 1);
                // In offline mode the detail opens only if a getSafeVisionInfo entry is cached for
                // this visionno; otherwise a toast explains why it cannot open. Online, the detail
                // always opens for a non-null bean.
                if (OfflineManager.isOfflineMode && bean != null && !OfflineManager.getInstance(getActivity()).hasCache("getSafeVisionInfo", listAdapter.getItem(position - 1).getVisionno())) {
                    ToastUtil.shortToast(getActivity(), "未缓存此条目的详细信息，无法打开！");
                } else if (bean != null) {
                    // Passes the visionno, the state id that SplitUtil.getIdBy1 extracts, the
                    // checker's user id and the host activity's class name.
                    HiddenDangerCheckInfoActivity.jumpSafeVision(getActivity(), bean.getVisionno(), SplitUtil.getIdBy1(bean.getState()), bean.getCheckuserid(), getActivity().getClass().getName());
                }
            }
        });

        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final HiddenDangerCheckListBean bean = listAdapter.getItem(position - 1);
                if (bean != null) {
                    // Rows from the offline cache are deleted locally. Rows whose state id is "00"
                    // are deleted on the server. Any other row gets no dialog, but the method
                    // still returns true, which consumes the long press so no tap follows.
                    if (bean.isOfflineMode()) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("是否删除该条离线离线缓存数据？")
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Removes the cache entry and then the adapter row at the
                                        // same index, with no server call.
                                        OfflineManager.getInstance(getActivity()).deleteCacheData("getSafeVisionInfo", listAdapter.getItem(position - 1).getVisionno());
                                        listAdapter.getObjects().remove(position - 1);
                                        listAdapter.notifyDataSetChanged();
                                    }
                                })
                                .show();
                    } else if ("00".equals(SplitUtil.getIdBy1(bean.getState()))) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("是否删除该条数据？")
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Server-side delete; on success it reloads from page 1.
                                        deleteSafeVision(bean.getVisionno());
                                    }
                                })
                                .show();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes parseResult replace the adapter contents instead of appending.
        page = 1;
        getVisionList();
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request, so parseResult sees the new page number.
        page++;
        getVisionList();
    }

    private void getVisionList() {
        showProgressDialog("");
        // Declared final because the success callback reuses these same params as the cache key.
        final RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type", type);
        try {
            // Each query key is sent with its optString value. Malformed JSON is only logged, and
            // the request still goes out with the base parameters.
            if (!TextUtils.isEmpty(queryJson)) {
                JSONObject object = new JSONObject(queryJson);
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    params.addBodyParameter(key, object.optString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Offline mode ends the loading state at once and reads the cached list stored under the
        // same method name and parameters.
        if (OfflineManager.isOfflineMode) {
            loadFinish();

            String result;
            // For type "2", an overload is used that also takes the list and detail bean classes,
            // the detail method name and the visionno key field.
            if (type.equals("2")) {
                result = OfflineManager.getInstance(getActivity()).getCacheData("getSafeVisionList", params, HiddenDangerCheckListBean.class, "getSafeVisionInfo", HiddenDangerCheckBean.class, "visionno");
            } else {
                result = OfflineManager.getInstance(getActivity()).getCacheData("getSafeVisionList", params);
            }
            parseResult(result);
        } else {
            HttpUtils httpUtils = new HttpUtils(600000);
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getSafeVisionList"), params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            loadFinish();
                            String result = responseInfo.result;
                            // The raw response is cached under this method name and these params,
                            // so an offline request with the same params can read it back.
                            OfflineManager.getInstance(getActivity()).cacheData("getSafeVisionList", params, result);
                            if (type.equals("2")) {
                                // For type "2", the response is replaced by getMergeData's output;
                                // the first argument tells it whether this is the first page.
                                result = OfflineManager.getInstance(getActivity()).getMergeData(page == 1, result, HiddenDangerCheckListBean.class, "getSafeVisionInfo", HiddenDangerCheckBean.class, "visionno");
                            }
                            parseResult(result);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            loadFinish();
                            ToastUtil.shortToast(getActivity(), R.string.request_failed);
                        }
                    });
        }
    }

    /**
     * Expects a JSON object with a "rows" array and a "total" count. Any parse failure is logged
     * and leaves the adapter as it was.
     */
    private void parseResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            List<HiddenDangerCheckListBean> visionList = JSON.parseArray(object.optString("rows"),
                    HiddenDangerCheckListBean.class);
            if (page == 1) {
                listAdapter.setObjects(visionList);
            } else {
                listAdapter.addObjects(visionList);
            }

            // Load-more stays on only while page times limit is below total. With a total of 45,
            // page 2 gives 40 < 45, so it stays on; page 3 gives 60, so it turns off. A missing
            // total reads as 0 and turns it off.
            xListView.setPullLoadEnable(page * limit < object.optInt("total"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops both the refresh and the load-more indicators whichever one started, and closes the
     * progress dialog.
     */
    private void loadFinish() {
        closeProgressDialog();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    private void deleteSafeVision(String visionno) {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("visionno", visionno);
        // Uses the default HttpUtils constructor and getServiceUrl, whereas the list request
        // passes 600000 and uses getMockUrl.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("deleteSafeVision"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A "success" result shows a toast and reloads page 1; anything else shows the
                    // server's message. A body that fails to parse is only logged.
                    if ("success".equals(jsonObject.optString("result"))) {
                        Utils.toast("删除成功!");
                        onRefresh();
                    } else {
                        Utils.toast(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure the dialog closes and the generic request-failed toast
                // appears; the list is left unchanged.
                closeProgressDialog();
                ToastUtil.shortToast(getActivity(), R.string.request_failed);
            }
        });
    }
}
