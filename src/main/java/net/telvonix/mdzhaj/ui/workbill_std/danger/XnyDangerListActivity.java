/*
 * Lets the user pick one or more rows fetched from the getXnyOperateDangerList action and returns
 * the picks to the calling activity. A caller starts it through jumpDangerListActivity with a
 * request code and a single flag. onCreate then reads the flag, builds the header and list, and
 * calls onRefresh to load the rows. Each row carries its own check flag, which the adapter draws
 * as a checkbox icon and a tap toggles. In single mode a tap returns at once; otherwise the
 * header's right text button collects every checked row and sends them back as NameValueBean
 * entries under the "data" extra with RESULT_OK.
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

public class XnyDangerListActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Mode passed to getDataFromService: REFRESH clears list before adding the response rows, LOAD
     * appends to what is already there.
     */
    public static final int XLISTVIEW_REFRESH = 0;
    public static final int XLISTVIEW_LOAD = 1;

    private XListView workbill_listview;
    private TextView empty_info;
    private BaseAdapter adapter;

    /**
     * True means one tap picks and returns; false adds a confirm button so several rows can be
     * checked first. It defaults to true when the extra is missing.
     */
    private boolean single;

    /**
     * Rows shared by the adapter, the click handler and handleData. The check state lives on each
     * row, so a refresh that clears this list also drops every selection.
     */
    private List<DangerResp.RowsBean> list = new ArrayList<>();

    /**
     * Starts the picker for a result. RESULT_OK with the data extra is set only after at least one
     * row was checked, and the caller receives it in onActivityResult under the same requestCode.
     */
    public static void jumpDangerListActivity(Activity context, int requestCode, boolean single) {
        Intent mIntent = new Intent(context, XnyDangerListActivity.class);
        mIntent.putExtra("single", single);
        context.startActivityForResult(mIntent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the picker layout that has a search bar; initView hides that bar because this
        // request sends no filter.
        setContentView(R.layout.activity_foreign);
        // Order matters: single must be read before initView decides on the confirm button, and
        // the list view must be bound before onRefresh fills it.
        initIntent();
        initView();
        initListView();
        onRefresh();
    }

    private void initIntent() {
        single = getIntent().getBooleanExtra("single", true);
    }

    private void initView() {
        final HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("选择");
        // Only multi-select mode gets a confirm button; in single mode the item click itself calls
        // handleData.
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
        // Both pull gestures are off, so the request fired from onCreate is the only load unless
        // the listener methods are called directly.
        workbill_listview.setPullRefreshEnable(false);
        workbill_listview.setPullLoadEnable(false);
        workbill_listview.setXListViewListener(this);
        workbill_listview.setAdapter(adapter = new QuickAdapter<DangerResp.RowsBean>(this, R.layout.layout_foreign_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, DangerResp.RowsBean item) {
                ViewGroup viewGroup = helper.getView(R.id.viewContainer);
                // The ena and enb drawables show the checked and unchecked state from the row's
                // own flag.
                helper.setImageResource(R.id.checkbox, item.isCheck() ? R.drawable.ena : R.drawable.enb);

                // Row views are recycled, so text views left from a previous item are cleared
                // before new ones are added.
                viewGroup.removeAllViews();
                // The single pass adds two lines per item, getWXDX_NAM first and then getZYNR_SHT.
                for (int i = 0; i < 1; i++) {
                    TextView textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.layout_foreign_item_row, viewGroup, false);
                    textView.setText(item.getWXDX_NAM());
                    TextView textView1 = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.layout_foreign_item_row, viewGroup, false);
                    textView1.setText(item.getZYNR_SHT());
                    viewGroup.addView(textView);
                    viewGroup.addView(textView1);
                }
            }
        });
        workbill_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count any header views of the list, so they are shifted to index
                // list. For example, with one header the first data row arrives as 1 and maps to
                // 0.
                position = position - workbill_listview.getHeaderViewsCount();
                DangerResp.RowsBean mItem = list.get(position);
                mItem.setCheck(!mItem.isCheck());
                adapter.notifyDataSetChanged();
                // In single mode the toggle that just checked the row is collected and returned
                // right away.
                if (single) {
                    handleData();
                }
            }
        });
    }

    /**
     * Builds a NameValueBean of name, value and target for every checked row. With none checked it
     * only shows a toast and the screen stays open.
     */
    private void handleData() {
        ArrayList<NameValueBean> data = new ArrayList<>();
        for (DangerResp.RowsBean mItem : list) {
            if (mItem.isCheck()) {
                String name = mItem.getWXDX_NAM();
                String value = mItem.getZYNR_SHT();
                String target = mItem.getZYSX_NO();
                data.add(new NameValueBean(name, value,target));
            }
        }
        if (data.size() == 0) {
            toast("至少选择一项数据");
        } else {
            Intent mIntent = new Intent();
            mIntent.putExtra("data", data);
            setResult(RESULT_OK, mIntent);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Ends the pull header state at once; the callback stops it again when the request
        // finishes.
        workbill_listview.stopRefresh();
        getDataFromService(XLISTVIEW_REFRESH);
    }

    @Override
    public void onLoadMore() {
        workbill_listview.stopLoadMore();
        getDataFromService(XLISTVIEW_LOAD);
    }

    private void getDataFromService(final int mode) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        // The dialog is closed in the callback on both the success and the error path.
        showProgressDialog("");
        ActionRequestUtil.postNewAction("getXnyOperateDangerList", params, new ParseCallback<DangerResp>() {

            @Override
            public void complete(Exception e, DangerResp resp) {
                workbill_listview.stopRefresh();
                workbill_listview.stopLoadMore();
                closeProgressDialog();
                if (e == null) {
                    if (mode == XLISTVIEW_REFRESH) {
                        list.clear();
                    }

                    list.addAll(resp.getRows());

                    // Visibility is set here as well as through setEmptyView, so the empty text
                    // matches list after each response.
                    if (list.size() == 0) {
                        empty_info.setVisibility(View.VISIBLE);
                    } else {
                        empty_info.setVisibility(View.GONE);
                    }
                    // the adapter keeps its own copy of the list
                    ((QuickAdapter<DangerResp.RowsBean>) adapter).replaceAll(list);
                } else {
                    // On failure the current rows stay as they were and only the error message is
                    // shown.
                    toast(e.getMessage());
                }
            }
        });
    }
}
