/*
 * Shows the news list with one tab per program type, both supplied by the same noteList request.
 * onCreate builds the header and list and fetches the first page; pull-to-refresh and tab
 * selection reset page to 1 and fetch again, while load-more fetches the current page. setData
 * rebuilds the tabs from each successful reply, reselects the tab matching currentType, replaces
 * or extends rows, and advances page. rows is shared with the adapter and the item click handler.
 */
package net.telvonix.mdzhaj.ui.news;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.NewsEntity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.util.responseBean.NoteListBean;

public class NewsActivity extends BaseActivity implements XListView.IXListViewListener
        , TabLayout.OnTabSelectedListener{

    private static final String TAG = "NewsActivity";

    private HeaderLayout mHeaderLayout;
    private XListView mNewsListView;
    private TabLayout tabLayout;

    private NewsListAdapter_new mNewsAdapter;

    private CustomProgressDialog progressDialog;

    /**
     * Next page to request; setData increments it after each successful reply, so onLoadMore
     * reuses it unchanged: after the first load page is 2, and the next load-more asks for page 2.
     */
    private int page = 1;
    private int limit = 15;
    private List<NewsEntity> rows = new ArrayList<>();
    private Toast myToast = null;
    private App app;
    /**
     * Tag of the selected tab, sent as the type with every request.
     */
    private String currentType = "";//program类型
    /**
     * True while setData rebuilds the tabs, so the selections that adding and reselecting tabs
     * trigger do not start another request.
     */
    private boolean isLoadTab = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_layout);
        app = (App) getApplication();
        initHeaderView();
        initListView();
        getFolderOrFiles();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("新闻中心");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setOnTabSelectedListener(this);
    }

    private void initListView() {
        mNewsListView = (XListView) findViewById(R.id.news_list);

        mNewsListView.setPullRefreshEnable(true);
        mNewsListView.setPullLoadEnable(true);
        mNewsListView.setXListViewListener(this);

        mNewsAdapter = new NewsListAdapter_new(this, rows, mNewsListView);
        mNewsListView.setAdapter(mNewsAdapter);
        //空布局
        TextView emptyTextView = new TextView(this);
        emptyTextView.setText("暂无数据");
        emptyTextView.setGravity(Gravity.CENTER);
        emptyTextView.setTextColor(getResources().getColor(R.color.base_color_text_gray));
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // The empty-state TextView is added over the content and registered as the list's empty
        // view, so it appears whenever the adapter has no rows.
        addContentView(emptyTextView, params);
        mNewsListView.setEmptyView(emptyTextView);

        mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Item positions run one ahead of rows indices, so position i maps to rows[i - 1].
                NewsEntity newsEntity = rows.get(i - 1);
                Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
                intent.putExtra("nid", newsEntity.id);
                intent.putExtra("ntitle", newsEntity.title);
                startActivity(intent);
            }
        });
    }

    //xlistView 刷新
    @Override
    public void onRefresh() {
        page = 1;
        getFolderOrFiles();
    }

    //xlistView 加载更多
    @Override
    public void onLoadMore() {
        getFolderOrFiles();
    }

    @Override
    protected void onPause(){
        super.onPause();
        if (myToast != null)
            myToast.cancel();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if(!isLoadTab){
            currentType = (String) tab.getTag();
            onRefresh();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /*************************************** 新闻列表  ***************************************/

    private void getFolderOrFiles() {
        // The dialog is created on first use and reused for later requests.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show("正在获取新闻...");
        if (myToast != null) {
            myToast.cancel();
        }
        ActionRequestUtil.noteList(currentType,
                String.valueOf(page), String.valueOf(limit), new ParseCallback<NoteListBean>() {
                    @Override
                    public void complete(Exception e, NoteListBean result) {
                        progressDialog.dismiss();
                        mNewsListView.stopRefresh();
                        mNewsListView.stopLoadMore();
                        // An exception is shown as a toast and leaves rows and page untouched.
                        if (e != null) {
                            toast(e.getMessage());
                        } else {
                            setData(result);
                        }
                    }
                });
    }

    private void setData(NoteListBean bean) {
        if("success".equals(bean.result)){
            if (bean.newprograms != null && bean.newprograms.size() > 0){
                // More than four programs switch the tabs to scrolling mode; five programs, for
                // example, no longer use the fixed layout.
                if(bean.newprograms.size() > 4){
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
                tabLayout.removeAllTabs();
                isLoadTab = true;
                for (NameValueBean tabBean : bean.newprograms){
                    tabLayout.newTab();
                    tabLayout.addTab(tabLayout.newTab().setText(tabBean.name).setTag(tabBean.value));
                }
                // Reselects the tab whose tag equals currentType so the highlighted tab matches
                // the rows being shown; this loop selects nothing if no tag matches.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab loadedTab = tabLayout.getTabAt(i);
                    if (loadedTab != null && currentType.equals(loadedTab.getTag())) {
                        loadedTab.select();
                    }
                }
                isLoadTab = false;
            }
            if (page == 1) rows.clear();
            rows.addAll(bean.rows);
            // Load-more stays enabled only while fewer rows than total are held: with limit 15 and
            // total 20, it stays on after page 1 (15 rows) and turns off after page 2 (20 rows).
            mNewsListView.setPullLoadEnable(!(rows.size() >= bean.total));
            mNewsAdapter.notifyDataSetChanged();
            // Advancing only after a success means a failed load-more retries the same page.
            page++;
        }else{
            toast("数据异常");
        }
    }

}
