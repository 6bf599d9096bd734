/*
 * Lists emergency-card categories and offers two ways into EmergencyListActivity. Tapping a
 * category passes its typeno with an empty code. Scanning with the ZXing screen passes the scanned
 * text as code with an empty typeno. The category list loads on creation and reloads on
 * pull-to-refresh. The server response replaces the adapter's contents each time.
 */
package net.telvonix.mdzhaj.ui.scanEmergency;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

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
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

import org.json.JSONObject;

/**
 * 处置卡分类列表
 */
public class EmergencyTypeListActivity extends BaseActivity implements XListView.IXListViewListener {


    private XListView listView;
    private EmergencyListTypeAdapter adapter;
    private HeaderLayout headerLayout;
    private ImageView scan;
    /**
     * Matched in onActivityResult to pick out the scanner's reply.
     */
    private final static int REQUEST_SCAN = 112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_type_list);
        initView();
        initData();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("处置卡分类列表");
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new EmergencyListTypeAdapter();
        listView.setAdapter(adapter);
        scan = (ImageView) findViewById(R.id.scan);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the scanner for a result; the scanned text comes back in the
                // "return_result" extra.
                ZXingScanActivity.goMyActivity(EmergencyTypeListActivity.this, REQUEST_SCAN);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one as in EmergencyListActivity: list position 1
                // maps to adapter item 0.
                EmergencyTypeListBean.RowsBean bean = adapter.getItem(position - 1);
                if (bean != null) {
                    Intent intent = new Intent(EmergencyTypeListActivity.this, EmergencyListActivity.class);
                    // An empty code tells the list screen to search by category only; the scan
                    // path does the reverse.
                    intent.putExtra("code", "");
                    intent.putExtra("typeno", bean.getTypeno());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Only org and user are sent. Each call fetches the full category list, and its "rows" replace
     * the adapter's contents.
     */
    private void initData() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getEmergencyTypeList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        // Both callbacks close the dialog and stop the refresh indicator, so a
                        // pull-to-refresh never stays spinning.
                        listView.stopRefresh();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            List<EmergencyTypeListBean.RowsBean> visionList =
                                    JSON.parseArray(object.optString("rows"), EmergencyTypeListBean.RowsBean.class);
                            adapter.setObjects(visionList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        listView.stopRefresh();
                        ToastUtil.shortToast(EmergencyTypeListActivity.this, R.string.request_failed);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful scan is handled, and super is not called. Assumes the returned intent
        // carries extras when the result is RESULT_OK.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
            String code = data.getExtras().getString("return_result");
            Intent intent = new Intent(this, EmergencyListActivity.class);
            intent.putExtra("code", code);
            // An empty typeno makes the list screen look cards up by the scanned code alone.
            intent.putExtra("typeno", "");
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {

    }


}
