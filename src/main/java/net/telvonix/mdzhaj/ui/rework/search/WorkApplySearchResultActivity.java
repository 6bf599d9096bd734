/*
 * Shows search results by hosting a single WorkApplyListFragment. jumpSearchResult carries the
 * query JSON string as an extra. initView places the fragment with type "0" and that query, so
 * each query key is sent with the list request.
 */
package net.telvonix.mdzhaj.ui.rework.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.rework.list.WorkApplyListFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * Describe: 作业申请单搜索结果
 */
public class WorkApplySearchResultActivity extends BaseActivity {

    /**
     * This is the entry point used by WorkApplySearchActivity to open the result screen.
     */
    public static void jumpSearchResult(Context context, String queryJson) {
        Intent intent = new Intent(context, WorkApplySearchResultActivity.class);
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

        // Using replace removes any fragment already in the container, so running onCreate again
        // after recreation does not stack a second list.
        getSupportFragmentManager().beginTransaction().replace(R.id.common_fragment_container
                , WorkApplyListFragment.newInstance("0", getIntent().getStringExtra("query")))
                .commit();
    }
}
