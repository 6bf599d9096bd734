/*
 * Shows the cease-work list screen: a header with back, title, and search and add buttons, above
 * two tabs that each hold a CeaseWorkListFragment. The search button opens
 * CeaseWorkSearchActivity, whose results appear on their own screen. The add button opens
 * CeaseWorkAddActivity with an empty number. The two tabs differ only in the type argument, which
 * each fragment sends to the server with its list request.
 */
package net.telvonix.mdzhaj.ui.stopwork.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.PageFragmentAdapter;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.stopwork.add.CeaseWorkAddActivity;
import net.telvonix.mdzhaj.ui.stopwork.search.CeaseWorkSearchActivity;
import net.telvonix.mdzhaj.ui.view.CustomTabView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class CeaseWorkListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cease_work_list);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(getString(R.string.cease_work_list_title));
        // The final true attaches the inflated query/add layout to the header's right container,
        // so rightContent is that container and both buttons are found inside it.
        View rightContent = getLayoutInflater().inflate(R.layout.layout_common_rightcontainer_with_query_add,
                headerLayout.getRightContainer(), true);
        //查询
        rightContent.findViewById(R.id.common_rightcontainer_seach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, CeaseWorkSearchActivity.class));
            }
        });
        //添加
        rightContent.findViewById(R.id.common_rightcontainer_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CeaseWorkAddActivity.jumpCeaseAdd(mActivity, "");
            }
        });
        CustomTabView tabView = (CustomTabView) findViewById(R.id.cease_work_tabview);
        // The fragment order must match the tab title order below: index 0 is to-do and index 1 is
        // all.
        List<Fragment> fragments = new ArrayList<>();
        //待办事宜，type为1
        fragments.add(CeaseWorkListFragment.newInstance("1", ""));
        //所有事宜，type为0
        fragments.add(CeaseWorkListFragment.newInstance("0", ""));
        PageFragmentAdapter adapter = new PageFragmentAdapter(getSupportFragmentManager(), fragments);
        tabView.setViews(new String[]{getString(R.string.safe_vision_tab_todo), getString(R.string.safe_vision_tab_all)},
                adapter);
    }

}
