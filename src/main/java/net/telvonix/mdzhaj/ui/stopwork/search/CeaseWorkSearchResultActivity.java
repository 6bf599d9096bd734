/*
 * Shows search results by hosting one CeaseWorkListFragment with type 0 and the query JSON
 * received from CeaseWorkSearchActivity.
 */
package net.telvonix.mdzhaj.ui.stopwork.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.stopwork.list.CeaseWorkListFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class CeaseWorkSearchResultActivity extends BaseActivity {

    /**
     * Entry point for callers: the query string travels as the query extra and is read back in
     * initView.
     */
    public static void jumpSearchResult(Context context, String queryJson) {
        Intent intent = new Intent(context, CeaseWorkSearchResultActivity.class);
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
        // The query extra goes unchanged to the fragment, which adds each of its keys to the list
        // request; type 0 is the same type the list screen's second tab uses.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.common_fragment_container, CeaseWorkListFragment
                        .newInstance("0", getIntent().getStringExtra("query")))
                .commit();
    }

}
