/*
 * Shows the materials listed for a single goods code. It reuses the search-result layout and puts
 * a SearchDemandListByCodeFragment, built from the "goodscode" Intent extra, into the list
 * container.
 */
package net.telvonix.mdzhaj.ui.demand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class DemandSearchResultByCodeActivity extends BaseActivity {

    public static void gotoDemandSearchResultByCode(Context context, String goodscode) {
        Intent intent = new Intent(context, DemandSearchResultByCodeActivity.class);
        intent.putExtra("goodscode", goodscode);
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
        headerLayout.showTitle("可领料物资列表");


        // The goods code is handed to the fragment's arguments, and the fragment does the loading.
        Fragment fragment = SearchDemandListByCodeFragment.newInstance(
                getIntent().getStringExtra("goodscode"));

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.demandlist_fragment_container, fragment)
                .commit();
    }
}
