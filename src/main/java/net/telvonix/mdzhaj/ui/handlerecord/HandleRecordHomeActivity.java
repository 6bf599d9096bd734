/*
 * Shows handling records in two swipeable tabs. Each tab is a HandleRecordListFragment built with
 * query type "0" or "1", and the TabLayout takes its captions from the adapter's page titles.
 */
package net.telvonix.mdzhaj.ui.handlerecord;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.PageFragmentAdapter;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class HandleRecordHomeActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    /**
     * Indexed by pager position, so the order must match the order in which the fragments are
     * added below.
     */
    private static final String[] titles = {"待我处理", "全部"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_home);
        initView();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("处理记录列表");
        headerLayout.showLeftBackButton();
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        List<Fragment> fragments = new ArrayList<Fragment>();
        // The query type string is what the list fragment later sends to the server as "type".
        fragments.add(HandleRecordListFragment.newInstance("0"));// 0-待处理
        fragments.add(HandleRecordListFragment.newInstance("1"));// 1-全部
        // The limit equals the page count (2), so the pager keeps both list fragments alive when
        // the user switches tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        // 适配器
        PageFragmentAdapter pageFragmentAdapter = new PageFragmentAdapter(getSupportFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        mViewPager.setAdapter(pageFragmentAdapter);
        // Links the tab strip to the pager, so each tab's text comes from getPageTitle and tapping
        // a tab changes the page.
        tabLayout.setupWithViewPager(mViewPager);
    }
}
