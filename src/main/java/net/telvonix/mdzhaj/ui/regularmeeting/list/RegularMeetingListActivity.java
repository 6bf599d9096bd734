/*
 * Shows a paged list of department regular meetings fetched from the server, and opens a detail
 * screen for a tapped row or for a new entry. onResume calls onRefresh, which sets page to 1 and
 * posts the request. onLoadMore raises page by one before posting. Either way the callback closes
 * the progress dialog, stops both list indicators and passes the JSON to parseList. parseList
 * rebuilds adapterList on page 1 or appends to it otherwise, hands it to the adapter, and enables
 * load-more only while fewer rows are held than the server's total.
 */
package net.telvonix.mdzhaj.ui.regularmeeting.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.base.Constant;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.regularmeeting.info.RegularMeetingInfoActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 部门工作例会列表
 */
public class RegularMeetingListActivity extends BaseActivity implements XListView.IXListViewListener {
    @InjectView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @InjectView(R.id.xlistview)
    XListView xlistview;
    /**
     * Page number sent with the next request. A value of 1 makes parseList clear the list, and
     * larger values append to it.
     */
    private int page = 1;
    private RegularMeetingAdapter adapter;
    /**
     * Holds every row loaded so far across pages. The item click handler indexes into it, and the
     * adapter receives it whole.
     */
    private List<ListBean.RowsBean> adapterList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regularmeeting_list);
        // Injection must come before initView, which uses headerLayout and xlistview straight
        // away.
        ButterKnife.inject(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first one after onCreate, reloads from page 1 and drops any
        // pages appended before.
        onRefresh();
    }

    private void initView() {
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("部门工作例会列表");
        headerLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes an empty key and the new-entry label where a tapped row would pass its
                // pkvalue and statename.
                RegularMeetingInfoActivity.jumpActivity(mActivity, "", "新建");
            }
        });

        xlistview.setPullRefreshEnable(true);
        // Load-more starts off and is switched on only by parseList, once the loaded row count is
        // below the total.
        xlistview.setPullLoadEnable(false);
        xlistview.setXListViewListener(this);
        xlistview.setAdapter(adapter = new RegularMeetingAdapter(this));
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list header shifts positions by one
                if ((position - 1) < adapterList.size()) {
                    // Example: tapping the first data row gives position 1, which reads
                    // adapterList index 0.
                    ListBean.RowsBean obj = adapterList.get(position - 1);
                    RegularMeetingInfoActivity.jumpActivity(mActivity, obj.pkvalue, obj.statename);
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        page = 1;
        getDepartmentList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getDepartmentList();
    }

    /**
     * 获取部门工作例会列表
     */
    private void getDepartmentList() {
        showProgressDialog("");

        RequestParams params = new RequestParams();
        // The request carries the user id, the org number, the page number, the page size from
        // Constant.LIMIT, and a fixed type of 4.
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", Constant.LIMIT);
        params.addBodyParameter("type", "4");


        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getDepartmentList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                // Both indicators are stopped because one request path serves both refresh and
                // load-more, and the callback does not know which one started it.
                xlistview.stopRefresh();
                xlistview.stopLoadMore();
                parseList(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                xlistview.stopRefresh();
                xlistview.stopLoadMore();
                Utils.showCustomToast(mActivity, R.string.request_failed);
            }
        });
    }

    private void parseList(String jsonString) {
        ListBean bean = JSON.parseObject(jsonString, ListBean.class);
        if (bean != null && TextUtils.equals(bean.result, "success")) {
            // A refresh replaces the old rows rather than adding to them. Without this clear,
            // every resume would duplicate the list.
            if (page == 1) {
                adapterList.clear();
            }
            adapterList.addAll(bean.rows);
            adapter.setObjects(adapterList);
            // Example: with total "25", holding 20 rows leaves load-more on; after the next page
            // brings the count to 25 it is turned off.
            xlistview.setPullLoadEnable(adapterList.size() >= Integer.valueOf(bean.total) ? false : true);
        } else {
            // Shows the generic data error text when the response could not be parsed or carries
            // no message. Otherwise it shows the server's message.
            toast(bean == null || TextUtils.isEmpty(bean.message) ? getResources().getString(R.string.data_error) : bean.message);
        }
    }


}
