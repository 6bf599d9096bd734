/*
 * Shows a searchable list of rows from the "getWorkDangerControlList" action and returns the rows
 * the user checks to the calling activity. onCreate reads the single, pgmid and typeno extras,
 * builds the header, search box and list, then loads the rows. The list field is shared state: the
 * adapter draws it, taps toggle its check flags, and the network callback clears or extends it.
 * Checked rows go back as NameValueBean entries under "data" with RESULT_OK, straight after a tap
 * in single mode or from the header confirm text otherwise.
 */
package net.telvonix.mdzhaj.ui.workbill_std.safe;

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
import net.telvonix.mdzhaj.ui.view.SearchView;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class SafeListActivity extends BaseActivity implements XListView.IXListViewListener {
    private HeaderLayout headerLayout;
    private TextView empty_info;
    private XListView workbill_listview;
    private SearchView mSearchView;
    /**
     * Backs the adapter directly, so each change here is followed by notifyDataSetChanged; tap
     * positions index into it once header views are subtracted.
     */
    private List<SafeResp.RowsBean> list = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * True returns on the first tap; false shows a confirm button and allows several checks.
     */
    private boolean single;
    /**
     * Both default to an empty string so they are never null when sent as request parameters.
     */
    private String pgmid = "";
    private String typeno = "";

    /**
     * Modes for getDataFromService: refresh replaces the list, load appends to it.
     */
    public static final int XLISTVIEW_REFRESH = 0;
    public static final int XLISTVIEW_LOAD = 1;

    /**
     * The extra keys here must match those read in initIntent; the chosen rows come back to the
     * caller under requestCode.
     */
    public static void jumpDangerListActivity(Activity context, String pgmid, String typeno, int requestCode, boolean single) {
        Intent intent = new Intent(context, SafeListActivity.class);
        intent.putExtra("single", single);
        intent.putExtra("pgmid", pgmid);
        intent.putExtra("typeno", typeno);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView reads single set by initIntent, and onRefresh needs the list
        // view and adapter that initListView sets up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreign);
        initIntent();
        initView();
        initListView();
        onRefresh();
    }

    private void initIntent() {
        single = getIntent().getBooleanExtra("single", true);
        String pgmidExtra = getIntent().getStringExtra("pgmid");
        if (pgmidExtra != null) {
            pgmid = pgmidExtra;
        }
        String typenoExtra = getIntent().getStringExtra("typeno");
        if (typenoExtra != null) {
            typeno = typenoExtra;
        }
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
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
        // Both the search box callback and the search button reload from the server with the
        // current text; nothing is filtered locally.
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
        workbill_listview.setPullRefreshEnable(false);
        workbill_listview.setPullLoadEnable(false);
        workbill_listview.setXListViewListener(this);
        workbill_listview.setAdapter(adapter = new QuickAdapter<SafeResp.RowsBean>(this, R.layout.layout_foreign_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, SafeResp.RowsBean item) {
                ViewGroup viewGroup = helper.getView(R.id.viewContainer);
                // The check state lives on the row bean, not the view, so recycled views show the
                // right image.
                helper.setImageResource(R.id.checkbox, item.isCheck() ? R.drawable.ena : R.drawable.enb);
                // Recycled item views still hold rows added earlier; clearing first keeps them
                // from piling up.
                viewGroup.removeAllViews();
                // Runs once, adding a single text row with the item's SAF_SHT.
                for (int i = 0; i < 1; i++) {
                    TextView textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.layout_foreign_item_row, viewGroup, false);
                    textView.setText(item.getSAF_SHT());
                    viewGroup.addView(textView);
                }
            }
        });
        workbill_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views shift positions: with one header, a tap at position 3 maps to list
                // index 2.
                position -= workbill_listview.getHeaderViewsCount();
                SafeResp.RowsBean item = list.get(position);
                item.setCheck(!item.isCheck());
                adapter.notifyDataSetChanged();
                // In single mode the tap both checks the row and sends the result at once.
                if (single) {
                    handleData();
                }
            }
        });
    }

    private void handleData() {
        // Each checked row becomes a NameValueBean built from SAFAPP_FLG, SAF_SHT and SAF_NO, in
        // that argument order.
        ArrayList<NameValueBean> data = new ArrayList<>();
        for (SafeResp.RowsBean item : list) {
            if (item.isCheck()) {
                String name = item.getSAFAPP_FLG();
                String value = item.getSAF_SHT();
                String target = item.getSAF_NO();
                data.add(new NameValueBean(name, value, target));
            }
        }
        // With nothing checked the screen stays open and only a toast is shown.
        if (data.size() == 0) {
            toast("至少选择一项数据");
        } else {
            Intent intent = new Intent();
            intent.putExtra("data", data);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Resets the refresh state before the request; the callback stops it again when the reply
        // arrives.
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
        params.addBodyParameter("typeno", typeno);
        params.addBodyParameter("pgmid", pgmid);
        params.addBodyParameter("search", mSearchView.getSearchInputText().toString());
        // The dialog shown here is closed in the callback on both success and failure.
        showProgressDialog("");
        ActionRequestUtil.postNewAction("getWorkDangerControlList", params, new ParseCallback<SafeResp>() {
            @Override
            public void complete(Exception e, SafeResp resp) {
                workbill_listview.stopRefresh();
                workbill_listview.stopLoadMore();
                closeProgressDialog();
                if (e == null) {
                    // Refresh drops old rows before adding the new ones; load keeps them, so 10
                    // rows plus a reply of 5 gives 15.
                    if (mode == XLISTVIEW_REFRESH) {
                        list.clear();
                    }
                    list.addAll(resp.getRows());
                    if (list.size() == 0) {
                        empty_info.setVisibility(View.VISIBLE);
                    } else {
                        empty_info.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the existing rows stay as they were and only the message is
                    // shown.
                    toast(e.getMessage());
                }
            }
        });
    }

}
