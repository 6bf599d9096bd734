/*
 * Shows the quality check point acceptance list as a screen with a header and three tabs, each tab
 * a QualityCheckListFragment that loads its own rows. The header offers a back button and a search
 * icon that opens QualityCheckSearchActivity as a separate screen; the tabs themselves get no
 * filter text here.
 */
package net.telvonix.mdzhaj.ui.qualitycheck.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.PageFragmentAdapter;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.qualitycheck.search.QualityCheckSearchActivity;
import net.telvonix.mdzhaj.ui.view.CustomTabView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 质检点验收列表
 */
public class QualityCheckListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since initView looks up headerLayout and the tab
        // view in it and would get null otherwise.
        setContentView(R.layout.activity_quality_check_list);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("质检点验收列表");
        headerLayout.showRightImageButton(R.drawable.eventhome_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(QualityCheckListActivity.this, QualityCheckSearchActivity.class);
                startActivity(i);
            }
        });


        CustomTabView tabView = (CustomTabView) findViewById(R.id.quality_check_list_tabview);

        List<Fragment> pageFragments = new ArrayList<Fragment>();

        // The first argument is the type each fragment sends to the server and the second its
        // query JSON, empty for all three; the order here must match the tab titles below, so type
        // 0 is 待办, 1 is 待提交 and 2 is 全部.
        pageFragments.add(QualityCheckListFragment.newInstance("0", ""));
        pageFragments.add(QualityCheckListFragment.newInstance("1", ""));
        pageFragments.add(QualityCheckListFragment.newInstance("2", ""));

        tabView.setViews(new String[]{"待办", "待提交", "全部"}, new PageFragmentAdapter(getSupportFragmentManager(), pageFragments));
    }
}
