/*
 * Serves a two-page pager whose pages are ListFragment instances, each built on the first getItem
 * call for its position and then kept in a field, so later calls for that position return the same
 * object. Page 0 gets the argument queryTyp = 0 and page 1 gets queryTyp = 1, which the fragment
 * can read to choose its query. getCount fixes the page count at 2.
 */
package net.telvonix.mdzhaj.ui.isolatiuon_info.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.telvonix.mdzhaj.ui.isolatiuon_info.ui.ListFragment;

public class IsoFragAdapter extends FragmentPagerAdapter
{
    private ListFragment fragment_handing;
    private ListFragment fragment_revert;

    public IsoFragAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (fragment_handing == null) {
                    fragment_handing = new ListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("queryTyp", 0);
                    fragment_handing.setArguments(bundle);
                }
                fragment = fragment_handing;
                break;
            case 1:
                if (fragment_revert == null) {
                    fragment_revert = new ListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("queryTyp", 1);
                    fragment_revert.setArguments(bundle);
                }
                fragment = fragment_revert;
                break;
        }
        // Any position other than 0 or 1 falls through the switch and returns null.
        return fragment;
    }

    @Override
    public int getCount()
    {
        return 2;
    }
}
