/*
 * Hosts the rule-break list as three tabs, each a RuleBreakListFragment with a different type code
 * and an empty query. The header gets a search button that opens RuleBreakSearchActivity and an
 * add button that opens the rule-break form with no record.
 */
package net.telvonix.mdzhaj.ui.rulebreak.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.PageFragmentAdapter;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.rulebreak.RuleBreakInfoActivity;
import net.telvonix.mdzhaj.ui.rulebreak.search.RuleBreakSearchActivity;
import net.telvonix.mdzhaj.ui.view.CustomTabView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class RuleBreakListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_break_list);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(getString(R.string.rule_break_list_title));
        // With attachToRoot true, inflate returns the right container itself, so the lookups below
        // search the whole container.
        View div = getLayoutInflater().inflate(R.layout.layout_common_rightcontainer_with_query_add, headerLayout.getRightContainer(), true);
        div.findViewById(R.id.common_rightcontainer_seach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, RuleBreakSearchActivity.class));
            }
        });
        div.findViewById(R.id.common_rightcontainer_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four-argument jumpRuleBreak is called with this activity's class name and
                // two empty strings. List rows instead call the five-argument form with a record
                // number and state.
                RuleBreakInfoActivity.jumpRuleBreak(mActivity, mActivity.getClass().getName(), "", "");
            }
        });
        CustomTabView tabView = (CustomTabView) findViewById(R.id.rule_break_list_tabview);
        List<Fragment> fragments = new ArrayList<>();
        // The order of fragments must match the order of tab titles below. The type codes "1", "2"
        // and "0" are sent unchanged to the server as the "type" parameter.
        fragments.add(RuleBreakListFragment.newInstance("1", ""));
        fragments.add(RuleBreakListFragment.newInstance("2", ""));
        fragments.add(RuleBreakListFragment.newInstance("0", ""));
        tabView.setViews(new String[]{getString(R.string.safe_vision_tab_todo), "我的发现", getString(R.string.safe_vision_tab_all)},
                new PageFragmentAdapter(getSupportFragmentManager(), fragments));
    }
}
