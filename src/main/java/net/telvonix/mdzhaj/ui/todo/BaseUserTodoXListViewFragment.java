/*
 * Runs a paged pull-to-refresh list screen under a shared header of counters. It binds the header
 * views and the XListView from one layout and registers itself as the list's refresh and load-more
 * listener. Those events become getXListData calls with a 1-based page number. Subclasses fetch
 * that page, call loadFinish when the request ends, and call loadFailed so a failed load-more does
 * not skip a page.
 */
package net.telvonix.mdzhaj.ui.todo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseLzFragment;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

public abstract class BaseUserTodoXListViewFragment extends BaseLzFragment implements XListView.IXListViewListener {

    protected TextView orgnumLabel;
    protected TextView orgnum;
    protected TextView contractornumLabel;
    protected TextView contractornum;
    protected LinearLayout orgnumLyt;
    protected XListView xListView;

    /**
     * Page most recently requested: onRefresh resets it to 1 and onLoadMore advances it. It stays
     * in step with the loaded rows only if subclasses report failures through loadFailed.
     */
    private int page = 1;
    /**
     * Rows per page; subclasses send it with each request and compare page * limit against a
     * total.
     */
    protected static final int limit = 20;

    @Override
    protected void onUserFirstVisible() {
        // The first visible moment loads page 1 through the same path as a pull-down refresh.
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_user_xlistview_fragment;
    }

    @Override
    protected void initViewAndEvents(View baseView) {

        orgnumLabel = (TextView) baseView.findViewById(R.id.orgnumLabel);
        orgnum = (TextView) baseView.findViewById(R.id.orgnum);
        contractornumLabel = (TextView) baseView.findViewById(R.id.contractornumLabel);
        contractornum = (TextView) baseView.findViewById(R.id.contractornum);
        orgnumLyt = (LinearLayout) baseView.findViewById(R.id.orgnumLyt);

        xListView = (XListView) baseView.findViewById(R.id.base_fragment_listview);
        // Load-more starts enabled; a subclass can turn it off once the last page has arrived.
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
        page += 1;
        getXListData(page);
    }

    protected void loadFinish() {
        closeProgressDialog();
        // Both indicators are stopped because this one method ends a refresh and a load-more
        // alike.
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * Call after a failed request for pageNo, so a failed load-more asks for the same page again.
     */
    protected void loadFailed(int pageNo) {
        // Page 1 is left alone, so a refresh never drops to page 0. For example, a failure on page
        // 3 sets page to 2, and the next load-more asks for 3 again.
        if (pageNo > 1) page--;
    }

    protected abstract void getXListData(int page);
}
