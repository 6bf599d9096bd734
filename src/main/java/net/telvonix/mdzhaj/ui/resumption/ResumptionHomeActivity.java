/*
 * Sets up a two-tab screen of resumption lists, each tab a ResumptionListFragment built with a
 * different argument, plus a header button that opens ResumptionInfoActivity. A tab's title is
 * read from the static titles array by pager position, so the array order must match the fragment
 * order.
 */
package net.telvonix.mdzhaj.ui.resumption;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.PageFragmentAdapter;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/***
 * 通用履职列表
 */
public class ResumptionHomeActivity extends BaseActivity {
    /**
     * Indexed by pager position. Its length must equal the number of fragments, or getPageTitle
     * reads past the end of the array.
     */
    private static final String[] titles = new String[]{"待我处理", "我的记录"};

    private HeaderLayout headerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumption_home);

        initView();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("通用履职列表");
        headerLayout.showLeftBackButton();
        headerLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResumptionHomeActivity.this, ResumptionInfoActivity.class);
                startActivity(intent);
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);

        List<Fragment> fragments = new ArrayList<>();
        // The argument "0" builds the first tab and "1" the second, and this order pairs them with
        // the entries in titles.
        fragments.add(ResumptionListFragment.newInstance("0"));
        fragments.add(ResumptionListFragment.newInstance("1"));

        // Setting the limit to the fragment count keeps both tab pages alive when off screen, so
        // switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        PageFragmentAdapter adapter = new PageFragmentAdapter(getSupportFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };

        mViewPager.setAdapter(adapter);
        // This runs after setAdapter so the tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(mViewPager);
    }

}
