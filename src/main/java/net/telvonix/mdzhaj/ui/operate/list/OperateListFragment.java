/*
 * Shows one tab's paged list of operation tickets, filtered by the type taken from its arguments.
 * Pull-to-refresh and onResume reset page to 1 and reload, while onLoadMore advances page.
 * initData sends page, a fixed size of 15 and type. setData then either replaces or appends the
 * rows, and enables load-more while fewer rows are held than the server's total. Tapping a row
 * opens the editor for tickets whose status is "编辑" and the detail screen otherwise.
 */
package net.telvonix.mdzhaj.ui.operate.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.NewBaseFragment;
import net.telvonix.mdzhaj.ui.operate.add.AddOperateActivity;
import net.telvonix.mdzhaj.ui.operate.detail.OperateDetailActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

public class OperateListFragment extends NewBaseFragment implements XListView.IXListViewListener {

    private Activity mActivity;

    private View rootView;

    private List<OperateListBean> list = new ArrayList<>();
    private String type;
    /**
     * One-based page number shared by refresh, load-more and the request.
     */
    private int page = 1;
    /**
     * Page size sent as a string with each request; it is also the number of rows each full page
     * adds.
     */
    private String LIMIT = "15";
    private OperateListAdapter adapter;

    private XListView xListView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        ctx = mActivity;

        rootView = inflater.inflate(R.layout.fragment_operate_list, null);
        initView();
        return rootView;
    }

    private void initView() {

        xListView = (XListView) rootView.findViewById(R.id.listView);
        // Load-more starts off and is turned on by setData once the total shows that more rows
        // exist.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        adapter = new OperateListAdapter(mActivity, list);
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position runs one ahead of the list index, so position 0 is ignored
                // and position - 1 picks the bean.
                if (position > 0) {
                    if ("编辑".equals(list.get(position - 1).status)) {
                        Intent intent = new Intent(mActivity, AddOperateActivity.class);
                        intent.putExtra("pkValue", list.get(position - 1).pkvalue);
                        // ttkType "00" maps to type "0" and any other value maps to "1", matching
                        // the pairing used when a ticket is created.
                        if ("00".equals(list.get(position - 1).ttkType)) {
                            intent.putExtra("type", "0");
                        } else {
                            intent.putExtra("type", "1");
                        }
                        intent.putExtra("ttkType", list.get(position - 1).ttkType);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, OperateDetailActivity.class);
                        intent.putExtra("pkValue", list.get(position - 1).pkvalue);
                        intent.putExtra("ttkType", list.get(position - 1).ttkType);
                        mActivity.startActivity(intent);
                    }
                }
            }
        });
        xListView.setEmptyView(rootView.findViewById(R.id.empty_info));
    }

    private void initData() {
        showProgressDialog("正在加载数据...");
        ActionRequestUtil.getOperateList(String.valueOf(page), LIMIT, type, OperateListResp.class, new ParseCallback<OperateListResp>() {
            @Override
            public void complete(Exception e, OperateListResp o) {
                if (e == null) {
                    setData(o);
                } else {
                    // A failed load-more undoes its increment; e.g. failing on page 3 leaves page
                    // 2, so the next load-more asks for page 3 again. Page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    toast(e.getMessage());
                }
                // The progress dialog and both pull indicators are cleared on success and failure
                // alike.
                closeProgressDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();
            }
        });
    }

    private void setData(OperateListResp resp) {
        if (resp != null && "success".equals(resp.result)) {

            // Page 1 replaces the rows; later pages append to them.
            if (page == 1) {
                list.clear();
            }
            list.addAll(resp.rows);
            // Example: total "32" with 15 per page gives 15 rows after page 1 (enabled), 30 after
            // page 2 (enabled) and 32 after page 3 (disabled). total is parsed with
            // Integer.valueOf, so it must be a numeric string.
            xListView.setPullLoadEnable(list.size() >= Integer.valueOf(resp.total) ? false : true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        page++;
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, including its first show and the return from the
        // edit or detail screen, so the first page is reloaded and any later pages are dropped.
        page = 1;
        initData();
    }
}
