/*
 * Hosts the hazard list screen: a header with search and add buttons over three tabs. Each tab is
 * a SafeVisionListFragment given a type of "1", "2" or "0" and an empty query, so the tabs differ
 * only in the type they send to the server.
 */
package net.telvonix.mdzhaj.ui.safevision.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.PageFragmentAdapter;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.safevision.SafeVisionInfoActivity;
import net.telvonix.mdzhaj.ui.safevision.search.SafeVisionSearchActivity;
import net.telvonix.mdzhaj.ui.view.CustomTabView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class SafeVisionListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_vision_list);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("隐患管理");
        // With attachToRoot true, inflate returns the header's right container itself, so the
        // search and add buttons are found through rightView.
        View rightView = getLayoutInflater().inflate(R.layout.layout_common_rightcontainer_with_query_add, headerLayout.getRightContainer(), true);

        rightView.findViewById(R.id.common_rightcontainer_seach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SafeVisionSearchActivity.class));
            }
        });

        rightView.findViewById(R.id.common_rightcontainer_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the info screen in its four-argument form, with this class name and two
                // empty strings, unlike list rows, which pass a record number, state and checker
                // id.
                SafeVisionInfoActivity.jumpSafeVision(mActivity, mActivity.getClass().getName(),  "", "");
            }
        });

        CustomTabView tabView = (CustomTabView) findViewById(R.id.safe_vision_list_tabview);
        List<Fragment> list=new ArrayList<Fragment>();
        list.add(SafeVisionListFragment.newInstance("1", ""));
        list.add(SafeVisionListFragment.newInstance("2", ""));
        list.add(SafeVisionListFragment.newInstance("0", ""));
        // Tab labels pair with fragments by position, so the label array and the fragment list
        // must stay in the same order.
        tabView.setViews(new String[]{getString(R.string.safe_vision_tab_todo), "我的发现",getString(R.string.safe_vision_tab_all)}, new PageFragmentAdapter(getSupportFragmentManager(), list));
    }
}
