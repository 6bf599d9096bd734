/*
 * Shows the search results by placing a list fragment in a plain container and passing it the
 * query JSON received from the search screen.
 */
package net.telvonix.mdzhaj.ui.safevision.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.safevision.list.SafeVisionListFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 隐患搜索结果
 */
public class SafeVisionSearchResultActivity extends BaseActivity {


    /**
     * Static launcher: the caller's query JSON travels in the "query" extra, which initView reads
     * back.
     */
    public static void jumpSearchResult(Context context, String queryJson) {
        Intent intent = new Intent(context, SafeVisionSearchResultActivity.class);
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
        // The fragment is created with "0" and the query string exactly as received. It replaces
        // whatever occupies the container.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.common_fragment_container,SafeVisionListFragment.newInstance("0",getIntent().getStringExtra("query")))
                .commit();
    }
}
