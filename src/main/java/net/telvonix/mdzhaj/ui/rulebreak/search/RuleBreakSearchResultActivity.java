/*
 * Shows search results by hosting the rule-break list fragment, fed with the JSON query string
 * built on the search screen.
 */
package net.telvonix.mdzhaj.ui.rulebreak.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.rulebreak.list.RuleBreakListFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 违章 查询结果界面
 */
public class RuleBreakSearchResultActivity extends BaseActivity {

    /**
     * Single entry point: it carries the serialized filter JSON in the "query" extra that initView
     * reads.
     */
    public static void jumpSearchResult(Context context, String query) {
        Intent intent = new Intent(context, RuleBreakSearchResultActivity.class);
        intent.putExtra("query", query);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        initView();
    }


    private void initView() {

        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(getString(R.string.search_result_title));
        // Swaps in a fresh list fragment with the "0" argument and the query from the intent,
        // filling the shared container.
        getSupportFragmentManager().beginTransaction().replace(R.id.common_fragment_container, RuleBreakListFragment.newInstance("0", getIntent().getStringExtra("query"))).commit();
    }


}
