/*
 * Shows search results for a JSON query string. jumpSearchResult places the string in the "query"
 * extra, and onCreate passes it, along with "0", to SafePostionListFragment.
 */
package net.telvonix.mdzhaj.ui.safeposition.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.safeposition.list.SafePostionListFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/*
安全活动上岗到位查询结果页
 */
public class SafePositionSearchResultActivity extends BaseActivity {

    /**
     * Any Context can call this. The caller builds the query JSON, as SafePositionSearchActivity
     * does.
     */
    public static void jumpSearchResult(Context context, String json) {
        Intent intent = new Intent(context, SafePositionSearchResultActivity.class);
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
        HeaderLayout header = (HeaderLayout) findViewById(R.id.headerLayout);
        header.showLeftBackButton();
        header.showTitle(getString(R.string.search_result_title));

        // replace puts one list fragment into the container, so when onCreate runs again it swaps
        // in a fresh fragment instead of stacking another.
        getSupportFragmentManager().beginTransaction().replace(R.id.common_fragment_container,
                SafePostionListFragment.newInstance("0", getIntent().getStringExtra("query"))).commit();
    }

}
