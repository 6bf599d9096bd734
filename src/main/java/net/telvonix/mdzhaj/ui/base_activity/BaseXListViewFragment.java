package net.telvonix.mdzhaj.ui.base_activity;

import android.view.View;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

/**
 * 每个继承该类的子类，重写getXListData方法，里面进行请求，并且调用loadFinish关闭刷新
 */
public abstract class BaseXListViewFragment extends BaseLzFragment implements XListView.IXListViewListener {

    protected XListView xListView;
    /**
     * Page size for subclass requests. Pages are numbered from 1.
     */
    protected static final int limit = 20; // 每页显示的数量
    private int page = 1;

    @Override
    protected void onUserFirstVisible() {
        // First visibility loads page 1.
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_xlistview_fragment;
    }


    @Override
    protected void initViewAndEvents(View view) {
        xListView = (XListView) view.findViewById(R.id.base_fragment_listview);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getXListData(page);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, stepped back by loadFailed and reset by onRefresh.
        page = ++page;
        getXListData(page);
    }

    /**
     * 不管是刷新还是加载，必须重写该方法，进入该方法后，进行数据获取，请求成功后，调用loadFinish()方法
     *
     * @param pageNo
     */
    protected abstract void getXListData(int pageNo);


    /**
     * Must be called after every request. It stops both indicators because the caller may not know
     * which one is running.
     */
    protected void loadFinish() {
        closeProgressDialog();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * Call after a failed request for pageNo, so a failed load-more asks for the same page again.
     */
    protected void loadFailed(int pageNo) {
        if (pageNo > 1) page--;
    }
}
