/*
 * Pages through the device ledger, filtered by the name keyword from its Intent. Pull-to-refresh
 * reloads page 1 and replaces the rows, while load-more requests the next page and appends it. The
 * footer is enabled only while page × 15 is below the server's total. A failed load-more steps
 * page back so the next attempt asks for the same page. Tapping a row opens its detail, and the
 * title button starts a scan.
 */
package net.telvonix.mdzhaj.ui.deviceledger.view;

import android.content.Context;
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

import de.greenrobot.event.EventBus;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.service.event.FinishEvent;
import net.telvonix.mdzhaj.ui.base_activity.DeviceBaseActivity;
import net.telvonix.mdzhaj.ui.deviceledger.adapter.DeviceListAdapter;
import net.telvonix.mdzhaj.ui.deviceledger.model.DeviceInfo;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 设备列表：按名称关键字分页查询设备台账，每页 15 条，点击打开设备详情。
 */
public class DeviceListActivity extends DeviceBaseActivity implements XListView.IXListViewListener {

    private static final int limit = 15;
    /**
     * One-based, so 1 is the first page.
     */
    private int page = 1;
    private String keyword;
    private XListView listView;
    private DeviceListAdapter adapter;

    public static void gotoDeviceList(Context context, String keyword) {
        Intent intent = new Intent(context, DeviceListActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        EventBus.getDefault().register(this);
        keyword = getIntent().getStringExtra("keyword");
        initTitleView("设备列表");
        mTitleView.setRefreshButtonText("扫码");
        listView = (XListView) findViewById(R.id.device_listview);
        listView.setPullRefreshEnable(true);
        // Off until the first response shows there are more rows than one page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new DeviceListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第 0 行是下拉头；空列表的占位行取到 null
                DeviceInfo info = adapter.getItem(position - listView.getHeaderViewsCount());
                if (info != null) {
                    DeviceDetailHomeActivity.gotoDeviceDetail(DeviceListActivity.this, info.ELC_ID, info.ORG_NO, info.ELC_NO);
                }
            }
        });
        showProgressDialog(R.string.data_loading);
        getDeviceList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(FinishEvent event) {
        finish();
    }

    @Override
    protected void onRefreshClick(View v) {
        DeviceManagerActivity.startScan(this);
    }

    @Override
    public void onRefresh() {
        // Restarting from 1 makes the response handler replace the rows instead of appending them.
        page = 1;
        getDeviceList();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; the failure paths below undo it.
        page++;
        getDeviceList();
    }

    private void getDeviceList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        // A null keyword is sent as an empty name filter.
        params.addBodyParameter("elcname", keyword == null ? "" : keyword);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getDeviceList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Runs first, so the dialog and both pull indicators stop on every path.
                loadFinish();
                try {
                    // The envelope is read with org.json, while the rows are mapped to DeviceInfo
                    // with fastjson.
                    JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {
                        List<DeviceInfo> rows = JSON.parseArray(object.optJSONArray("rows").toString(), DeviceInfo.class);
                        if (page == 1) {
                            adapter.setObjects(rows);
                        } else {
                            adapter.addObjects(rows);
                        }
                        // Example with total 40: page 1 gives 15 < 40 and page 2 gives 30 < 40, so
                        // load-more stays on. Page 3 gives 45 < 40, which is false, so it turns
                        // off.
                        listView.setPullLoadEnable(page * limit < object.optInt("total"));
                    } else {
                        // Page 1 is never lowered, so a failed refresh retries page 1.
                        if (page > 1) page--;
                        ToastUtil.shortToast(DeviceListActivity.this, R.string.request_fail);
                    }
                } catch (Exception e) {
                    // An exception here is only printed: no toast is shown and page is not stepped
                    // back.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadFinish();
                if (page > 1) page--;
                ToastUtil.shortToast(DeviceListActivity.this, R.string.request_fail);
            }
        });
    }

    /**
     * Stops both the header and the footer indicator, whichever one was running.
     */
    private void loadFinish() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
