/*
 * Shows search results by hosting the quality-check list fragment, which is built from the JSON
 * query string that jumpSearchResult puts into the launching intent.
 */
package net.telvonix.mdzhaj.ui.qualitycheck.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.qualitycheck.list.QualityCheckListFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * Function : 质量验收搜索结果
 */

public class QualityCheckSearchResultActivity extends BaseActivity{
    /**
     * Static entry point for the search screen; the query string is stored under "query" and read
     * back in initView.
     */
    public static void jumpSearchResult(Context context,String query){
        Intent intent = new Intent(context,QualityCheckSearchResultActivity.class);
        intent.putExtra("query",query);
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
        // Passes "2" and the query to the list fragment; replace swaps out whatever the container
        // already holds.
        getSupportFragmentManager().beginTransaction().replace(R.id.common_fragment_container, QualityCheckListFragment.newInstance("2", getIntent().getStringExtra("query"))).commit();
    }
}
