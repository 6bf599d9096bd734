/*
 * Lets the user pick pla, crw or ttkper rows, chosen by fldtyp, from a server list, and hands the
 * picks back as NameValueBean entries. Callers start it with jumpPlaCrwListActivity or getIntent,
 * and getResult turns the returned Intent into a list. onCreate reads the extras, sets up the
 * header and list view, then loads page one. getDataFromService picks the action from fldtyp and
 * fills the list the adapter shows. Tapping a row toggles its check flag; in single mode the tap
 * also returns at once, otherwise the header's confirm text does.
 */
package net.telvonix.mdzhaj.ui.workbill_std.pla;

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
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class PlaCrwListActivity extends BaseActivity implements XListView.IXListViewListener {
    public static final int XLISTVIEW_REFRESH = 0;
    public static final int XLISTVIEW_LOAD = 1;
    /**
     * Reset to 1 by onRefresh and increased by onLoadMore.
     */
    private int page = 1;

    private XListView workbill_listview;
    private TextView empty_info;

    /**
     * Rows shown by the adapter; each row carries its own check flag, which handleData reads to
     * build the result.
     */
    private List<PlaListResp.RowsBean> list = new ArrayList<>();
    private BaseAdapter adapter;

    private String pgmId;
    /**
     * When true, which is the default if the extra is missing, a row tap returns immediately and
     * no confirm button is shown.
     */
    private boolean single;
    private String fldtyp;
    private String plaNo;
    private String crwNo;

    /**
     * Starts the picker for a result; the extra keys here must match the ones initIntent reads.
     */
    public static void jumpPlaCrwListActivity(Activity activity, int requestCode, String pgmId, boolean single, String fldtyp, String plaNo, String crwNo) {
        Intent intent = new Intent(activity, PlaCrwListActivity.class);
        intent.putExtra("pgmId", pgmId);
        intent.putExtra("single", single);
        intent.putExtra("fldtyp", fldtyp);
        intent.putExtra("plaNo", plaNo);
        intent.putExtra("crwNo", crwNo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the same Intent as jumpPlaCrwListActivity without starting it.
     */
    public static Intent getIntent(Activity activity, int requestCode, String pgmId, boolean single, String fldtyp, String plaNo, String crwNo){
        Intent intent = new Intent(activity, PlaCrwListActivity.class);
        intent.putExtra("pgmId", pgmId);
        intent.putExtra("single", single);
        intent.putExtra("fldtyp", fldtyp);
        intent.putExtra("plaNo", plaNo);
        intent.putExtra("crwNo", crwNo);
        return intent;
    }

    /**
     * Reads the "data" extra that handleData sets, returning an empty list rather than null when
     * it is missing.
     */
    public static ArrayList<NameValueBean> getResult(Intent data){ ArrayList<NameValueBean> list = (ArrayList<NameValueBean>) data.getSerializableExtra("data"); if(list == null) list = new ArrayList<>(); return list; }

    /**
     * initIntent must run first because initView and the list's callbacks read single and fldtyp;
     * the views must exist before onRefresh starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreign);
        initIntent();
        initView();
        initListView();
        onRefresh();
    }

    private void initIntent(){
        pgmId = getIntent().getStringExtra("pgmId");
        single = getIntent().getBooleanExtra("single", true);
        fldtyp = getIntent().getStringExtra("fldtyp");
        plaNo = getIntent().getStringExtra("plaNo");
        crwNo = getIntent().getStringExtra("crwNo");
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("选择");
        // In multi-select mode, the header's right text acts as the confirm button that calls
        // handleData.
        if(!single){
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

    /**
     * Pull-to-refresh and load-more are both disabled, so the list is filled by the onRefresh call
     * from onCreate.
     */
    private void initListView() {
        workbill_listview.setEmptyView(empty_info);
        workbill_listview.setPullRefreshEnable(false);
        workbill_listview.setPullLoadEnable(false);
        workbill_listview.setXListViewListener(this);

        adapter = new QuickAdapter<PlaListResp.RowsBean>(this, R.layout.layout_foreign_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, PlaListResp.RowsBean item) {
                ViewGroup viewGroup = helper.getView(R.id.viewContainer);
                // The checkbox image follows the row's check flag, which is why a toggle followed
                // by notifyDataSetChanged redraws it.
                helper.setImageResource(R.id.checkbox, item.isCheck() ? R.drawable.ena : R.drawable.enb);
                viewGroup.removeAllViews();

                // Runs once, adding a single text row that shows the name chosen by fldtyp.
                for (int i = 0; i < 1; i++) {
                    TextView textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.layout_foreign_item_row, viewGroup, false);
                    textView.setText(item.getName(fldtyp));
                    viewGroup.addView(textView);
                }
            }
        };

        workbill_listview.setAdapter(adapter);

        workbill_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView positions include header views, so these are subtracted before
                // indexing list; with one header, a tap at position 1 selects list item 0.
                position = position - workbill_listview.getHeaderViewsCount();
                PlaListResp.RowsBean rowsBean = list.get(position);
                rowsBean.setCheck(!rowsBean.isCheck());
                adapter.notifyDataSetChanged();

                // In single mode the tap also submits. Tapping the row that is already checked
                // unchecks it, which leaves nothing selected, so handleData shows the toast
                // instead of returning.
                if(single){
                    handleData();
                }
            }
        });
    }

    /**
     * Collects every checked row, in list order, as a name/value pair taken by fldtyp. With none
     * checked it only shows a toast and the screen stays open; otherwise it returns the pairs
     * under "data" with RESULT_OK and finishes.
     */
    private void handleData(){
        ArrayList<NameValueBean> beans = new ArrayList<>();
        for (PlaListResp.RowsBean rowsBean : list) {
            if(rowsBean.isCheck()){
                String name = rowsBean.getName(fldtyp);
                String value = rowsBean.getNo(fldtyp);
                beans.add(new NameValueBean(name, value));
            }
        }

        if(beans.size() == 0){
            toast("至少选择一项数据");
        } else {
            Intent data = new Intent();
            data.putExtra("data", beans);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // The page goes back to 1, and refresh mode makes the response replace the list rather
        // than extend it.
        workbill_listview.stopRefresh();
        page = 1;
        getDataFromService(XLISTVIEW_REFRESH);
    }

    @Override
    public void onLoadMore() {
        workbill_listview.stopLoadMore();
        page ++;
        getDataFromService(XLISTVIEW_LOAD);
    }

    /**
     * Posts to the action chosen by fldtyp. A fldtyp outside the three cases leaves actionName
     * empty, and a null fldtyp makes the String switch throw NullPointerException.
     */
    private void getDataFromService(final int mode) {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("plaNo", plaNo);
        params.addBodyParameter("crwNo", crwNo);
        String actionName = "";
        // 按字段类型选择接口
        switch (fldtyp){
            case "pla": actionName = "getPlaList"; break;
            case "crw": actionName = "getCrwList"; break;
            case "ttkper": actionName = "getTtkperList"; break;
        }

        showProgressDialog("");
        ActionRequestUtil.postNewAction(actionName, params, new ParseCallback<PlaListResp>() {
            @Override
            public void complete(Exception e, PlaListResp resp) {
                // Both list indicators are stopped and the dialog is closed before the result is
                // examined, on success and on error alike.
                workbill_listview.stopRefresh();
                workbill_listview.stopLoadMore();
                closeProgressDialog();
                if (e == null) {
                    // A refresh replaces the rows and a load-more appends them; the empty view
                    // follows the combined size.
                    if (mode == XLISTVIEW_REFRESH) {
                        list.clear();
                    }
                    list.addAll(resp.getRows());
                    if(list.size() == 0){
                        empty_info.setVisibility(View.VISIBLE);
                    } else {
                        empty_info.setVisibility(View.GONE);
                    }
                    // the adapter keeps its own copy of the list
                    ((QuickAdapter<PlaListResp.RowsBean>) adapter).replaceAll(list);
                } else {
                    // On error, only the message is shown; the list and adapter keep their
                    // previous rows.
                    toast(e.getMessage());
                }
            }
        });
    }


}
