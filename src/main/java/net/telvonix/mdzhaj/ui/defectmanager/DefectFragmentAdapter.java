/*
 * Pages three DefectListFragment tabs (to-do, mine, followed), each given a different "queryTyp"
 * argument: position 0 sends "02", 1 sends "03" and 2 sends "01". Each fragment is created the
 * first time getItem asks for its position and is then kept in a field. Later calls for the same
 * position return that same instance.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 待办，我的，我的关注
 */

public class DefectFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Must match the number of cases in getItem; the pager asks only for positions below this
     * count.
     */
    private static final int TAB_COUNT = 3;
    DefectListFragment defectWaitFragment; // 待办
    DefectListFragment defectMyFragment; // 我的
    DefectListFragment defectMeFragment; // 我的关注

    public DefectFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // 待办
                if (null == this.defectWaitFragment) {

                    this.defectWaitFragment = new DefectListFragment();
                    Bundle bundle = new Bundle();
                    // Arguments are attached before the fragment is returned, so it can read
                    // queryTyp when it is created.
                    bundle.putString("queryTyp", "02");
                    this.defectWaitFragment.setArguments(bundle);
                }
                return this.defectWaitFragment;
            case 1:
                // 我的
                if (null == this.defectMyFragment) {
                    this.defectMyFragment = new DefectListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("queryTyp", "03");

                    this.defectMyFragment.setArguments(bundle);
                }

                return this.defectMyFragment;
            case 2:
                // 我的关注
                if (null == this.defectMeFragment) {
                    this.defectMeFragment = new DefectListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("queryTyp", "01");
                    this.defectMeFragment.setArguments(bundle);
                }
                return this.defectMeFragment;
            default:
                break;
        }

        // Reached only for a position outside 0 to 2.
        return null;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
