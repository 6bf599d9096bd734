/*
 * Shows the emergency-drill observation list as two tabs, each a SurveyListFragment built with a
 * status argument, "0" for pending and "1" for observed, with a TabLayout bound to the ViewPager
 * that pages between them.
 */
package net.telvonix.mdzhaj.ui.survey;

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

/**
 * 应急演练首页（待观察 已观察）
 */
public class SurveyHomeActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    private static final String[] titles = new String[]{"待观察", "已观察"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_home);
        initView();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("应急演练观察列表");
        headerLayout.showLeftBackButton();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SurveyListFragment.newInstance("0"));//待观察
        fragments.add(SurveyListFragment.newInstance("1"));//已观察
        // The limit equals the fragment count, 2, so the other tab stays alive instead of being
        // rebuilt when the user switches.
        mViewPager.setOffscreenPageLimit(fragments.size());
        PageFragmentAdapter pageFragmentAdapter = new PageFragmentAdapter(getSupportFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                // titles follows the order the fragments were added, so position 0 is titled 待观察
                // and position 1 已观察.
                return titles[position];
            }
        };
        mViewPager.setAdapter(pageFragmentAdapter);
        // Runs after setAdapter so the tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(mViewPager);
    }
}
