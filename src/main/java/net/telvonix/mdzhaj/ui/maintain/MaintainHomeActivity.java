/*
 * Sets up the maintenance list screen: a header with a back button and an add button that opens
 * MaintainInfoActivity with no extras, and two MaintainListFragment pages in a ViewPager tied to a
 * TabLayout. Each page is built from a query type string, "0" or "1", and takes its title from
 * titles at the same index. The order of pages, fragments and titles must change together.
 */
package net.telvonix.mdzhaj.ui.maintain;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.TabLayoutAdapter;

/***
 * 维修保养列表
 */
public class MaintainHomeActivity extends BaseActivity {
    /**
     * 与下面的 Fragment 按下标对应：第 0 页 queryTyp 为 "0"，第 1 页为 "1"。
     */
    private static final String[] titles = new String[]{"待我处理", "我的记录"};

    /**
     * Header bar, given its back button, title and add button in initView.
     */
    private HeaderLayout headerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_home);

        initView();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("维修保养列表");
        headerLayout.showLeftBackButton();
        headerLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不带 pkValue 打开即为新建
                Intent intent = new Intent(MaintainHomeActivity.this, MaintainInfoActivity.class);
                startActivity(intent);
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);

        // The fragments are built once here, and the adapter receives this list together with the
        // titles.
        List<Fragment> fragments = new ArrayList<>();
        // Index 0 of this list pairs with titles[0] in TabLayoutAdapter, so the "0" page carries
        // the first title.
        fragments.add(MaintainListFragment.newInstance("0"));
        fragments.add(MaintainListFragment.newInstance("1"));

        // 两页都保留，切换标签时不重建 Fragment
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), Arrays.asList(titles), fragments));
        // 必须在 setAdapter 之后，标签才能取到标题
        tabLayout.setupWithViewPager(mViewPager);
    }

}
