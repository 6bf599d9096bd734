/*
 * Loads one tab's work bills from the server ten at a time, filtered by query type, table name,
 * program id and the begin and end times of the time selector. Resuming, pulling down and pressing
 * search all go through onRefresh, which resets to page 1 and replaces the rows; onLoadMore moves
 * to the next page and appends. The row list is the same object the adapter holds, so callbacks
 * change it in place and then notify the adapter. Tapping a row opens WorkBillInfoActivity with
 * that row's bean.
 */
package net.telvonix.mdzhaj.ui.workbill_std;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.http.util.parser.ParseCallback;
import net.telvonix.mdzhaj.http.util.request.WorkbillReqUtil;
import net.telvonix.mdzhaj.ui.view.SelectTimeLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.ui.workbill_std.info.WorkBillInfoActivity;
import net.telvonix.mdzhaj.util.Utils;

public class WorkNewBillListFragment extends Fragment implements XListView.IXListViewListener {

    /**
     * Mode values passed to getDataFromService: refresh clears the list before adding results,
     * load appends to it.
     */
    public static final int XLISTVIEW_REFRESH = 0;
    public static final int XLISTVIEW_LOAD = 1;
    private App app;
    private Activity context;
    private TextView empty_info;
    private XListView workbill_listview;
    private WorkNewBillListViewAdapter adapter;
    /**
     * One-based page number sent with every request; onRefresh sets it to 1 and onLoadMore
     * increments it before asking.
     */
    private int page = 1;
    private String queryTyp;
    /**
     * Shared by reference with the adapter, so it must be changed in place and never reassigned.
     */
    private ArrayList<WorkNewBillSurveyBean> list = new ArrayList<>();
    private ProgressDialog progressDialog;
    private SelectTimeLayout timeLayout;
    private String tblNam;
    private String billTyp;
    private String pgmId;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        app = (App) getActivity().getApplicationContext();

        // Arguments set by the activity's pager adapter; without them every filter field stays
        // null.
        Bundle argument = getArguments();
        if (argument != null) {
            tblNam = argument.getString("tblNam");
            pgmId = argument.getString("pgmId");
            billTyp = argument.getString("billTyp");
            queryTyp = argument.getString("queryTyp");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // context must be set before initProgressDialog, which builds the dialog from it.
        context = getActivity();
        initProgressDialog("正在加载数据...");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_security_base_fragment, null);
        initView(view);

        initListView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this page reloads page 1, so edits made in the detail screen show up
        // when coming back.
        onRefresh();
    }

    private void initView(View view) {
        empty_info = (TextView) view.findViewById(R.id.empty_info);
        empty_info.setText("暂无数据");
        workbill_listview = (XListView) view.findViewById(R.id.defect_listview);
        timeLayout = (SelectTimeLayout) view.findViewById(R.id.timeLayout);
        timeLayout.setVisibility(View.VISIBLE);
        // The search callback ignores its arguments and reloads from page 1 with the current time
        // range.
        timeLayout.setSearchListener(new SimpleListener() {
            @Override
            public void done(Object o, Exception e) {
                onRefresh();
            }
        });
    }

    private void initListView() {
        workbill_listview.setEmptyView(empty_info);
        workbill_listview.setPullRefreshEnable(true);
        workbill_listview.setPullLoadEnable(true);
        workbill_listview.setXListViewListener(this);
        adapter = new WorkNewBillListViewAdapter(context, list,pgmId);
        workbill_listview.setAdapter(adapter);
        workbill_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView counts its header views in the click position, so with one header a
                // click at position 1 maps to list index 0.
                WorkNewBillSurveyBean entity = list.get(position - workbill_listview.getHeaderViewsCount());
                WorkBillInfoActivity.jumpWorkBillStdInfoActivity(getContext(),tblNam,pgmId,billTyp,entity);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The pull header is stopped at once; the progress dialog shows that the request is still
        // running.
        workbill_listview.stopRefresh();
        progressDialog.show();
        page = 1;
        getDataFromService(XLISTVIEW_REFRESH);
    }

    @Override
    public void onLoadMore() {
        workbill_listview.stopLoadMore();
        progressDialog.show();
        page++;
        getDataFromService(XLISTVIEW_LOAD);
    }

    /**
     * Asks for page number page with page size 10, with the time range read from the selector at
     * call time. On success a full page of 10 rows keeps load-more on, while a short page such as
     * 7 or an empty one turns it off, since no further page is expected. On failure the rows stay
     * untouched and page is stepped back when above 1, so after page 3 fails the next load-more
     * asks for page 3 again.
     */
    private void getDataFromService(final int mode) {
        new WorkbillReqUtil().getWorkbillList(page, 10, queryTyp, tblNam,pgmId, timeLayout.getBeginTextStr(), timeLayout.getEndTextStr(),
                new ParseCallback<List<WorkNewBillSurveyBean>>() {
                    @Override
                    public void complete(Exception error, List<WorkNewBillSurveyBean> result) {
                        progressDialog.dismiss();
                        if (error == null) {
                            if (mode == XLISTVIEW_REFRESH) {
                                list.clear();
                            }
                            if (result == null || result.size() == 0) {
                                workbill_listview.setPullLoadEnable(false);
                            } else {
                                list.addAll(result);
                                if (result.size() < 10) {
                                    workbill_listview.setPullLoadEnable(false);
                                } else {
                                    workbill_listview.setPullLoadEnable(true);
                                }
                            }
                            // The empty view is toggled from the full list, not from this result,
                            // so an empty extra page leaves loaded rows visible.
                            if (list.size() == 0) {
                                empty_info.setVisibility(View.VISIBLE);
                            } else {
                                empty_info.setVisibility(View.GONE);
                            }
                            progressDialog.dismiss();
                            adapter.notifyDataSetChanged();
                        } else {
                            if (page > 1) page--;
                            Utils.showCustomToast(getActivity(), error.getMessage());
                        }
                    }
                }
        );
    }

    private void initProgressDialog(String message) {
        // The dialog is created once and reused; later calls only change its message. It can be
        // dismissed by back or an outside touch without cancelling the request.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
        }
        progressDialog.setMessage(message);
    }


}
