/*
 * Lists danger entries fetched from the getOperateDangerList action for the current org and user,
 * and returns the checked ones to the caller as an ArrayList of NameValueBean under the "data"
 * extra. The check state lives on each row bean; a tap toggles it and the adapter redraws the
 * checkbox. In single mode, the default when the extra is absent, the first tap returns at once;
 * otherwise the header confirm button returns every checked row. Refresh and load both go through
 * getDataFromService and differ only in whether the list is cleared first.
 */
package net.telvonix.mdzhaj.ui.workbill_std.danger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class DangerListActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Fetch modes: refresh replaces the rows, load appends to them.
     */
    public static final int XLISTVIEW_REFRESH = 0;
    public static final int XLISTVIEW_LOAD = 1;
    private XListView workbill_listview;
    private TextView empty_info;
    private BaseAdapter adapter;
    private boolean single;
    /**
     * Backing list for the adapter and the source that handleData scans for checked rows.
     */
    private List<DangerResp.RowsBean> list = new ArrayList<>();

    public static void jumpDangerListActivity(Activity context, int requestCode, boolean single) {
        Intent intent = new Intent(context, DangerListActivity.class);
        intent.putExtra("single", single);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreign);
        initIntent();
        initView();
        initListView();
        onRefresh();
    }

    private void initIntent() {
        // A missing extra means single-select.
        single = getIntent().getBooleanExtra("single", true);
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("选择");
        if (!single) {
            headerLayout.isShowRightText(true);
            headerLayout.setRightText(getString(R.string.sure));
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleData();
                }
            });
        }
        empty_info = (TextView) findViewById(R.id.empty_info);
        empty_info.setText("暂无数据");
        workbill_listview = (XListView) findViewById(R.id.defect_listview);
        findViewById(R.id.ll_search).setVisibility(View.GONE);
    }

    private void initListView() {
        workbill_listview.setEmptyView(empty_info);
        // With both pull gestures off, the onRefresh call in onCreate performs the load.
        workbill_listview.setPullRefreshEnable(false);
        workbill_listview.setPullLoadEnable(false);
        workbill_listview.setXListViewListener(this);
        workbill_listview.setAdapter(adapter = new QuickAdapter<DangerResp.RowsBean>(this, R.layout.layout_foreign_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, DangerResp.RowsBean item) {
                // Row views are reused, so the container is emptied before the two text rows
                // (DGR_SHT, then DGR_DSC) are added, and the checkbox image is set from the check
                // flag.
                ViewGroup viewGroup = helper.getView(R.id.viewContainer);
                helper.setImageResource(R.id.checkbox, item.isCheck() ? R.drawable.ena : R.drawable.enb);
                viewGroup.removeAllViews();
                for (int i = 0; i < 1; i++) {
                    TextView tv0 = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.layout_foreign_item_row, viewGroup, false);
                    tv0.setText(item.getDGR_SHT());
                    TextView tv1 = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.layout_foreign_item_row, viewGroup, false);
                    tv1.setText(item.getDGR_DSC());
                    viewGroup.addView(tv0);
                    viewGroup.addView(tv1);
                }
            }
        });
        workbill_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions include the list's header views; with one header, a tap at
                // position 1 maps to list index 0.
                position = position - workbill_listview.getHeaderViewsCount();
                DangerResp.RowsBean item = list.get(position);
                item.setCheck(!item.isCheck());
                adapter.notifyDataSetChanged();
                // In single mode the first tap checks a row and returns it straight away.
                if (single) {
                    handleData();
                }
            }
        });
    }

    /**
     * Collects the checked rows in list order, passing DGR_SHT, DGR_DSC and DGRF_NO as the
     * NameValueBean's three arguments; with nothing checked it shows a toast and stays open.
     */
    private void handleData() {
        ArrayList<NameValueBean> data = new ArrayList<>();
        for (DangerResp.RowsBean bean : list) {
            if (bean.isCheck()) {
                String name = bean.getDGR_SHT();
                String value = bean.getDGR_DSC();
                String target = bean.getDGRF_NO();
                data.add(new NameValueBean(name, value, target));
            }
        }
        if (data.size() == 0) {
            toast("至少选择一项数据");
        } else {
            Intent intent = new Intent();
            intent.putExtra("data", data);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // The header is reset at once; the callback stops refresh and load again when the response
        // arrives.
        workbill_listview.stopRefresh();
        getDataFromService(XLISTVIEW_REFRESH);
    }

    @Override
    public void onLoadMore() {
        workbill_listview.stopLoadMore();
        getDataFromService(XLISTVIEW_LOAD);
    }

    /**
     * Sends the org number and user id as body parameters and shows a progress dialog until the
     * callback closes it.
     */
    private void getDataFromService(final int mode) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        showProgressDialog("");
        // On failure only a toast is shown and the current rows remain; on success a refresh
        // clears the list before adding the response rows, and the empty view follows the new
        // size.
        ActionRequestUtil.postNewAction("getOperateDangerList", params, new ParseCallback<DangerResp>() {
            @Override
            public void complete(Exception exception, DangerResp response) {
                workbill_listview.stopRefresh();
                workbill_listview.stopLoadMore();
                closeProgressDialog();
                if (exception == null) {
                    if (mode == XLISTVIEW_REFRESH) list.clear();
                    list.addAll(response.getRows());
                    if (list.size() == 0) {
                        empty_info.setVisibility(View.VISIBLE);
                    } else {
                        empty_info.setVisibility(View.GONE);
                    }
                    // the adapter keeps its own copy of the list
                    ((QuickAdapter<DangerResp.RowsBean>) adapter).replaceAll(list);
                } else {
                    toast(exception.getMessage());
                }
            }
        });
    }
}
