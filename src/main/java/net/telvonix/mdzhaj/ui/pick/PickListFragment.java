/*
 * Shared base for screens that page through pick orders in a pull-to-refresh list. A subclass
 * builds its request in onUserFirstVisible and passes an endpoint name and filter parameters to
 * getPickList, which adds user, organisation and paging fields, posts the request and hands the
 * reply to dataParse. The page field is the shared paging state: onRefresh resets it to 1,
 * onLoadMore advances it, a failed request rolls it back, and dataParse uses it to choose between
 * replacing and appending rows. Tapping a row opens its detail screen, and long-pressing a row in
 * status "00" offers deletion, after which the list reloads from page 1.
 */
package net.telvonix.mdzhaj.ui.pick;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.base_activity.BaseLzFragment;
import net.telvonix.mdzhaj.ui.pick.adapter.PickListAdapter;
import net.telvonix.mdzhaj.ui.pick.bean.PickListBean;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public abstract class PickListFragment extends BaseLzFragment
        implements XListView.IXListViewListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    XListView pickListView;
    PickListAdapter pickListAdapter;
    /**
     * Current page, counted from 1; limit is the fixed page size sent with each request and also
     * used to work out whether more pages exist.
     */
    int page = 1;
    final static int limit = 15;
    CustomProgressDialog progressDialog;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_pick_list;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        pickListView = (XListView) rootView.findViewById(R.id.common_pick_listview);
        pickListAdapter = new PickListAdapter();
        pickListView.setAdapter(pickListAdapter);
        pickListView.setXListViewListener(this);
        pickListView.setOnItemClickListener(this);
        pickListView.setOnItemLongClickListener(this);
    }

    /**
     * The dialog is created on first use and reused afterwards, and it is shown only while the
     * fragment is visible to the user, so a hidden fragment that is loading data does not put up a
     * dialog.
     */
    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
        }
        if (getUserVisibleHint()) {
            progressDialog.show();
        }
    }

    protected void closeProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called on both outcomes of a list request, so the dialog and the list's refresh and
     * load-more indicators are reset however the request ends.
     */
    protected void loadFinish() {
        closeProgress();
        pickListView.stopLoadMore();
        pickListView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more both run the subclass's request hook again and differ only in
        // page; page 1 makes dataParse replace the rows instead of appending them.
        page = 1;
        onUserFirstVisible();
    }

    @Override
    public void onLoadMore() {
        page++;
        onUserFirstVisible();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is reduced by one before it indexes the adapter, and a null item leads
        // to no action.
        PickListBean pick = pickListAdapter.getItem(position - 1);
        if(pick!=null){
            Intent intent = new Intent(getContext(),PickInfoActivity.class);
            intent.putExtra("pickno",pick.pickno);
            intent.putExtra("flowSta",pick.flowsta);
            intent.putExtra("flowStaNam",pick.flowstanam);
            intent.putExtra("todono",pick.todono);
            intent.putExtra("clazz",getActivity().getClass().getName());
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        final PickListBean pick = pickListAdapter.getItem(position - 1);
        // Only picks whose flowsta is "00" offer deletion, and deletePick runs only after the user
        // confirms.
        if(pick != null && "00".equals(pick.flowsta)) {
            new AlertDialog.Builder(getContext())
                    .setMessage("是否删除领料单?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deletePick(pick.pickno);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create().show();
        }
        // Returning true consumes every long press, including ignored ones, so Android does not
        // also deliver it as a normal item click.
        return true;
    }

    protected void getPickList(String url, RequestParams params) {
        // An empty endpoint name or null params returns without a request, a dialog or a page
        // change. When AppConfig.falsedata is set, the bundled asset is parsed instead of calling
        // the server.
        if (TextUtils.isEmpty(url) || params == null) return;
        if (AppConfig.falsedata) {
            test();
        } else {
            showProgress();
            HttpUtils httpUtils = new HttpUtils();
            // These fields are added to the caller's params, so callers build a fresh
            // RequestParams for each call, as SearchPickListFragment does.
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("page", String.valueOf(page));
            params.addBodyParameter("limit", String.valueOf(limit));
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    Utils.getServiceUrl(url), params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            loadFinish();
                            dataParse(responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            loadFinish();
                            // Undoes the increment made by onLoadMore so the next attempt asks for
                            // the same page: a failed request for page 3 sets page back to 2, and
                            // the next load-more asks for 3 again. Page 1 is never lowered.
                            if (page > 1) page--;
                            Utils.showCustomToast(getContext(), R.string.request_failed);
                        }
                    });
        }
    }

    protected void dataParse(String result) {
        try {
            JSONObject object = new JSONObject(result);

            int total = object.optInt("total");

            // Load-more stays enabled only while rows lie beyond the current page. With total 40,
            // page 2 gives 30 < 40 and keeps it on, and page 3 gives 45 and turns it off. A
            // missing total reads as 0 and turns it off.
            pickListView.setPullLoadEnable(page * limit < total);

            // A missing rows array or malformed JSON throws inside the try and is caught below,
            // leaving the adapter's rows untouched.
            List<PickListBean> picks = JSON.parseArray(object.optJSONArray("rows").toString(), PickListBean.class);

            if (page == 1) {
                pickListAdapter.setObjects(picks);
            } else {
                pickListAdapter.addObjects(picks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first line of the asset is read, so the sample reply must sit on one line; it then
     * goes through the same dataParse path as a server reply.
     */
    protected void test() {
        try {
            InputStream inputStream = getActivity().getAssets().open("json/getPickList.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String result = reader.readLine();
            Log.e("result", result);
            dataParse(result);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除领料单
     */
    private void deletePick(String pickno) {
        // Unlike a list load, this leaves page and the list indicators alone; only the dialog is
        // closed, on either outcome.
        showProgress();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pickno", pickno);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Utils.getServiceUrl("deletePick"), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgress();
                        dataDeteleParse(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgress();
                        Utils.toast(R.string.request_failed);
                    }
                });
    }

    protected void dataDeteleParse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // A result of "success" reloads from page 1 so the list is fetched again after the
            // deletion; any other reply shows the server's message text.
            if ("success".equals(object.optString("result"))) {
                onRefresh();
            } else {
                Utils.toast(object.optString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
