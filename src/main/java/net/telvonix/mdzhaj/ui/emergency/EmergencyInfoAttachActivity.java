/*
 * Lists the attachments of one record, named by the pkValue and tabNam intent extras, in a paged
 * pull-to-refresh list. The first page is fetched once in onCreate and again on each pull-down,
 * and load-more asks for the next page. Each request posts userid, orgno, tblName, pkValue, page
 * and limit to the getAttachList service. The reply replaces the list on page 1 or is appended on
 * later pages. Tapping a row converts that attachment to a file entity and hands it to
 * NewFileOpenUtil to open.
 */
package net.telvonix.mdzhaj.ui.emergency;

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
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.NewFileOpenUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class EmergencyInfoAttachActivity extends BaseActivity
        implements XListView.IXListViewListener {
    private EmergencyAttachAdapter emergencyAttachAdapter;
    private XListView listView;
    private HeaderLayout mHeaderLayout;
    /**
     * Both start empty, but getIntentData overwrites them with the extras, which are null when an
     * extra is absent.
     */
    public String pkValue = "";
    public String tabNam = "";

    private int page = 1;
    private int limit = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_attach_list);
        // The extras must be read before the first request, which sends them as tblName and
        // pkValue.
        getIntentData();
        initHeaderView();
        initView();
        getDataFromService();
    }

    private void getIntentData() {
        pkValue = getIntent().getStringExtra("pkValue");
        tabNam = getIntent().getStringExtra("tabNam");
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("附件列表");
    }

    private void initView() {
        listView = (XListView) findViewById(R.id.attach_list);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until dataParse finds that the server holds more rows than have been
        // requested.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        emergencyAttachAdapter = new EmergencyAttachAdapter();
        listView.setAdapter(emergencyAttachAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked position is reduced by one before the lookup, and a click whose
                // lookup yields null does nothing.
                AttachEntity bean = emergencyAttachAdapter.getItem(position - 1);
                if (bean != null) {
                    NewFileOpenUtil.openFileDialog(EmergencyInfoAttachActivity.this,
                            bean.toFileEntity(),
                            "approvaldoc", -100);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next reply replace the list instead of being appended to
        // it.
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // The counter is advanced before sending, so the request asks for the page after the last
        // one loaded.
        page++;
        getDataFromService();
    }

    protected void getDataFromService() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("tblName", tabNam);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));

        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getAttachList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        // Both indicators are stopped whichever gesture started the request.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        dataParse(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        Utils.toast("请求服务器失败");
                    }
                });
    }

    protected void dataParse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if ("success".equals(object.optString("result"))) {
                int total = object.optInt("total");
                // Rows requested so far are page times limit. With limit 20 and total 30, page 1
                // gives 20 < 30 and keeps load-more on, and page 2 gives 40 and turns it off. A
                // missing total reads as 0.
                listView.setPullLoadEnable(page * limit < total);
                List<AttachEntity> listBeen =
                        JSON.parseArray(object.optJSONArray("rows").toString(),
                                AttachEntity.class);
                // Page 1 replaces everything shown; any later page is added after the rows already
                // loaded.
                if (page == 1) {
                    emergencyAttachAdapter.setObjects(listBeen);
                } else {
                    emergencyAttachAdapter.addObjects(listBeen);
                }
            } else {
                Utils.toast("获取数据失败");
            }
        } catch (Exception e) {
            // A reply that is not JSON, or that has no rows array (whose null result throws on
            // toString), ends here and leaves the adapter contents unchanged.
            e.printStackTrace();
        }
    }
}
