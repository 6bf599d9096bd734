/*
 * Hosts two SimulationListFragment tabs: drills waiting to be taken (type "0") and drills already
 * taken (type "1"). The header's right image button starts the self-practice flow at
 * CstListActivity.
 */
package net.telvonix.mdzhaj.ui.simulation.list;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.BaseTabFragmentActivity;
import net.telvonix.mdzhaj.ui.simulation.cstcase.CstListActivity;

/**
 * 模拟演练Activity
 */

public class SimulationListActivity extends BaseTabFragmentActivity {
    @Override
    protected void initHeadLayout() {
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("模拟演练");
        headerLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, CstListActivity.class));
            }
        });
    }


    @Override
    protected List<Fragment> getFragments() {
        // The fragment order must match the tab titles below: index 0 is pending with type "0",
        // and index 1 is done with type "1".
        return Arrays.asList(SimulationListFragment.newInstance("0"), SimulationListFragment.newInstance("1"));
    }

    @Override
    protected List<String> getTabTitle() {
        return Arrays.asList("待参加", "已参加");
    }
}
