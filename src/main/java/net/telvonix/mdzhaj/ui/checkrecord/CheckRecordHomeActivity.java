/*
 * Builds the check-record home screen: a header with a back button and an add button, and two tab
 * pages that each host a CheckRecordListFragment with a different query type. Tapping add opens
 * CheckRecordInfoActivity with no extras. The pager and tabs are wired so that TabLayout takes its
 * labels from the pager adapter.
 */
package net.telvonix.mdzhaj.ui.checkrecord;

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
 * 检查记录首页
 */
public class CheckRecordHomeActivity extends BaseActivity {
    /**
     * Tab labels, read by position in getPageTitle. Their order must match the fragments list, so
     * index 0 labels the "0" query and index 1 the "1" query.
     */
    private static final String[] titles = {"待我处理", "全部"};
    private HeaderLayout headerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_home);

        initView();
    }


    /***
     * 初始化页面
     */
    private void initView() {

        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("检查记录列表");
        headerLayout.showLeftBackButton();
        headerLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CheckRecordHomeActivity.this, CheckRecordInfoActivity.class);
                startActivity(intent);
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        List<Fragment> fragments = new ArrayList<>();
        // These query type strings become each fragment's queryTyp argument and are sent to the
        // server as the type parameter.
        fragments.add(CheckRecordListFragment.newInstance("0"));
        fragments.add(CheckRecordListFragment.newInstance("1"));

          /*设置缓存数为fragment数*/
        mViewPager.setOffscreenPageLimit(fragments.size());
        PageFragmentAdapter pageFragmentAdapter = new PageFragmentAdapter(getSupportFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        mViewPager.setAdapter(pageFragmentAdapter);
        // Runs after setAdapter so the tabs are built from the adapter's two page titles.
        tabLayout.setupWithViewPager(mViewPager);
    }

}
