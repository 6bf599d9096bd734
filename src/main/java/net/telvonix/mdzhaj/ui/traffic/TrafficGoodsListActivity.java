/*
 * Shows a pull-to-refresh list fetched from the server by a POST carrying the user id and org
 * number. Every onResume and every pull refresh calls getDataFromService. That method shows a
 * progress dialog and sends the request, and on success it stops the refresh and passes the body
 * to dataParse. dataParse replaces the adapter's rows only when the response's result is
 * "success". Tapping a row opens TrafficGoodsInfoActivity, with the row's JTWZ_NO as "pkValue".
 */
package net.telvonix.mdzhaj.ui.traffic;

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
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class TrafficGoodsListActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView listview;
    private HeaderLayout mHeaderLayout;
    private TrafficGoodsListAdapter mAdapter;
    private int page = 1;
    private int limit = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_leave_list);
        initHeaderView();
        initListView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first launch and again on each return to this screen, for example
        // after backing out of the detail screen, so the list is reloaded each time.
        getDataFromService();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("交通物资离场");
    }

    private void initListView() {
        listview = (XListView) findViewById(R.id.leave_list);
        listview.setPullRefreshEnable(true);
        // Load-more stays off because the request sends no page parameters, and onLoadMore is
        // empty to match.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        mAdapter = new TrafficGoodsListAdapter();
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header row takes position 0, so the adapter index is position minus
                // 1: tapping the first data row gives position 1 and item 0. The null check skips
                // taps for which the adapter yields no item.
                TrafficGoodsListBean.RowsBean bean = mAdapter.getItem(position - 1);
                if (bean != null) {
                    Intent intent = new Intent(TrafficGoodsListActivity.this, TrafficGoodsInfoActivity.class);
                    intent.putExtra("pkValue", bean.getJTWZ_NO());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        getDataFromService();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 获取服务器数据
     */
    protected void getDataFromService() {
        // The dialog is shown on every call, including pull refresh, and both callbacks close it.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getTransportWzLeaveList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                // stopRefresh is called in both callbacks, or the pull header would stay in its
                // refreshing state after a result or failure.
                listview.stopRefresh();
                dataParse(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                closeProgressDialog();
                listview.stopRefresh();
                Utils.showCustomToast(TrafficGoodsListActivity.this, "请求服务器失败");
            }
        });
    }

    /**
     * 解析数据
     */
    protected void dataParse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // Any result other than "success" leaves the current rows in place and only shows a
            // toast.
            if ("success".equals(object.optString("result"))) {
                // If "rows" is absent, optJSONArray returns null and toString throws. Malformed
                // JSON throws in the constructor. The catch below swallows both, leaving the list
                // unchanged.
                List<TrafficGoodsListBean.RowsBean> listBeen = JSON.parseArray(object.optJSONArray("rows").toString(), TrafficGoodsListBean.RowsBean.class);
                mAdapter.setObjects(listBeen);
            } else {
                Utils.toast("获取数据失败");
            }
        } catch (Exception e) {
            // Parse failures are only logged, and the user sees no message.
            e.printStackTrace();
        }
    }
}
