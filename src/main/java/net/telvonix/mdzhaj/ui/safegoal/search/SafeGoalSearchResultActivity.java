/*
 * Shows search results by hosting one SafeGoalListFragment of type "1" and handing it the query
 * JSON received from the search screen. jumpSearchResult is the entry point: it packs the query
 * into the launching intent.
 */
package net.telvonix.mdzhaj.ui.safegoal.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.safegoal.list.SafeGoalListFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class SafeGoalSearchResultActivity extends BaseActivity {
    public static void jumpSearchResult(Context context, String queryJson) {
        Intent intent = new Intent(context, SafeGoalSearchResultActivity.class);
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
        // Each onCreate puts a new fragment into the container. That fragment reads the query from
        // its arguments and adds the query's keys to every list request.
        getSupportFragmentManager().beginTransaction().replace(R.id.common_fragment_container,
                SafeGoalListFragment.newInstance("1", getIntent().getStringExtra("query"))).commit();
    }


}
