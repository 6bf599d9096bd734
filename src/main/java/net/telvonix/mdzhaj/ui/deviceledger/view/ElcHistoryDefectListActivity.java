/*
 * Shows one device's defect history, loaded from getElcHisDefectList 15 rows per request. onCreate
 * reads elcno from the intent, sets up the pull list and sends the first request. Pull-to-refresh
 * resets page to 1 and load-more advances it, and both then call getHistoryDefects. Its callback
 * replaces the rows on page 1, appends them on later pages, and keeps load-more on only while the
 * server's total has more rows. A failed load-more steps page back so the retry asks for the same
 * page. Like the ledger home screen, it closes on FinishEvent, and its title button opens the
 * scanner.
 */
package net.telvonix.mdzhaj.ui.deviceledger.view;

import android.content.Context;
import android.content.Intent;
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

import java.util.List;

import de.greenrobot.event.EventBus;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.service.event.FinishEvent;
import net.telvonix.mdzhaj.ui.base_activity.DeviceBaseActivity;
import net.telvonix.mdzhaj.ui.defectmanager.DefectListAdapter;
import net.telvonix.mdzhaj.ui.defectmanager.DefectListBean;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 一台设备（elcno）的历史缺陷，每页 15 条，点击查看缺陷详情。
 */
public class ElcHistoryDefectListActivity extends DeviceBaseActivity implements XListView.IXListViewListener {

    /**
     * Sent as "limit", and also used with the page number to decide whether another page exists.
     */
    private static final int limit = 15;
    /**
     * 1-based number of the page most recently requested; the callback reads it to choose between
     * replacing and appending.
     */
    private int page = 1;
    private String elcno;
    private XListView listView;
    private DefectListAdapter adapter;

    /**
     * elcno selects the data; elcname only changes the title.
     */
    public static void gotoHistoryDefectList(Context context, String elcno, String elcname) {
        Intent intent = new Intent(context, ElcHistoryDefectListActivity.class);
        intent.putExtra("elcno", elcno);
        intent.putExtra("elcname", elcname);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elc_history_defect_list);
        EventBus.getDefault().register(this);
        elcno = getIntent().getStringExtra("elcno");
        String elcname = getIntent().getStringExtra("elcname");
        // e.g. elcname "Pump A" gives "Pump A历史缺陷"; a null or empty name gives just "历史缺陷".
        initTitleView(TextUtils.isEmpty(elcname) ? "历史缺陷" : elcname + "历史缺陷");
        mTitleView.setRefreshButtonText("扫码");
        listView = (XListView) findViewById(R.id.history_defect_listview);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response shows the total is larger than the rows already
        // loaded.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new DefectListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView counts its header rows in position, so they are subtracted to get the
                // adapter index; the item is checked for null before use.
                DefectListBean bean = adapter.getItem(position - listView.getHeaderViewsCount());
                if (bean != null) {
                    Intent intent = new Intent(ElcHistoryDefectListActivity.this, HisDefectDetailActivity.class);
                    intent.putExtra("limno", bean.LIM_NO);
                    intent.putExtra("limid", bean.LIM_ID);
                    startActivity(intent);
                }
            }
        });
        showProgressDialog(R.string.data_loading);
        getHistoryDefects();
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
        // A refresh always restarts at the first page, which the callback treats as replacing the
        // whole list.
        page = 1;
        getHistoryDefects();
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request; both failure paths lower it again.
        page++;
        getHistoryDefects();
    }

    private void getHistoryDefects() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        // A missing elcno is sent as an empty string.
        params.addBodyParameter("elcno", elcno == null ? "" : elcno);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getElcHisDefectList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog and both pull indicators are stopped before parsing, so they end
                // whatever the parse does.
                loadFinish();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {
                        List<DefectListBean> rows = JSON.parseArray(object.optJSONArray("rows").toString(), DefectListBean.class);
                        if (page == 1) {
                            adapter.setObjects(rows);
                        } else {
                            adapter.addObjects(rows);
                        }
                        // Example: page 2 × 15 = 30 < total 40, so load-more stays on; at page 3,
                        // 45 ≥ 40 turns it off. A missing total reads as 0 and turns it off.
                        listView.setPullLoadEnable(page * limit < object.optInt("total"));
                    } else {
                        // Undoes the increment from onLoadMore so the next attempt asks for the
                        // same page; page 1 is never lowered.
                        if (page > 1) page--;
                        ToastUtil.shortToast(ElcHistoryDefectListActivity.this, R.string.request_fail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadFinish();
                if (page > 1) page--;
                ToastUtil.shortToast(ElcHistoryDefectListActivity.this, R.string.request_fail);
            }
        });
    }

    /**
     * Closes the dialog shown in onCreate and ends whichever pull animation started this request.
     */
    private void loadFinish() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
