/*
 * Lets the user pick one or more rows that the getForeignList action returns for the tblnam and
 * fieldsStr passed in, optionally filtered by the search box, and returns the picks to the caller.
 * jumpForeignActivity starts it with those values and a single flag. onCreate reads them, wires
 * the header, search and list, and then loads page 1. Each server row is a list of RowsBean
 * wrapped in a ForeignItemWrap with a check flag. Refresh resets page to 1 and replaces list,
 * load-more advances page and appends, and handleData turns the checked rows into NameValueBean
 * results under the "data" extra.
 */
package net.telvonix.mdzhaj.ui.workbill_std.foreign;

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
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SearchView;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class ForeignActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Mode passed to getDataFromService: REFRESH clears list before adding the rows, LOAD appends
     * the next page.
     */
    public static final int XLISTVIEW_REFRESH = 0;
    public static final int XLISTVIEW_LOAD = 1;

    private XListView workbill_listview;
    private TextView empty_info;
    private BaseAdapter adapter;

    private boolean single;

    private String tblnam, fieldsStr;//外键需要

    /**
     * One-based page number sent with each request. onLoadMore advances it and onRefresh resets
     * it, and the callback steps it back when a later page fails.
     */
    private int page = 1;
    private SearchView mSearchView;

    /**
     * Rows for the adapter and handleData. Selections live in each wrapper, so any refresh,
     * including one started by a search, discards them.
     */
    private List<ForeignItemWrap> list = new ArrayList<>();

    public static void jumpForeignActivity(Activity context, int requestCode, boolean single, String tblnam, String fieldsStr) {
        Intent mIntent = new Intent(context, ForeignActivity.class);
        mIntent.putExtra("single", single);
        mIntent.putExtra("tblnam", tblnam);
        mIntent.putExtra("fieldsStr", fieldsStr);
        context.startActivityForResult(mIntent, requestCode);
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
        // A missing single extra means single-select mode. tblnam and fieldsStr are sent with
        // every request exactly as received.
        single = getIntent().getBooleanExtra("single", true);
        tblnam = getIntent().getStringExtra("tblnam");
        fieldsStr = getIntent().getStringExtra("fieldsStr");
    }

    private void initView() {
        final HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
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
        mSearchView = (SearchView) findViewById(R.id.mSearchView);
        // Both the search callback and the search button restart from page 1 with the text
        // currently in the input.
        mSearchView.setListener(new SearchView.OnSearchListener() {
            @Override
            public void onSerarch(String str) {
                onRefresh();
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    private void initListView() {
        workbill_listview.setEmptyView(empty_info);
        // Pull-to-load starts enabled, but each response switches it off once list holds as many
        // rows as the server's total.
        workbill_listview.setPullRefreshEnable(true);
        workbill_listview.setPullLoadEnable(true);
        workbill_listview.setXListViewListener(this);
        workbill_listview.setAdapter(adapter = new QuickAdapter<ForeignItemWrap>(this, R.layout.layout_foreign_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, ForeignItemWrap item) {
                ViewGroup viewGroup = helper.getView(R.id.viewContainer);
                helper.setImageResource(R.id.checkbox, item.isCheck() ? R.drawable.ena : R.drawable.enb);

                viewGroup.removeAllViews();

                // Starts at index 1, so the entry at index 0, whose value handleData returns, is
                // not shown; every later entry gets one text line.
                for (int i = 1; i < item.getItem().size(); i++) {
                    ForeignResp.RowsBean row = item.getItem().get(i);
                    TextView textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.layout_foreign_item_row, viewGroup, false);
                    textView.setText(row.getName());
                    viewGroup.addView(textView);
                }
            }
        });
        workbill_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Click positions count any header views, so subtracting their number gives the
                // index in list.
                int pos = position - workbill_listview.getHeaderViewsCount();
                ForeignItemWrap mItem = list.get(pos);
                mItem.setCheck(!mItem.isCheck());
                adapter.notifyDataSetChanged();
                if (single) {
                    handleData();
                }
            }
        });
    }

    private void handleData() {
        ArrayList<NameValueBean> data = new ArrayList<>();
        for (ForeignItemWrap mItem : list) {
            if (mItem.isCheck()) {
                // Each checked row needs at least two entries: the returned name comes from index
                // 1 and the returned value from index 0.
                String name = mItem.getItem().get(1).getName();
                String value = mItem.getItem().get(0).getValue();
                data.add(new NameValueBean(name, value));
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
        workbill_listview.stopRefresh();
        // Resetting page before the request makes every refresh fetch the first page.
        page = 1;
        getDataFromService(XLISTVIEW_REFRESH);
    }

    @Override
    public void onLoadMore() {
        workbill_listview.stopLoadMore();
        // The page advances before the request, and the error branch in the callback undoes this
        // so a retry asks for the same page.
        page += 1;
        getDataFromService(XLISTVIEW_LOAD);
    }

    private void getDataFromService(final int mode) {
        // Starts from the shared parameter set and adds the field list, table name, paging and
        // search on top of it.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("fields", fieldsStr);
        params.addBodyParameter("tblnam", tblnam);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", "20");
        // The search text is read at request time, so load-more pages use whatever filter is in
        // the box at that moment.
        params.addBodyParameter("search", mSearchView.getSearchInputText().toString());
        showProgressDialog("");
        ActionRequestUtil.postNewAction("getForeignList", params, new ParseCallback<ForeignResp>() {

            @Override
            public void complete(Exception e, ForeignResp resp) {
                workbill_listview.stopRefresh();
                workbill_listview.stopLoadMore();
                closeProgressDialog();
                if (e == null) {
                    if (mode == XLISTVIEW_REFRESH) {
                        list.clear();
                    }

                    // Each server row arrives as a list of RowsBean and is wrapped unchecked.
                    for (List<ForeignResp.RowsBean> item : resp.getRows()) {
                        list.add(new ForeignItemWrap(item, false));
                    }

                    // Load-more stays on while fewer rows are held than the server's total. For
                    // example, with a total of 45, two pages of 20 keep it on, and a third page of
                    // 5 brings list to 45 and turns it off.
                    workbill_listview.setPullLoadEnable(list.size() < Integer.valueOf(resp.getTotal()));

                    if (list.size() == 0) {
                        empty_info.setVisibility(View.VISIBLE);
                    } else {
                        empty_info.setVisibility(View.GONE);
                    }
                    // the adapter keeps its own copy of the list
                    ((QuickAdapter<ForeignItemWrap>) adapter).replaceAll(list);
                } else {
                    // Undoes the increment from onLoadMore: a failed load of page 3 sets page back
                    // to 2, so the next pull asks for 3 again. A failed refresh leaves page at 1.
                    if (page > 1) page--;
                    toast(e.getMessage());
                }
            }
        });
    }
}
