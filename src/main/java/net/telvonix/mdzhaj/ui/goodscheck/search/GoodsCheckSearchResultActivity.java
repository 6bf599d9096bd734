/*
 * Screen that shows goods-check search results. jumpSearchResult puts the query JSON under the
 * "query" extra and starts the activity, and initView hands that same string to a
 * GoodsCheckListFragment in the shared fragment container.
 */
package net.telvonix.mdzhaj.ui.goodscheck.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.goodscheck.list.GoodsCheckListFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class GoodsCheckSearchResultActivity extends BaseActivity {
    /**
     * Use this launcher so the extra key matches the one initView reads back.
     */
    public static void jumpSearchResult(Context context, String queryJson) {
        Intent intent = new Intent(context, GoodsCheckSearchResultActivity.class);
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

        // replace() swaps in a new list fragment, built from the fixed argument "1" and the query
        // string.
        getSupportFragmentManager().beginTransaction().replace(R.id.common_fragment_container,
                GoodsCheckListFragment.newInstance("1", getIntent().getStringExtra("query"))).commit();
    }
}
