/*
 * Serves a list of fragments, and optionally their titles, to a ViewPager by position. The
 * two-argument constructor leaves titles null.
 */
package net.telvonix.mdzhaj.ui.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 页面适配器，页面标题可选（标签栏自己设置标题时不传）
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The list's fragment is used only when the FragmentManager holds none for this position
        // yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Null without titles or past their end, which leaves a TabLayout tab without text.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null || position >= titles.size()) return null;
        return titles.get(position);
    }
}
