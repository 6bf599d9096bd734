/*
 * Base screen for a paged list of items of type T. onCreate inflates the shared list layout, binds
 * its views and builds the header and the list. Every onResume then reloads from page 1.
 * Subclasses supply the header, the adapter and loadData, and must hand each result back through
 * setData. The page counter is state shared by all of these: refresh resets it to 1, load-more
 * raises it, and setData lowers it again when a request fails.
 */
package net.telvonix.mdzhaj.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.joanzapata.android.QuickAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

/**
 * 列表类基础Activity
 */
public abstract class BaseListActivity<T> extends BaseActivity {

    @InjectView(R.id.headerLayout)
    protected HeaderLayout headerLayout;
    @InjectView(R.id.listView)
    protected XListView xListView;
    @InjectView(R.id.iempty_view)
    protected View iEmptyView;
    @InjectView(R.id.search_container)
    protected FrameLayout searchContainer;
    /**
     * One-based page number that getData passes unchanged to loadData.
     */
    protected int page = 1;
    /**
     * Page size sent to loadData; a returned page with fewer items than this ends load-more.
     */
    protected int LIMIT = 20;
    protected List<T> list = new ArrayList<>();
    protected BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
        // Views must be bound before initView runs, since initView configures xListView and
        // iEmptyView.
        ButterKnife.inject(this);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so earlier pages are dropped when the page-1
        // result arrives in setData.
        initData();
    }

    /**
     * 初始化页面控件
     */
    protected void initView() {
        initHeadLayout();
        initListView();
    }

    // 由子类实现
    protected abstract void initHeadLayout();

    protected void initListView() {
        xListView.setPullRefreshEnable(true);
        // Load-more starts disabled; only setData turns it on, after a full page.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                page++;
                getData();
            }
        });
        xListView.setEmptyView(iEmptyView);
        // The adapter is also kept in a field because setData casts it to QuickAdapter, so
        // getAdapter has to return one.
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

    /**
     * Result callback for loadData: a non-null e means the request failed, and datas is used only
     * when s equals "success". Every outcome first stops both pull animations and closes the
     * dialog opened in getData.
     */
    protected void setData(Exception e, String s, List<T> datas) {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        closeProgressDialog();
        if (e == null) {
            if (TextUtils.equals("success", s)) {
                if (page == 1)
                    list.clear();
                list.addAll(datas);
                // Checks the size of the last page, so a short or empty page disables load-more.
                xListView.setPullLoadEnable(datas.size() >= LIMIT);
                // the adapter keeps its own copy of the list
                ((QuickAdapter<T>) adapter).replaceAll(list);
            } else {
                // Undoes the increment from onLoadMore so the same page is asked for again: a
                // failed page 3 sets page back to 2, and the next load-more requests 3 again. Page
                // 1 is left as it is.
                if (page > 1) page--;
                toast("服务错误");
            }
        } else {
            if (page > 1) page--;
            toast(e);
        }
    }

}
