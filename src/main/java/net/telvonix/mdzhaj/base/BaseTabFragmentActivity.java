/*
 * Base screen with a header above a tab strip and a paged set of fragments. onCreate inflates the
 * layout, binds the views and then builds the header and the tabs. Subclasses give the pages
 * through getFragments and their labels through getTabTitle. The tab strip reads its labels from
 * the pager adapter, so the two lists must match by index.
 */
package net.telvonix.mdzhaj.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public abstract class BaseTabFragmentActivity extends BaseActivity {
    @InjectView(R.id.headerLayout)
    protected HeaderLayout headerLayout;
    @InjectView(R.id.tabLayout)
    protected TabLayout tabLayout;
    @InjectView(R.id.viewPager)
    protected ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tab_fragment);
        ButterKnife.inject(this);
        initView();
    }

    protected void initView() {
        initHeadLayout();
        initTab();
    }

    protected void initTab() {
        // The list is fetched once and captured by the adapter, so the page count and pages come
        // from this single call.
        final List<Fragment> fragments = getFragments();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // getTabTitle is called again for each title lookup and needs at least as many
                // entries as there are fragments, or get(position) throws
                // IndexOutOfBoundsException.
                return BaseTabFragmentActivity.this.getTabTitle().get(position);
            }
        });

        // Must follow setAdapter, so that the tab strip can create one tab per page from the
        // adapter's count and titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    protected abstract void initHeadLayout();

    protected abstract List<Fragment> getFragments();

    protected abstract List<String> getTabTitle();
}
