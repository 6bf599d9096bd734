/*
 * Lists run-mode programs in a paged pull-to-refresh list and opens RunModeDetailActivity for the
 * tapped row. onResume calls onRefresh, so the list reloads from page 1 each time the screen comes
 * back to the front. onRefresh and onLoadMore only set page and call getDataFromService.
 * getDataFromService posts page and limit to getRunModeList, then replaces or appends the
 * adapter's rows depending on page.
 */
package net.telvonix.mdzhaj.ui.runmode;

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
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class RunModeListActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Page size sent to the server, also used to decide whether more pages exist.
     */
    private static final int limit = 20;
    private RunModeListAdapter adapter;
    private HeaderLayout headerLayout;
    private XListView listView;
    /**
     * 1-based page number of the latest request, shared by the refresh and load-more paths.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_mode_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("运行方式");

        listView = (XListView) findViewById(R.id.run_mode_listview);
        listView.setPullRefreshEnable(true);
        // Load-more starts off and is turned on only after a response shows the server has more
        // rows than have been fetched so far.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        adapter = new RunModeListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is shifted by one to skip the list's header row; the null check covers
                // any position that has no row.
                RunModeListBean.RowsBean bean = adapter.getItem(position - 1);
                if (bean != null) {
                    RunModeDetailActivity.launchLogDetailActivity(RunModeListActivity.this, bean.getORG_NO(), bean.getPGM_ID(), bean.getPGM_NAM());
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request, so the response handler sees the page it asked for.
        page++;
        getDataFromService();
    }

    private void getDataFromService() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getRunModeList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                // Both stop calls run whichever gesture started the request, so whichever
                // indicator is showing is ended.
                listView.stopRefresh();
                listView.stopLoadMore();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    List<RunModeListBean.RowsBean> visionList = JSON.parseArray(object.optString("rows"), RunModeListBean.RowsBean.class);
                    // Page 1 replaces all rows, so a refresh drops any pages appended earlier;
                    // later pages are appended.
                    if (page == 1) {
                        adapter.setObjects(visionList);
                    } else {
                        adapter.addObjects(visionList);
                    }
                    // More pages exist while the rows fetched so far are fewer than total. With
                    // total 45, page 1 gives 20 < 45 and page 2 gives 40 < 45, so load-more stays
                    // on; page 3 gives 60, which turns it off.
                    listView.setPullLoadEnable(page * limit < object.optInt("total"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                ToastUtil.shortToast(RunModeListActivity.this, R.string.request_failed);
            }
        });
    }

}
