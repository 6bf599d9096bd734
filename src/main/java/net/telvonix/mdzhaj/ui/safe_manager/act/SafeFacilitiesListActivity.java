/*
 * Shows safety facilities in two tabs, "created by me" and "all", each a
 * SafeFacilitiesItemFragment in a ViewPager linked to a TabLayout. Header buttons open the search,
 * create and QR-scan screens. A search result or a posted RefreshEvent makes both tabs reload with
 * the same shared filter parameter. The activity registers with EventBus in initView and
 * unregisters in onDestroy.
 */
package net.telvonix.mdzhaj.ui.safe_manager.act;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.InjectView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseActivity;
import net.telvonix.mdzhaj.ui.safe_manager.PresenterImpl;
import net.telvonix.mdzhaj.ui.safe_manager.RefreshEvent;
import net.telvonix.mdzhaj.ui.safe_manager.adapter.FragmentVpAdapter;
import net.telvonix.mdzhaj.ui.safe_manager.fragment.SafeFacilitiesItemFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 安全设施列表
 */

public class SafeFacilitiesListActivity extends AbstractBaseActivity<PresenterImpl> {
    public static void start(Context context) {
        Intent starter = new Intent(context, SafeFacilitiesListActivity.class);
        context.startActivity(starter);
    }

    @InjectView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @InjectView(R.id.tab_title)
    TabLayout tabTitle;
    @InjectView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * The tab order here must match the titles array: index 0 is the own-items tab and index 1 the
     * all-items tab.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * The filter handed to both fragments on refresh; after initView it holds the instance given
     * to the "all" fragment, and a search result replaces it.
     */
    private SafeFacilitiesItemFragment.InnerParam param;
    private SafeFacilitiesItemFragment my;
    private SafeFacilitiesItemFragment all;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_facilitied_list;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        initHeader();

        String[] titles = {"我新建的", "全部"};
        // Type 0 and type 1 passed to newInstance tell the two tabs apart, and each tab gets a
        // fresh InnerParam.
        if (my == null) {
            my = SafeFacilitiesItemFragment.newInstance(0, param = new SafeFacilitiesItemFragment.InnerParam());
        }
        mFragments.add(my);
        if (all == null) {
            all = SafeFacilitiesItemFragment.newInstance(1, param = new SafeFacilitiesItemFragment.InnerParam());
        }
        mFragments.add(all);
        FragmentVpAdapter fragmentVpAdapter = new FragmentVpAdapter(getSupportFragmentManager(), titles, mFragments);
        vpContent.setAdapter(fragmentVpAdapter);

        // Called after setAdapter so the tabs are built from the adapter's pages and titles.
        tabTitle.setupWithViewPager(vpContent);
    }

    private void initHeader() {
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("安全设施列表");


        // The header-end layout supplies the search, add and scan buttons; it is inflated without
        // a parent and then added to the header's right container.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_header_end_with_scan, null);
        headerLayout.getRightContainer().addView(view);

        View actionSearch = view.findViewById(R.id.dynamichome_rightcontainer_seach);
        View actionCreate = view.findViewById(R.id.dynamichome_rightcontainer_add);
        View actionScan = view.findViewById(R.id.action_scan);
        actionSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(ctx, SearchActivity.From.SafeFacilities);
            }
        });

        actionCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafeFacilitiesInfoActivity.start(ctx, "Safe_Facilities", "", 0);
            }
        });

        actionScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Modules.jumpUninationalQrScan(mActivity);
            }
        });
    }

    //扫描结果
    private static final int REQUEST_QR = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from SearchActivity, started with its REQUEST_CODE of 1, carry a new filter
        // under the "param" extra.
        if (resultCode == RESULT_OK && requestCode == SearchActivity.REQUEST_CODE) {
            param = data.getParcelableExtra("param");
            refresh();
        }
    }

    /**
     * Both fragments get the same param object, so a search filters both tabs alike.
     */
    private void refresh() {
        my.refresh(param);
        all.refresh(param);

    }

    /**
     * EventBus calls this method by its onEvent name for each posted RefreshEvent while the
     * activity is registered.
     */
    public void onEvent(RefreshEvent event) {
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
