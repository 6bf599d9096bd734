/*
 * Hosts the self-assessment card list as two tabs over a ViewPager. Each tab is a
 * SelfAssessListFragment created with type "0" (my cards) or "1" (all cards) and an empty query.
 * The header's right button opens AddSelfAssessActivity to create a new card. Selecting a tab
 * makes its fragment reload from page one.
 */
package net.telvonix.mdzhaj.ui.staffassess.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.AddSelfAssessActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.TabLayoutAdapter;

public class SelfAssessListActivity extends BaseActivity {
    /**
     * Kept as fields so the tab listener can call onRefresh on the fragment that matches the tab
     * position.
     */
    private SelfAssessListFragment selfAssessListFragment1;//我的自我评估卡框架
    private SelfAssessListFragment selfAssessListFragment2;//全部自我评估卡框架

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_tablayout);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("自我评估卡");
        headerLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelfAssessListActivity.this, AddSelfAssessActivity.class);
                startActivity(intent);
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.common_tablayout_viewpager_tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.common_tablayout_viewpager_viewPager);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.black3), ContextCompat.getColor(this, R.color.theme));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.theme));
        List<Fragment> fragments = new ArrayList<>();
        // Tab order follows list order: index 0 is type "0" and index 1 is type "1", and the
        // titles below must stay in the same order.
        fragments.add(selfAssessListFragment1 = SelfAssessListFragment.newInstance("0", ""));
        fragments.add(selfAssessListFragment2 = SelfAssessListFragment.newInstance("1", ""));
        viewPager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), Arrays.asList("我的自我评估卡", "全部自我评估卡"), fragments));
        tabLayout.setupWithViewPager(viewPager);
        // The offscreen limit equals the page count (2), so neither fragment's view is torn down
        // while swiping and both stay ready for onRefresh.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only positions 0 and 1 exist. Reselecting the current tab does not reload,
                // because onTabReselected is empty.
                if (tab.getPosition() == 0) {
                    selfAssessListFragment1.onRefresh();
                } else if (tab.getPosition() == 1) {
                    selfAssessListFragment2.onRefresh();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

}
