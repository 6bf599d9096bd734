/*
 * Home-screen report section that lists three fixed report entries in a vertical RecyclerView. The
 * list is built locally in getNews without a network request. Tapping a row or the section
 * container shows an "under construction" toast and does not navigate anywhere.
 */
package net.telvonix.mdzhaj.ui.home.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.NewsEntity;
import net.telvonix.mdzhaj.ui.view.recycler.OnItemClickListener;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 报表报告
 */
public class NewsView extends FrameLayout {
    private LinearLayout news_Lyt;
    private RecyclerView recyclerView;
    private NewsAdapter newsAdapter;
    /**
     * Holds the entries handed to newsAdapter. It is filled once, during init.
     */
    List<NewsEntity> noticeList = new ArrayList<>();

    public NewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NewsView(Context context) {
        this(context, null);
    }

    public NewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        if (isInEditMode()) return;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_news, this, true);
        initModules();
        // The adapter is created in initModules before getNews gives it data, so this order must
        // be kept.
        getNews();
    }


    private void initModules() {
        news_Lyt=(LinearLayout) findViewById(R.id.news_Lyt);
        recyclerView=(RecyclerView) findViewById(R.id.news_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        newsAdapter = new NewsAdapter(getContext());
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int gvPosition) {
                Utils.toast("建设中");
            }
        });
        news_Lyt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.toast("建设中");
            }
        });
    }

    private void getNews() {
        // The loop adds the three entries in order, with ids "1", "2" and "3" and one title and
        // drawable each.
        for (int i=0;i<3;i++){
            if (i==0){
                NewsEntity news=new NewsEntity();
                news.title="公司层级固定报表报告";
                news.imageId=R.drawable.company_fixed;
                news.id="1";
                noticeList.add(news);
            }else if (i==1){
                NewsEntity news=new NewsEntity();
                news.title="公司层级非固定报表报告";
                news.imageId=R.drawable.company_nofixed;
                news.id="2";
                noticeList.add(news);
            }else if (i==2){
                NewsEntity news=new NewsEntity();
                news.title="所属单位层级报表报告";
                news.imageId=R.drawable.company_unit;
                news.id="3";
                noticeList.add(news);
            }
        }
        // The same list instance is passed to the adapter after all three entries have been added.
        newsAdapter.setData(noticeList);
    }
}
