/*
 * Hosts a two-page list of demand plans, with a RadioGroup acting as tabs and header buttons for
 * search and adding a new plan. The "from" extra is read once and passed to every page fragment.
 * It also picks the title and decides whether the tabs are shown. The tabs and the pager move each
 * other: a checked radio button sets the page, and a swipe checks the matching button.
 */
package net.telvonix.mdzhaj.ui.demand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class DemandHomeActivity extends BaseActivity {
    /**
     * Holds the "from" extra; "1" means the list of materials that can be drawn, which shows only
     * the second page.
     */
    private String from = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_home);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {

        from = getIntent().getStringExtra("from");

        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();

        if("1".equals(from)){
            headerLayout.showTitle("可领料物资列表");
        }else{
            headerLayout.showTitle("需求计划列表");
        }

        // With attachToRoot true, inflate returns the header's right container, so the two icons
        // below are found inside it.
        View rightView = getLayoutInflater().inflate(R.layout.search_add_menu,headerLayout.getRightContainer(),true);

        rightView.findViewById(R.id.menu_search_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity,DemandQueryActivity.class));
            }
        });

        rightView.findViewById(R.id.menu_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, DemandInfoActivity.class));
            }
        });

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pick_viewpager);
        // Each page is built from its index as a string ("0" or "1") plus the from flag.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int pos) {
                return HomeDemandListFragment.newInstance(String.valueOf(pos),from);
            }

            @Override
            public int getCount() {
                // Two pages, one per radio button: own_demand maps to 0 and done_demand to 1.
                return 2;
            }
        });

        final RadioGroup group = (RadioGroup) findViewById(R.id.pick_home_radiogroup);
        // Set before the performClick calls below, so the initial click also moves the pager.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                switch (i) {
                    case R.id.own_demand:
                        viewPager.setCurrentItem(0);
                        break;

                    case R.id.done_demand:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });

        // When from is "1" the tabs are hidden but done_demand is still clicked, which moves the
        // pager to page 1.
        if("1".equals(from)){ //仅显示已完成Tab
            group.setVisibility(View.GONE);
            findViewById(R.id.done_demand).performClick();
        }else{
            group.setVisibility(View.VISIBLE);
            findViewById(R.id.own_demand).performClick();
        }

        // Registered after the initial selection; swipes then check the matching button, and that
        // check in turn sets the pager to the page it is already on.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                switch (position) {
                    case 0:
                        group.check(R.id.own_demand);
                        break;
                    case 1:
                        group.check(R.id.done_demand);
                        break;
                }

            }
        });
    }


}
