/*
 * Hosts the safe-position list screen: a header with back button and title, search and add buttons
 * in the header's right container, and two tabs each backed by a SafePostionListFragment. The
 * search button opens SafePositionSearchActivity, and the add button calls jumpSafeVision with
 * this activity's class name as the last argument. Tab titles and fragments are matched by
 * position, so the first title goes with the type "1" fragment and the second with the type "0"
 * fragment.
 */
package net.telvonix.mdzhaj.ui.safeposition.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.PageFragmentAdapter;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.safeposition.add.SafePositionAddActivity;
import net.telvonix.mdzhaj.ui.safeposition.search.SafePositionSearchActivity;
import net.telvonix.mdzhaj.ui.view.CustomTabView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 安全活动上岗到位列表页
 */
public class SafePostionListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_vision_list);
        initView();
    }

    private void initView() {

        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("安全活动上岗到位");

        // Inflating with attachToRoot true adds the buttons to the header's right container and
        // returns that container, which is why both buttons are looked up from rightContain.
        View rightContain = getLayoutInflater().inflate(R.layout.layout_common_rightcontainer_with_query_add
                , headerLayout.getRightContainer(), true);
        rightContain.findViewById(R.id.common_rightcontainer_seach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SafePositionSearchActivity.class));
            }
        });
        rightContain.findViewById(R.id.common_rightcontainer_add).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SafePositionAddActivity.jumpSafeVision(mActivity,
                                mActivity.getClass().getName());
                    }
                }
        );

        CustomTabView tabView = (CustomTabView) findViewById(R.id.safe_vision_list_tabview);
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Both fragments start with an empty query; they differ only in the value sent to the
        // server as the type parameter.
        fragments.add(SafePostionListFragment.newInstance("1", ""));
        fragments.add(SafePostionListFragment.newInstance("0", ""));

        tabView.setViews(new String[]{getString(R.string.safe_vision_tab_todo),
                getString(R.string.safe_vision_tab_all)}, new PageFragmentAdapter(getSupportFragmentManager(), fragments));

    }

}
