/*
 * A thin host for a demand-plan search result. gotoDemandSearchResult packs the six filter strings
 * into Intent extras. initView unpacks them into a SearchDemandListFragment, which is placed in
 * the container of the shared search-result layout.
 */
package net.telvonix.mdzhaj.ui.demand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class DemandSearchResultActivity extends BaseActivity {

    /**
     * The extra keys here must match the ones initView reads back. Any of the values may be null
     * or empty; they are passed through unchanged.
     */
    public static void gotoDemandSearchResult(Context context, String demanddeptno,
                                              String demandtypno, String applyuserid,
                                              String projectno, String starttime, String endtime) {
        Intent intent = new Intent(context, DemandSearchResultActivity.class);
        intent.putExtra("demanddeptno", demanddeptno);
        intent.putExtra("demandtypno", demandtypno);
        intent.putExtra("applyuserid", applyuserid);
        intent.putExtra("projectno", projectno);
        intent.putExtra("starttime", starttime);
        intent.putExtra("endtime", endtime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_search_result);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("查询结果");

        Intent data = getIntent();
        // The filters are forwarded to the fragment's argument bundle, and that fragment builds
        // the actual request.
        Fragment fragment = SearchDemandListFragment.newInstance(data.getStringExtra("demanddeptno"),
                data.getStringExtra("demandtypno"),data.getStringExtra("applyuserid"),
                data.getStringExtra("projectno"),data.getStringExtra("starttime"),
                data.getStringExtra("endtime"));

        // replace rather than add, so the container holds a single result list.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.demandlist_fragment_container, fragment)
                .commit();
    }
}
