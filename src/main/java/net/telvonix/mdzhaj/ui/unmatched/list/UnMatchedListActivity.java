/*
 * Hosts the nonconformity list screen: a header with back, search and add buttons above three
 * tabs. Each tab is an UnMatchedListFragment that loads its own rows. The tabs differ only in the
 * type code passed to newInstance, which each fragment sends to the server as its type parameter.
 * No query conditions are supplied here, so the tabs carry none. The search button leads to
 * UnMatchedSearchActivity, and the add button goes to UnMatchedInfoActivity.
 */
package net.telvonix.mdzhaj.ui.unmatched.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.PageFragmentAdapter;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.unmatched.UnMatchedInfoActivity;
import net.telvonix.mdzhaj.ui.unmatched.search.UnMatchedSearchActivity;
import net.telvonix.mdzhaj.ui.view.CustomTabView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class UnMatchedListActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_vision_list);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("不符合项管理");

        //右侧查询与新增按钮
        View rightContent = getLayoutInflater().inflate(R.layout.layout_common_rightcontainer_with_query_add,
                headerLayout.getRightContainer(), true);
        // inflate attaches the layout to the right container and returns that container, so the
        // button lookups search inside it.
        rightContent.findViewById(R.id.common_rightcontainer_seach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, UnMatchedSearchActivity.class));
            }
        });
        rightContent.findViewById(R.id.common_rightcontainer_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button opens the info screen with this activity's class name and two
                // blank strings, and passes no record number, unlike the list rows.
                UnMatchedInfoActivity.jumpSafeVision(mActivity, mActivity.getClass().getName(), "", "");
            }
        });

        //中间内容tabview
        CustomTabView tabView = (CustomTabView) findViewById(R.id.safe_vision_list_tabview);
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Type "1" feeds the to-do tab, "2" the second tab and "0" the all tab. Keep this order in
        // step with the title array below.
        fragments.add(UnMatchedListFragment.newInstance("1", ""));
        fragments.add(UnMatchedListFragment.newInstance("2", ""));
        fragments.add(UnMatchedListFragment.newInstance("0", ""));
        // The second title is a literal, while the other two come from string resources.
        tabView.setViews(new String[]{getString(R.string.safe_vision_tab_todo), "我的发现", getString(R.string.safe_vision_tab_all)}, new PageFragmentAdapter(getSupportFragmentManager(), fragments));

    }

}
