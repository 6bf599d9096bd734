package net.telvonix.mdzhaj.ui.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Fragment 页面适配器（带标题）
 * <p>
 * A state adapter: callers build a new adapter with new fragments each time their data arrives,
 * and this adapter takes the given fragments instead of the ones the FragmentManager kept for an
 * earlier adapter on the same pager.
 */
public class NewViewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public NewViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null || position >= titles.size()) return null;
        return titles.get(position);
    }
}
