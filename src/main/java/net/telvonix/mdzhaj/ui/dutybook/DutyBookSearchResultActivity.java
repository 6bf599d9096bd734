/*
 * Hosts the search results screen. jumpSearchResult stores the query JSON under "query" and starts
 * the activity. onCreate reads that extra back and places DutyBookListFragment.newInstance("2",
 * query) into the shared fragment container.
 */
package net.telvonix.mdzhaj.ui.dutybook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class DutyBookSearchResultActivity extends BaseActivity {

    public static void jumpSearchResult(Context context, String queryJson) {
        Intent intent = new Intent(context, DutyBookSearchResultActivity.class);
        intent.putExtra("query", queryJson);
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

        // replace swaps out whatever fragment the container already holds, so it always ends up
        // with this one list.
        getSupportFragmentManager().beginTransaction().replace(R.id.common_fragment_container,
                DutyBookListFragment.newInstance("2", getIntent().getStringExtra("query"))).commit();
    }
}
