/*
 * Hosts the three defect lists (to-do, mine, followed) in a ViewPager tied to a RadioGroup, plus a
 * header button that opens DefectCreateActivity. Tabs and pages stay in step both ways: a tab
 * check moves the pager and a swipe checks the matching tab. The two static fields let other
 * screens ask for a page switch and a reload. onResume consumes the request once, and onCreate
 * clears it so a fresh open always starts on the to-do page.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 缺陷管理：待办、我的、我的关注三个列表页，与标签一一对应。
 */
public class DefectListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * 其他界面（如新建缺陷保存后）置为 true，下次回到本界面时切到 index 页并刷新各列表。
     */
    public static boolean isneedRefresh = false;
    /**
     * 需要显示的页：0 待办，1 我的，2 我的关注。
     */
    public static int index = 0;

    private ViewPager mViewPager;
    private RadioGroup tabGroup;
    private DefectFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_list_layout);
        // 新打开时从待办开始，之前留下的刷新标记不再需要
        isneedRefresh = false;
        index = 0;
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle(R.string.defect_list);
        headerLayout.showLeftBackButton();
        headerLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DefectListActivity.this, DefectCreateActivity.class));
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.defect_viewpager);
        // 三页都保留，切换标签时不重建列表
        mViewPager.setOffscreenPageLimit(2);
        adapter = new DefectFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe checks the matching tab, which fires onCheckedChanged and sets the same
                // page again.
                tabGroup.check(getTabId(position));
            }
        });

        tabGroup = (RadioGroup) findViewById(R.id.defect_list_radiogroup);
        tabGroup.setOnCheckedChangeListener(this);
        // The listener is attached first, so this initial check also selects page 0.
        tabGroup.check(R.id.defect_list_tab_wait);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isneedRefresh) {
            // Cleared before the reloads, so the next resume does nothing unless another screen
            // sets it again.
            isneedRefresh = false;
            mViewPager.setCurrentItem(index);
            // Each page the adapter returns is reloaded from page 1. A fragment whose view is not
            // created yet skips the request and loads when its view is made.
            for (int i = 0; i < adapter.getCount(); i++) {
                ((DefectListFragment) adapter.getItem(i)).onRefresh();
            }
        }
    }

    /**
     * 页下标对应的标签，与 onCheckedChanged 中的对应关系一致。
     */
    private int getTabId(int position) {
        switch (position) {
            case 1:
                return R.id.defect_list_tab_my;
            case 2:
                return R.id.defect_list_tab_attention;
            default:
                // Any position other than 1 or 2 falls back to the to-do tab.
                return R.id.defect_list_tab_wait;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.defect_list_tab_wait:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.defect_list_tab_my:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.defect_list_tab_attention:
                mViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }
}
