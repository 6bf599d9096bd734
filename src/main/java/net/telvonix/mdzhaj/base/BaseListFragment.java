/*
 * Fragment version of the paged list screen. onCreateView inflates the list layout, binds it and
 * wires refresh and load-more, and onResume reloads from page 1. Subclasses supply the adapter and
 * loadData, and report each result through setData. On success, setData clears the list for page 1
 * and appends to it for later pages. It enables load-more only after a full page and rolls the
 * page counter back when a request fails.
 */
package net.telvonix.mdzhaj.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.joanzapata.android.QuickAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

/**
 * 列表类基础Fragment
 */
public abstract class BaseListFragment<T> extends BaseFragment {

    @InjectView(R.id.listView)
    protected XListView xListView;
    @InjectView(R.id.iempty_view)
    protected View iEmptyView;
    protected int page = 1;
    protected int LIMIT = 20;
    protected List<T> list = new ArrayList<>();
    protected BaseAdapter adapter;
    /**
     * Root of the inflated layout; the views are bound against it before initView uses them.
     */
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_base_list, container, false);
        ButterKnife.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 and shows the progress dialog again.
        initData();
    }

    protected void initView() {
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request is sent, and setData lowers it again if
                // the request fails.
                page++;
                getData();
            }
        });
        xListView.setEmptyView(iEmptyView);
        // getAdapter must return a QuickAdapter, because setData casts the adapter to one.
        xListView.setAdapter(adapter = getAdapter());
    }

    // 由子类实现
    protected abstract BaseAdapter getAdapter();

    protected void initData() {
        page = 1;
        getData();
    }

    protected void getData() {
        showProgressDialog("");
        loadData(page, LIMIT);
    }

    /**
     * 加载指定页的数据
     *
     * @param page  页码
     * @param limit 每页条数
     */
    protected abstract void loadData(int page, int limit);

    protected void setData(Exception e, String s, List<T> datas) {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        closeProgressDialog();
        if (e == null) {
            if (TextUtils.equals("success", s)) {
                if (page == 1)
                    list.clear();
                list.addAll(datas);
                // Uses the size of the loaded page. For example, 12 items disables load-more,
                // while 20 keeps it on.
                xListView.setPullLoadEnable(datas.size() >= LIMIT);
                // the adapter keeps its own copy of the list
                ((QuickAdapter<T>) adapter).replaceAll(list);
            } else {
                // A failed load of page 4 puts page back to 3, so the next load-more asks for page
                // 4 again.
                if (page > 1)
                    page--;
                toast("服务错误");
            }
        } else {
            if (page > 1)
                page--;
            // Here the toast shows the exception's toString text.
            toast(e.toString());
        }
    }
}
