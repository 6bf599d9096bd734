/*
 * Shows the results of a non-conformity search by hosting UnMatchedListFragment, which receives
 * the JSON query string built by the search screen.
 */
package net.telvonix.mdzhaj.ui.unmatched.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.unmatched.list.UnMatchedListFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class UnMatchedSearchResultActivity extends BaseActivity {

    /**
     * Entry point used by the search screen; the query travels as the "query" string extra.
     */
    public static void jumpSearchResult(Context context, String json) {
        Intent intent = new Intent(context, UnMatchedSearchResultActivity.class);
        intent.putExtra("query", json);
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
        // The fragment gets "0" and the query extra; replace keeps a single list in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.common_fragment_container, UnMatchedListFragment.newInstance("0", getIntent().getStringExtra("query")))
                .commit();
    }

}
