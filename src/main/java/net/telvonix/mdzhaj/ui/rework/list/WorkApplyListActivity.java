/*
 * Shows the work-apply list as two swipeable tabs, each holding a WorkApplyListFragment that loads
 * its own rows. The two fragments share an empty query and differ only in their type argument. The
 * header offers a back button, a title and a search button that opens WorkApplySearchActivity.
 */
package net.telvonix.mdzhaj.ui.rework.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.PageFragmentAdapter;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.rework.search.WorkApplySearchActivity;
import net.telvonix.mdzhaj.ui.view.CustomTabView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * Describe: 作业申请单列表
 */
public class WorkApplyListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_apply_list);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(getString(R.string.apply_work_list_title));

        // Inflating with attachToRoot true returns the right container itself, so findViewById can
        // reach the add button inside it. The add button is hidden, leaving only the search button
        // visible.
        getLayoutInflater()
                .inflate(R.layout.layout_common_rightcontainer_with_query_add
                        , headerLayout.getRightContainer(), true)
                .findViewById(R.id.common_rightcontainer_add).setVisibility(View.GONE);

        // This lookup only works after the inflate above has put the shared layout into the right
        // container.
        headerLayout.getRightContainer().findViewById(R.id.common_rightcontainer_seach)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mActivity, WorkApplySearchActivity.class));
                    }
                });

        CustomTabView tabView = (CustomTabView) findViewById(R.id.work_apply_tabview);
        List<Fragment> fragments = new ArrayList<>();
        // Fragments are paired with tab titles by position, so this first fragment goes under the
        // first title. The empty query makes the fragment's JSON parse fail quietly, so no extra
        // filters are sent.
        fragments.add(WorkApplyListFragment.newInstance("1", ""));
        fragments.add(WorkApplyListFragment.newInstance("0", ""));
        tabView.setViews(new String[]{getString(R.string.safe_vision_tab_todo), getString(R
                .string.safe_vision_tab_all)}, new PageFragmentAdapter(getSupportFragmentManager()
                , fragments));
    }
}
