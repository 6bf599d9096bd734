/*
 * Hosts three pages of the same plant-target chart and table, one per period, behind a tab strip.
 * A caller starts it through goMyActivity, whose extras onCreate reads back before building the
 * header and pages, and the "index" extra picks the tab and page shown first. Each page is a
 * FactoryFDFHFragment built with the target id, the organisation number and its own period code.
 */
package net.telvonix.mdzhaj.ui.power.factorytarget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.power.network.BaseUnitBean;
import net.telvonix.mdzhaj.ui.view.CustomTabLayout;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.NoScrollViewPager;
import net.telvonix.mdzhaj.ui.view.ViewPagerAdapter;

public class FactoryFDFHActivity extends BaseActivity {

    String targetid = "";
    private String orgno = "";
    String targetname = "";
    private HeaderLayout mHeaderLayout;
    int type =0;//0：昨日   1：当月  2:当年
    public List<BaseUnitBean> units =new ArrayList<>();
    /**
     * Starts this screen; type is stored under the key "index", so it must be 0, 1 or 2 to match
     * one of the pages built in initView.
     */
    public static void goMyActivity(Context context, int type, String targetid, String orgno, String targetname) {
        Intent intent = new Intent(context, FactoryFDFHActivity.class);
        intent.putExtra("orgno", orgno);
        intent.putExtra("targetid", targetid);
        intent.putExtra("index",type);
        intent.putExtra("targetname",targetname);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_fdfh);
        getIntentData();
        initHeaderView();
        initView();
    }
    /**
     * Must run before initHeaderView and initView, which read targetname, type, targetid and
     * orgno; a missing int extra falls back to 0, the first page.
     */
    private void getIntentData() {
        orgno = getIntent().getStringExtra("orgno");
        targetid = getIntent().getStringExtra("targetid");
        type = getIntent().getIntExtra("index", 0);
        targetname = getIntent().getStringExtra("targetname");
    }
    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(targetname);
    }

    private void initView() {
        CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.activity_factory_tabLayout);//Tab指示器
        List<String> titles = Arrays.asList("昨日", "当月", "当年");
        tabLayout.setTitleList(titles,type);

        NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.activity_factory_viewPager);     //ViewPager
        List<Fragment> fragments = new ArrayList<>();
        // Page i gets period code i+1, so the activity's type 0 opens the fragment built with code
        // 1.
        fragments.add(FactoryFDFHFragment.getInstance(1,targetid,orgno));
        fragments.add(FactoryFDFHFragment.getInstance(2,targetid,orgno));
        fragments.add(FactoryFDFHFragment.getInstance(3,targetid,orgno));
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        // A limit equal to the page count keeps all three fragments alive, so switching tabs does
        // not recreate them and reload their data.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(type);
    }



}
