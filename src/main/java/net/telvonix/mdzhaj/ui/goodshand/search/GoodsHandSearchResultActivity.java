/*
 * Shows search results by hosting a single GoodsHandListFragment in a generic fragment container.
 * jumpSearchResult passes the query JSON text as an extra. onCreate hands it to the fragment with
 * type "1", the same type as the list screen's second tab, and the fragment sends the query keys
 * as extra request fields.
 */
package net.telvonix.mdzhaj.ui.goodshand.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.goodshand.list.GoodsHandListFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class GoodsHandSearchResultActivity extends BaseActivity {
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
        getSupportFragmentManager().beginTransaction().replace(R.id.common_fragment_container,
                GoodsHandListFragment.newInstance("1", getIntent().getStringExtra("query")))
                .commit();
    }

    /**
     * The query text travels under the "query" extra, which initView reads back when building the
     * fragment.
     */
    public static void jumpSearchResult(Context context, String query) {
        Intent i = new Intent(context, GoodsHandSearchResultActivity.class);
        i.putExtra("query", query);
        context.startActivity(i);

    }
}
