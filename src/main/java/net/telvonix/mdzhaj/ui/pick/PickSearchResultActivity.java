/*
 * Shows the results of a pick search. gotoPickSearchResult packs the six filter values into intent
 * extras, and initView reads them back under the same keys, builds a SearchPickListFragment from
 * them and places it in the container, which then loads and pages the list.
 */
package net.telvonix.mdzhaj.ui.pick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class PickSearchResultActivity extends BaseActivity {
    public static void gotoPickSearchResult(Context context, String pickdeptno, String picktypno,
                                            String pickstatusno, String projectno, String starttime, String endtime) {
        // These extra keys must match the ones read in initView, because getStringExtra returns
        // null for a key it does not find.
        Intent intent = new Intent(context, PickSearchResultActivity.class);
        intent.putExtra("pickdeptno", pickdeptno);
        intent.putExtra("picktypno", picktypno);
        intent.putExtra("pickstatusno", pickstatusno);
        intent.putExtra("projectno", projectno);
        intent.putExtra("starttime", starttime);
        intent.putExtra("endtime", endtime);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_search_result);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("查询结果");

        Intent intent = getIntent();
        Fragment fragment = SearchPickListFragment.newInstance(intent.getStringExtra("pickdeptno"),
                intent.getStringExtra("picktypno"),intent.getStringExtra("pickstatusno"),
                intent.getStringExtra("projectno"),intent.getStringExtra("starttime"),
                intent.getStringExtra("endtime"));
        // replace is used rather than add, so the container holds only this one fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.picklist_fragment_container,
                fragment).commit();
    }

}
