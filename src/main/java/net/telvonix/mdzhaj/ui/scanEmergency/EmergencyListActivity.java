/*
 * Shows the emergency-card list returned for either a scanned code or a category number, both read
 * from the launching intent. The request runs on creation and again on each pull-to-refresh. The
 * whole result replaces the adapter's contents. Tapping a row wraps the card's url and name in an
 * InfoBean and opens it in EmergencyModuleActivity.
 */
package net.telvonix.mdzhaj.ui.scanEmergency;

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
import net.telvonix.mdzhaj.ui.jsmodule.InfoBean;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 处置卡
 */

public class EmergencyListActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView listView;
    private EmergencyListAdapter adapter;
    private HeaderLayout headerLayout;
    /**
     * EmergencyTypeListActivity fills exactly one of code and typeno and passes the other as an
     * empty string.
     */
    private String code;
    private String typeno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_list);
        // Must run before initData, because the request body sends code and typeno.
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        code = getIntent().getStringExtra("code");
        typeno = getIntent().getStringExtra("typeno");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("处置卡列表");
        listView = (XListView) findViewById(R.id.listview);
        // Pull-to-refresh is on; onRefresh reruns the whole request.
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new EmergencyListAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is shifted down by one: list position 1 maps to adapter
                // item 0. The bean is checked for null before use.
                ScanEmergencyResp.RowsBean bean = adapter.getItem(position - 1);
                if (bean != null) {
                    InfoBean infoBean = new InfoBean();
                    infoBean.rpurl = bean.getUrl();
                    infoBean.rpdsc = bean.getName();
                    Intent intent = new Intent(EmergencyListActivity.this, EmergencyModuleActivity.class);
                    intent.putExtra("infoBean", infoBean);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Every call re-sends org, user, code and typeno. The reply replaces the list rather than
     * appending to it.
     */
    private void initData() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("code", code);
        params.addBodyParameter("typeno", typeno);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getEmergencyListByCode"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Both callbacks close the dialog and stop the refresh indicator, so
                        // neither a first load nor a pull-to-refresh is left spinning.
                        closeProgressDialog();
                        listView.stopRefresh();
                        try {
                            // Only the "rows" array is parsed. Any parse error is printed, and the
                            // adapter keeps its previous contents.
                            JSONObject object = new JSONObject(responseInfo.result);
                            List<ScanEmergencyResp.RowsBean> visionList =
                                    JSON.parseArray(object.optString("rows"), ScanEmergencyResp.RowsBean.class);
                            adapter.setObjects(visionList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        listView.stopRefresh();
                        // On a network failure the list is kept as it was; only a short toast is
                        // shown.
                        ToastUtil.shortToast(EmergencyListActivity.this, R.string.request_failed);
                    }
                });
    }


    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {

    }
}
