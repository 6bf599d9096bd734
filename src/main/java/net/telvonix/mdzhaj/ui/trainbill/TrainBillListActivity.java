/*
 * Builds a three-tab screen of bill lists. Each tab is a TrainBillListFragment given its own query
 * type code plus the tkpId and pgmId from the launching intent. Callers start the screen through
 * gotoTrainBillList, which puts the title, tkpId and pgmId extras that initView reads back. The
 * header's right button opens TrainBillInfoActivity with no existing record. initView also stores
 * a detail activity class, chosen by pgmId, in the static clazz.
 */
package net.telvonix.mdzhaj.ui.trainbill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.PageFragmentAdapter;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class TrainBillListActivity extends BaseActivity {

    ViewPager mViewPager;
    private FragmentManager manager;

    /**
     * Tab titles are indexed by pager position, so their order must match the order in which
     * initView adds the fragments.
     */
    static final String[] titles = new String[]{"待我处理", "我负责的", "我新建的"};
    /**
     * Static, so the value set by the most recently created instance is shared by all instances.
     */
    static Class clazz;

    public static void gotoTrainBillList(Context context, String title, String tkpId, String pgmId) {
        Intent intent = new Intent(context, TrainBillListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("tkpId", tkpId);
        intent.putExtra("pgmId", pgmId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainbill_list);
        initView();
    }


    private void initView() {
        final String tkpId = getIntent().getStringExtra("tkpId");
        String title = getIntent().getStringExtra("title");
        final String pgmId = getIntent().getStringExtra("pgmId");
        clazz = initBillClass(pgmId);

        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(title);
        headerLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrainBillInfoActivity.gotoTrainBillInfo(mActivity, tkpId, "",pgmId, "", true,"01");
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.train_bill_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.train_bill_pager);

        List<Fragment> fragments = new ArrayList<>();
        // Tab 0 queries type 02, tab 1 type 03 and tab 2 type 01, lining up with the titles array.
        fragments.add(TrainBillListFragment.newInstance("02",tkpId,pgmId));
        fragments.add(TrainBillListFragment.newInstance("03",tkpId,pgmId));
        fragments.add(TrainBillListFragment.newInstance("01",tkpId,pgmId));
        // With three pages, a limit of 3 keeps every tab fragment alive once created, so switching
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        manager = getSupportFragmentManager();
        PageFragmentAdapter pageFragmentAdapter = new PageFragmentAdapter(getSupportFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        mViewPager.setAdapter(pageFragmentAdapter);
        tabLayout.setupWithViewPager(mViewPager);

    }

    private Class initBillClass(String pgmId) {
        Class clazz;
        // Only the exact pgmId "B1WOM51030" maps to TrainBillStActivity. Any other value,
        // including null, maps to TrainBillNdActivity, because equals is called on the constant.
        if ("B1WOM51030".equals(pgmId)){
            clazz = TrainBillStActivity.class;
        }else{
            clazz = TrainBillNdActivity.class;
        }
        return clazz;
    }
}
