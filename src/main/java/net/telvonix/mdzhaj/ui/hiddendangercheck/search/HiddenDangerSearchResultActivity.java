/*
 * Shows hidden-danger search results by placing the check-list fragment in a container and passing
 * it the query JSON string carried in the "query" extra. jumpSearchResult is the way in: it stores
 * the string that initView later reads.
 */
package net.telvonix.mdzhaj.ui.hiddendangercheck.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.hiddendangercheck.list.HiddenDangerCheckListFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class HiddenDangerSearchResultActivity extends BaseActivity {
    /**
     * The string is expected to be the search screen's query JSON and is stored under the "query"
     * key that initView reads back.
     */
    public static void jumpSearchResult(Context context, String string) {

        Intent intent = new Intent(context, HiddenDangerSearchResultActivity.class);
        intent.putExtra("query", string);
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
        // Replace leaves exactly one list fragment in the container. If the activity is started
        // without jumpSearchResult, the query passed here is null.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.common_fragment_container, HiddenDangerCheckListFragment.newInstance("0", getIntent().getStringExtra("query"))).commit();
    }
}
