/*
 * Shows a paged list of vaccination records fetched by POST from the getVaccinationList endpoint,
 * twenty rows per page. Page 1 is loaded again on every resume, pull-to-refresh also goes back to
 * page 1, and pull-up asks for the next page. All three go through getData, whose reply either
 * replaces or extends the shared list and then pushes it to the adapter. The page counter is the
 * state shared between the list listener and the request callbacks, so a failed request steps it
 * back. Tapping a row opens its detail screen, and the header button opens the add screen.
 */
package net.telvonix.mdzhaj.ui.vaccination.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.vaccination.add.VaccinationAddActivity;
import net.telvonix.mdzhaj.ui.vaccination.detail.VaccinationDetailActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

/*
 * 
 *  接种列表
 *  
 */

public class VaccinationListActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    private XListView xListView;
    private BaseAdapter adapter;
    private View iEmptyView;

    /**
     * Page to request next: set to 1 for a fresh load, raised before a load-more, and stepped back
     * if that request fails.
     */
    private int page = 1;
    /**
     * Sent as the limit body parameter; it is already a string, so String.valueOf leaves it
     * unchanged.
     */
    private String LIMIT = "20";
    /**
     * Responses change this list in place and then hand it to the adapter, which keeps its own
     * copy.
     */
    List<VaccinationListResp.RowsBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccination_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list again each time the screen comes
        // back into view, for example after returning from the add screen.
        initData();
    }

    private void initView() {

        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("疫苗接种列表");
        headerLayout.showLeftBackButton();

        headerLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, VaccinationAddActivity.class));
            }
        });

        xListView = (XListView) findViewById(R.id.listView);
        xListView.setPullRefreshEnable(true);
        // Load-more stays off until a reply shows that the server holds more rows than have been
        // loaded.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                page++;
                getData();
            }
        });
        iEmptyView = findViewById(R.id.iempty_view);
        // The list shows this view while the adapter has no rows.
        xListView.setEmptyView(iEmptyView);
        adapter = new QuickAdapter<VaccinationListResp.RowsBean>(mActivity, R.layout.layout_vaccination_list_item, list) {
            @Override
            protected void convert(BaseAdapterHelper help, final VaccinationListResp.RowsBean item) {
                help.setText(R.id.name, item.getName())
                        .setText(R.id.staff, "员工姓名：" + item.getStaff())
                        .setText(R.id.progress, "接种进度：" + item.getProgress())
                        .setText(R.id.lastdate, "最后接种日期：" + item.getLastdate());
                help.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole row bean is handed to the detail screen rather than just an
                        // id.
                        VaccinationDetailActivity.jumpVaccinationDetailActivity(context, item);
                    }
                });

            }
        };
        xListView.setAdapter(adapter);

    }

    private void initData() {
        page = 1;
        getData();
    }

    private void getData() {
        showProgressDialog("");
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(LIMIT));
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getVaccinationList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both stop calls are made because the callback does not know whether a refresh or
                // a load-more started the request.
                xListView.stopRefresh();
                xListView.stopLoadMore();
                closeProgressDialog();
                VaccinationListResp resp = null;
                try {
                    resp = JSON.parseObject(responseInfo.result, VaccinationListResp.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
                if (resp != null && TextUtils.equals("success", resp.getResult())) {
                    // Page 1 replaces the old rows and later pages append to them.
                    if (page == 1) {
                        list.clear();
                    }
                    // A reply without a rows array adds nothing. With a total of "45", load-more
                    // stays on after pages 1 and 2 (20, then 40 rows) and is turned off once page
                    // 3 brings the list to 45.
                    if (resp.getRows() != null) {
                        list.addAll(resp.getRows());
                    }
                    // 如果是已最新页，则禁用加载
                    xListView.setPullLoadEnable(list.size() < Integer.valueOf(resp.getTotal()));
                    // the adapter keeps its own copy of the list
                    ((QuickAdapter<VaccinationListResp.RowsBean>) adapter).replaceAll(list);
                } else {
                    // The list is left unchanged when the reply does not parse or its result is
                    // anything other than "success".
                    if (page > 1) page--;
                    toast("服务错误");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();
                // Stepping back makes the next load-more ask again for the page that just failed.
                if (page > 1) page--;
                e.printStackTrace();
                toast("无法连接服务");
            }
        });
    }

}
