/*
 * Shows safety goals in two tabs of a ViewPager. Tab 0 holds a list fragment built with type "0"
 * and tab 1 one built with type "1", both with an empty query string. The header's right side
 * carries a search button that opens the search screen and an add button that opens the add
 * screen. Selecting a tab calls onRefresh on that tab's fragment, so its list reloads from page 1
 * whenever the user switches to it.
 */
package net.telvonix.mdzhaj.ui.safegoal.list;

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
import net.telvonix.mdzhaj.ui.safegoal.add.SafeGoalAddActivity;
import net.telvonix.mdzhaj.ui.safegoal.search.SafeGoalSearchActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.TabLayoutAdapter;

public class SafeGoalListActivity extends BaseActivity {

    /**
     * Kept so the tab listener can reach the fragment of the selected tab; this one sits at pager
     * position 0 and the next field at position 1.
     */
    private SafeGoalListFragment safeGoalListFragment1;
    private SafeGoalListFragment safeGoalListFragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_tablayout);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("目标管理");
        // Inflated with attachToRoot true, so the returned view is the header's right container
        // itself, and the search and add buttons are looked up inside it.
        View rightContent = getLayoutInflater().inflate(R.layout.layout_common_rightcontainer_with_query_add, headerLayout.getRightContainer(), true);
        rightContent.findViewById(R.id.common_rightcontainer_seach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SafeGoalSearchActivity.class));
            }
        });
        rightContent.findViewById(R.id.common_rightcontainer_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SafeGoalAddActivity.class);
                startActivity(intent);
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.common_tablayout_viewpager_tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.common_tablayout_viewpager_viewPager);

        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.black3), ContextCompat.getColor(this, R.color.theme));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.theme));

        List<Fragment> fragments = new ArrayList<>();
        // The fragment list order must match the title list given to the adapter: position 0 pairs
        // type "0" with the first title, position 1 pairs type "1" with the second.
        fragments.add(safeGoalListFragment1 = SafeGoalListFragment.newInstance("0", ""));
        fragments.add(safeGoalListFragment2 = SafeGoalListFragment.newInstance("1", ""));
        viewPager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), Arrays.asList("我的安全目标", "全部安全目标"), fragments));
        tabLayout.setupWithViewPager(viewPager);
        // A limit equal to the fragment count, here 2, keeps the page that is not shown from being
        // torn down, so both fragment fields stay usable for onRefresh.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        // Only a change of tab triggers a reload; reselecting the current tab does nothing, and
        // positions other than 0 and 1 are ignored. The first load of each page comes from the
        // fragment's own onResume.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    safeGoalListFragment1.onRefresh();
                } else if (tab.getPosition() == 1) {
                    safeGoalListFragment2.onRefresh();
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
