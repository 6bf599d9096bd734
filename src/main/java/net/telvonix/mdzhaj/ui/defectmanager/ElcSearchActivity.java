/*
 * Lets the user pick a logic device from a paged, searchable list and returns the choice to the
 * caller. onCreate builds the views and loads the first page with no filter. The search button,
 * pull-to-refresh and load-more all go through initData, which asks DefectReqUtil for rows start
 * to start+19 and fills two parallel lists in its callback. elcList holds the beans and list holds
 * their names for the ArrayAdapter, so both are cleared and appended together and their indexes
 * stay in step. Tapping a row sends its name and number back with RESULT_OK and closes the screen.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.http.entity.request.DefectElcReq;
import net.telvonix.mdzhaj.http.entity.response.ElcBean;
import net.telvonix.mdzhaj.http.util.parser.ParseCallback;
import net.telvonix.mdzhaj.http.util.request.DefectReqUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.Utils;

/**
 * @Project: MDZHAJ
 * @Description: 逻辑设备选择
 */

public class ElcSearchActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * Mode passed to initData: refresh clears both lists before appending the new page, while load
     * only appends.
     */
    public static final int XLISTVIEW_REFRESH = 0;// 表示下拉刷新
    public static final int XLISTVIEW_LOAD = 1;// 表示加载更多
    private ArrayList<String> list = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private DefectReqUtil reqUtil;
    private TextView search_button;
    private ClearEditText search_text;
    private XListView elcListView; // 逻辑设备内容列表
    private ArrayList<ElcBean> elcList = new ArrayList<>();
    /**
     * 1-based index of the first row to request; it is reset to 1 on each new search or refresh
     * and moved past the loaded rows on load more.
     */
    private int start = 1;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elc_search);
        initView();
        initListView();
        initData(XLISTVIEW_REFRESH, null);
    }

    private void initView() {
        progressDialog = new CustomProgressDialog(this);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("选择逻辑设备");
        headerLayout.showLeftBackButton();
        search_text=(ClearEditText) findViewById(R.id.name_input);
        search_button=(TextView) findViewById(R.id.search_input);
        elcListView=(XListView) findViewById(R.id.elc_listview);
        search_button.setOnClickListener(this);

    }

    private void initListView() {
        elcListView.setPullRefreshEnable(true);// 设置下拉是否可用
        // Load more stays off until a response shows a page of at least ten rows.
        elcListView.setPullLoadEnable(false);// 设置上拉是否可用
        elcListView.setXListViewListener(this);// 设置监听
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        elcListView.setAdapter(adapter);
        elcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                // The clicked position is one higher than the matching index in elcList, so
                // position - 1 picks the bean; the same index in list holds its name. "elc_nam"
                // and "elc_no" are the result keys.
                intent.putExtra("elc_nam", elcList.get(position - 1).getElc_NAME());
                intent.putExtra("elc_no", elcList.get(position - 1).getElc_NO());
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }

    private void initData(final int mode,String searchParamer) {
        progressDialog.show();
        DefectReqUtil reqUtil = new DefectReqUtil();
        DefectElcReq elcReq = new DefectElcReq();
        elcReq.start = String.valueOf(start);
        // Requests a 20-row window: for example, start 21 gives rows 21 to 40.
        elcReq.end = String.valueOf(start + 19);
        // fuzzy is null on the first load from onCreate; later calls pass the trimmed search text.
        elcReq.fuzzy = searchParamer;
        reqUtil.getElcList(elcReq, new ParseCallback<List<ElcBean>>() {
            @Override
            public void complete(Exception e, List<ElcBean> tmpList) {
                progressDialog.dismiss();
                if (e != null) {
                    Utils.showCustomToast(ElcSearchActivity.this, e.getMessage());
                } else {
                    // On refresh the old rows are dropped first so the new page replaces them; on
                    // load more the page is appended.
                    if (mode == XLISTVIEW_REFRESH) {
                        elcList.clear();
                        list.clear();
                    }
                    if (tmpList != null) {
                        elcList.addAll(tmpList);
                        for (int i = 0; i < tmpList.size(); i++) {
                            list.add(tmpList.get(i).getElc_NAME());

                        }
                        // Fewer than ten rows returned disables load more; ten or more enable it,
                        // and a null list disables it.
                        if (tmpList.size() < 10)
                            elcListView.setPullLoadEnable(false);
                        else
                            elcListView.setPullLoadEnable(true);
                    }else
                        elcListView.setPullLoadEnable(false);

                    // Runs after both branches, so even an empty or null result redraws the list.
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Re-enables load more before the new search; the response then decides whether it stays
        // on.
        elcListView.setPullLoadEnable(true);
        start=1;
        initData(XLISTVIEW_REFRESH,search_text.getText().toString().trim());

    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        elcListView.stopRefresh();
        start = 1;
        initData(XLISTVIEW_REFRESH, search_text.getText().toString().trim());
    }

    @Override
    public void onLoadMore() {
        // 加载更多数据
        elcListView.stopLoadMore();
        // The next page starts right after the rows already shown: with 20 names loaded, start
        // becomes 21.
        start = list.size() + 1;
        // Uses the current search text, so extra pages keep the same filter.
        initData(XLISTVIEW_LOAD, search_text.getText().toString().trim());
    }

}
