/*
 * Shows a paged list of preventive maintenance items filtered by department, team, status and a
 * date range, and lets the user create a work sheet or record execution for a tapped row. onCreate
 * starts the filter option request and the first page request without waiting for either.
 * chooseOption only writes the chosen ids into shared fields that getList reads, so a new filter
 * takes effect on the next search or pull-to-refresh. page is raised before each load-more request
 * and lowered again if that request fails, and a successful execute reloads from page 1.
 */
package net.telvonix.mdzhaj.ui.maintainceexecute;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 预防性维护：按部门、班组、状态和计划时间查询维护项目，点击一项可创建工单或填写执行情况。
 */
public class MaintainExecuteListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Page size sent with each request and compared with the total to decide whether more pages
     * exist.
     */
    private static final int limit = 15;
    /**
     * One-based page that the next getList asks for; onLoadMore raises it first, and getList
     * lowers it again on failure, so it ends up as the last page actually shown.
     */
    private int page = 1;

    private TextView deptTxt, teamTxt, statusTxt, begTxt, endTxt;
    private XListView listView;
    private MaintainExecuteAdapter adapter;

    /**
     * 查询条件的选项（getYFXWHInitSearch），未加载时为空列表。
     */
    private AlarmSearchResult searchResult = new AlarmSearchResult();
    /**
     * Selected filter values sent to the list request; "" means no filter on that field, which is
     * also what choosing the first "全部" option sets.
     */
    private String departmentId = "", teamId = "", statusId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_execute_list);
        initView();
        // Until this reply arrives, or if it fails, searchResult keeps its empty lists, so a
        // filter popup offers only "全部".
        getInitSearch();
        // The blocking dialog is shown only here and on the search button; pull-to-refresh and
        // load-more rely on the list's own indicators, while getList closes the dialog on every
        // reply either way.
        showProgressDialog("");
        getList();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("预防性维护");

        deptTxt = (TextView) findViewById(R.id.execute_dept_text);
        teamTxt = (TextView) findViewById(R.id.execute_team_text);
        statusTxt = (TextView) findViewById(R.id.execute_status_text);
        begTxt = (TextView) findViewById(R.id.execute_beg_text);
        endTxt = (TextView) findViewById(R.id.execute_end_text);
        deptTxt.setOnClickListener(this);
        teamTxt.setOnClickListener(this);
        statusTxt.setOnClickListener(this);
        begTxt.setOnClickListener(this);
        endTxt.setOnClickListener(this);
        findViewById(R.id.execute_search_text).setOnClickListener(this);

        listView = (XListView) findViewById(R.id.execute_listview);
        listView.setPullRefreshEnable(true);
        // Load-more starts off and is turned on only once a reply shows that the total exceeds the
        // rows loaded so far.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new MaintainExecuteAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView positions include its header views, so the header count is subtracted
                // to get the adapter index; a null item is ignored.
                MaintainExecuteResult.RowsBean bean = adapter.getItem(position - listView.getHeaderViewsCount());
                if (bean != null) {
                    showOperateDialog(bean);
                }
            }
        });
    }

    private void getInitSearch() {
        ActionRequestUtil.getYFXWHInitSearch(new ParseCallback<AlarmSearchResult>() {
            @Override
            public void complete(Exception e, AlarmSearchResult result) {
                // A failed request keeps whatever searchResult already held.
                if (e == null && result != null) {
                    searchResult = result;
                }
            }
        });
    }

    private void getList() {
        // The dates are sent as the current text of the two date fields, read at each request, so
        // load-more uses whatever dates are shown at that moment.
        ActionRequestUtil.getYFXWHList(String.valueOf(page), String.valueOf(limit), departmentId, teamId, statusId,
                begTxt.getText().toString(), endTxt.getText().toString(), new ParseCallback<MaintainExecuteResult>() {
                    @Override
                    public void complete(Exception e, MaintainExecuteResult result) {
                        // The dialog and both list indicators are stopped before any branch, so
                        // success and failure alike leave the list idle.
                        closeProgressDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        if (e != null) {
                            // Undoes the increment from onLoadMore so the next load-more asks for
                            // the same page again; page 1 is never lowered.
                            if (page > 1) page--;
                            toast(e.getMessage());
                            return;
                        }
                        // A missing reply and any result other than exactly "success" both count
                        // as failure; the server msg is shown when present, else a fixed text.
                        if (result == null || !"success".equals(result.getResult())) {
                            if (page > 1) page--;
                            toast(result == null || TextUtils.isEmpty(result.getMsg()) ? "获取数据失败" : result.getMsg());
                            return;
                        }
                        // Page 1 replaces the rows, which is how a new search or refresh drops the
                        // old ones; later pages are appended.
                        if (page == 1) {
                            adapter.setObjects(result.getRows());
                        } else {
                            adapter.addObjects(result.getRows());
                        }
                        // total arrives as text; if it does not parse, including "" for a missing
                        // field, total stays 0 and load-more is switched off.
                        int total = 0;
                        try {
                            total = Integer.parseInt(result.getTotal());
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                        // Example with limit 15 and total 40: on page 2, 30 < 40 keeps load-more
                        // on; on page 3, 45 >= 40 turns it off.
                        listView.setPullLoadEnable(page * limit < total);
                    }
                });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getList();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; getList lowers it again if the request fails.
        page++;
        getList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.execute_dept_text:
                // The last argument tells chooseOption which field to write: 0 department, 1 team,
                // 2 status.
                chooseOption(deptTxt, searchResult.getDepartments(), 0);
                break;
            case R.id.execute_team_text:
                chooseOption(teamTxt, searchResult.getTeams(), 1);
                break;
            case R.id.execute_status_text:
                chooseOption(statusTxt, searchResult.getStatuses(), 2);
                break;
            case R.id.execute_beg_text:
            case R.id.execute_end_text:
                DateChooseView.pickDate(this, (TextView) v);
                break;
            case R.id.execute_search_text:
                // Search is onRefresh with the dialog shown, so the page goes back to 1 and the
                // filter and date fields are read fresh.
                showProgressDialog("");
                onRefresh();
                break;
        }
    }

    /**
     * 第一项“全部”清空该条件。which：0 部门，1 班组，2 状态。
     */
    private void chooseOption(final TextView textView, final List<NameValueBean> options, final int which) {
        List<String> names = new ArrayList<>();
        names.add("全部");
        for (NameValueBean bean : options) {
            names.add(bean.name);
        }
        new BottomPopupWindow().showPopupWindow(this, textView, names, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 is the added "全部" entry, so options are offset by one: tapping
                // position 3 picks options.get(2); choosing position 0 clears both the shown text
                // and the id.
                String value = position == 0 ? "" : options.get(position - 1).value;
                textView.setText(position == 0 ? "" : options.get(position - 1).name);
                if (which == 0) {
                    departmentId = value;
                } else if (which == 1) {
                    teamId = value;
                } else {
                    statusId = value;
                }
            }
        });
    }

    private void showOperateDialog(final MaintainExecuteResult.RowsBean bean) {
        new AlertDialog.Builder(this)
                .setTitle(bean.getPmNam())
                .setItems(new String[]{"创建工单", "填写执行情况"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in the items array: 0 creates a work sheet, 1 opens
                        // the execution dialog.
                        if (which == 0) {
                            createWorkSheet(bean);
                        } else {
                            showExecuteDialog(bean);
                        }
                    }
                }).show();
    }

    private void createWorkSheet(MaintainExecuteResult.RowsBean bean) {
        showProgressDialog("");
        // Only the row's pkValue is sent, and the list is not reloaded afterwards, unlike after
        // execute.
        ActionRequestUtil.createYFXWHWorkSheet(bean.getPkValue(), new ParseCallback<CreateWorksheetResult>() {
            @Override
            public void complete(Exception e, CreateWorksheetResult result) {
                closeProgressDialog();
                showResult(e, result, "工单创建成功");
            }
        });
    }

    /**
     * 执行情况：执行日期默认今天。flag 为 "1" 表示已执行，"0" 表示未执行。
     */
    private void showExecuteDialog(final MaintainExecuteResult.RowsBean bean) {
        View view = getLayoutInflater().inflate(R.layout.maintain_execute_dialog, null);
        final TextView oprDatTxt = (TextView) view.findViewById(R.id.execute_oprdat_text);
        final EditText oprNotTxt = (EditText) view.findViewById(R.id.execute_oprnot_text);
        final EditText pmexeNotTxt = (EditText) view.findViewById(R.id.execute_pmexenot_text);
        // The row's earlier execution date and notes are prefilled, so the dialog edits the last
        // entry; an empty date falls back to today's.
        oprDatTxt.setText(TextUtils.isEmpty(bean.getOprDat()) ? DateFormatUtil.getNowDateHString() : bean.getOprDat());
        oprNotTxt.setText(bean.getOprNot());
        pmexeNotTxt.setText(bean.getPmexeNot());
        oprDatTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.pickDate(MaintainExecuteListActivity.this, oprDatTxt);
            }
        });
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive and neutral buttons share this listener; only the positive one
                // yields "1", so the neutral one sends "0", while the negative button has no
                // listener and just closes.
                String flag = which == DialogInterface.BUTTON_POSITIVE ? "1" : "0";
                execute(bean, flag, oprDatTxt.getText().toString(), oprNotTxt.getText().toString(), pmexeNotTxt.getText().toString());
            }
        };
        new AlertDialog.Builder(this)
                .setTitle("执行情况")
                .setView(view)
                .setPositiveButton("已执行", listener)
                .setNeutralButton("未执行", listener)
                .setNegativeButton("取消", null)
                .show();
    }

    private void execute(MaintainExecuteResult.RowsBean bean, String flag, String oprDat, String oprNot, String pmexeNot) {
        showProgressDialog("");
        ActionRequestUtil.executeYFXWH(bean.getPkValue(), flag, oprDat, oprNot, pmexeNot, new ParseCallback<CreateWorksheetResult>() {
            @Override
            public void complete(Exception e, CreateWorksheetResult result) {
                closeProgressDialog();
                // Only a successful submit reloads from page 1 so the changed row is shown; a
                // failure keeps the current rows and page.
                if (showResult(e, result, "提交成功")) {
                    onRefresh();
                }
            }
        });
    }

    /**
     * 提示结果，成功时返回 true。
     */
    private boolean showResult(Exception e, CreateWorksheetResult result, String successMsg) {
        // An exception takes precedence over any reply; success then requires a result of exactly
        // "success", otherwise msg or a fixed text is shown and false is returned.
        if (e != null) {
            toast(e.getMessage());
            return false;
        }
        if (result != null && "success".equals(result.getResult())) {
            toast(successMsg);
            return true;
        }
        toast(result == null || TextUtils.isEmpty(result.getMsg()) ? "操作失败" : result.getMsg());
        return false;
    }
}
