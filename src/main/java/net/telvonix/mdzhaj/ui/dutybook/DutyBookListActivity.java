/*
 * Hosts three duty-book lists as tabs ("我的待办", "我的记录", "全部") in a ViewPager. Each tab is a
 * DutyBookListFragment created with type "0", "1" or "2" and an empty query. The header's search
 * button opens DutyBookSearchActivity. Selecting a tab calls onRefresh on that tab's fragment, so
 * every switch reloads its list from page 1.
 */
package net.telvonix.mdzhaj.ui.dutybook;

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
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.TabLayoutAdapter;

/**
 * @description: 责任书
 */
public class DutyBookListActivity extends BaseActivity {

    /**
     * These are kept as fields so the tab listener can refresh the fragment whose index matches
     * the selected tab.
     */
    private DutyBookListFragment dutyBookListFragment1;
    private DutyBookListFragment dutyBookListFragment2;
    private DutyBookListFragment dutyBookListFragment3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_tablayout);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("责任书列表");
        headerLayout.showRightImageButton(R.drawable.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DutyBookListActivity.this, DutyBookSearchActivity.class);
                startActivity(intent);
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.common_tablayout_viewpager_tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.common_tablayout_viewpager_viewPager);

        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.black3), ContextCompat.getColor(this, R.color.theme));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.theme));

        List<Fragment> fragmentList = new ArrayList<>();
        // The type strings follow tab order: index 0 gets "0", index 1 gets "1" and index 2 gets
        // "2". This order must match the title list passed to the adapter.
        fragmentList.add(dutyBookListFragment1 = DutyBookListFragment.newInstance("0",""));
        fragmentList.add(dutyBookListFragment2 = DutyBookListFragment.newInstance("1",""));
        fragmentList.add(dutyBookListFragment3 = DutyBookListFragment.newInstance("2",""));

        // The title list and fragmentList are matched by index, so reordering one without the
        // other gives tabs the wrong lists.
        viewPager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), Arrays.asList("我的待办", "我的记录","全部"), fragmentList));
        tabLayout.setupWithViewPager(viewPager);
        // With a limit equal to the page count (3), every fragment stays attached while the user
        // swipes, so none has to rebuild its view.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions map one-to-one onto the three fragments, and any other position is
                // ignored.
                if (tab.getPosition() == 0) {
                    dutyBookListFragment1.onRefresh();
                } else if (tab.getPosition() == 1) {
                    dutyBookListFragment2.onRefresh();
                } else  if (tab.getPosition() == 2) {
                    dutyBookListFragment3.onRefresh();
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
