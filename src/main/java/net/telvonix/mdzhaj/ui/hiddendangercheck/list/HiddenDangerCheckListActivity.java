/*
 * Entry screen for hidden-danger checks. It shows three tabs of HiddenDangerCheckListFragment,
 * each created with a different first argument. Header buttons open the search screen or start a
 * new record through HiddenDangerCheckInfoActivity.jumpSafeVision. In offline mode the search
 * button is hidden.
 */
package net.telvonix.mdzhaj.ui.hiddendangercheck.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.PageFragmentAdapter;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.hiddendangercheck.HiddenDangerCheckInfoActivity;
import net.telvonix.mdzhaj.ui.hiddendangercheck.search.HiddenDangerSearchActivity;
import net.telvonix.mdzhaj.ui.offline.OfflineManager;
import net.telvonix.mdzhaj.ui.view.CustomTabView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class HiddenDangerCheckListActivity extends BaseActivity {
    ImageView searchBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_danger_check_list);
        initView();
        // Must come after initView, because handlerOfflineView uses searchBtn, which is assigned
        // there.
        if(OfflineManager.isOfflineMode){
            handlerOfflineView();
        }

    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("隐患排查治理");
        //添加查询，新建的按钮
        View view = getLayoutInflater().inflate(R.layout.layout_common_rightcontainer_with_query_add, headerLayout.getRightContainer(), true);
        searchBtn = (ImageView) view.findViewById(R.id.common_rightcontainer_seach);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, HiddenDangerSearchActivity.class));
            }
        });
        view.findViewById(R.id.common_rightcontainer_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiddenDangerCheckInfoActivity.jumpSafeVision(mActivity, mActivity.getClass().getName(), "", "");
            }
        });
        //列表页切换的tab分类
        CustomTabView safe_vision_list_tabview = (CustomTabView) findViewById(R.id.safe_vision_list_tabview);
        List<Fragment> fragments = new ArrayList<>();
        // Fragments and tab titles are paired by index: "1" goes with the to-do title, "2" with
        // "我的发现", and "0" with the all title. Reordering one list means reordering the other.
        fragments.add(HiddenDangerCheckListFragment.newInstance("1", ""));
        fragments.add(HiddenDangerCheckListFragment.newInstance("2", ""));
        fragments.add(HiddenDangerCheckListFragment.newInstance("0", ""));
        String[] tabTitles = {getString(R.string.safe_vision_tab_todo),
                "我的发现",
                getString(R.string.safe_vision_tab_all)};
        safe_vision_list_tabview.setViews(tabTitles, new PageFragmentAdapter(getSupportFragmentManager(), fragments));
    }

    private void handlerOfflineView() {
        searchBtn.setVisibility(View.GONE);
    }
}
