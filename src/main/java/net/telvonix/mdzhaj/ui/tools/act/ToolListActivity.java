/*
 * Lists tools in two tabs, "created by me" and "all", each a ToolItemFragment sharing one
 * InnerParam filter. The header adds search, create and QR scan actions. Both tabs reload with the
 * current filter when a RefreshEvent arrives, such as after a save in ToolInfoActivity, or when a
 * filter result with request code 1 returns a new InnerParam.
 */
package net.telvonix.mdzhaj.ui.tools.act;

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
import net.telvonix.mdzhaj.ui.safe_manager.RefreshEvent;
import net.telvonix.mdzhaj.ui.safe_manager.act.SearchActivity;
import net.telvonix.mdzhaj.ui.safe_manager.adapter.FragmentVpAdapter;
import net.telvonix.mdzhaj.ui.tools.ToolPresenter;
import net.telvonix.mdzhaj.ui.tools.fragment.ToolItemFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class ToolListActivity extends AbstractBaseActivity<ToolPresenter> {
    private static final int REQUEST_QR = 2;
    @InjectView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @InjectView(R.id.tab_title)
    TabLayout tabTitle;
    @InjectView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * One filter object is given to both fragments; onActivityResult replaces it with the returned
     * one before refreshing.
     */
    private ToolItemFragment.InnerParam param;//筛选条件
    private List<Fragment> mFragments = new ArrayList<>();
    private ToolItemFragment my;
    private ToolItemFragment all;

    public static void start(Context context) {
        Intent starter = new Intent(context, ToolListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_facilitied_list;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        initHeader();
        // Titles must line up with the order the fragments are added to mFragments below.
        String[] titles = new String[]{"我新建的", "全部"};

        param = new ToolItemFragment.InnerParam();

        if (my == null) {
            // Index 0 and 1 pick the "created by me" and "all" listings.
            my = ToolItemFragment.newInstance(0, param);
        }
        mFragments.add(my);

        if (all == null) {
            all = ToolItemFragment.newInstance(1, param);
        }
        mFragments.add(all);

        vpContent.setAdapter(new FragmentVpAdapter(getSupportFragmentManager(), titles, mFragments));
        tabTitle.setupWithViewPager(vpContent);
    }

    private void initHeader() {
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("工器具列表");
        View endView = LayoutInflater.from(this).inflate(R.layout.layout_header_end_with_scan, null);
        headerLayout.getRightContainer().addView(endView);
        View actionSearch = endView.findViewById(R.id.dynamichome_rightcontainer_seach);
        View actionCreate = endView.findViewById(R.id.dynamichome_rightcontainer_add);
        View actionScan = endView.findViewById(R.id.action_scan);

        actionSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(ctx, SearchActivity.From.Tool);
            }
        });
        actionCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This literal equals ToolInfoActivity.CREATE_STATE, so the form opens in create
                // mode; the empty code and type 0 make it editable.
                ToolInfoActivity.start(ctx, "Tool_Info", "", 0);
            }
        });
        actionScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Modules.jumpUninationalQrScan(mActivity);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned "param" extra becomes the new shared filter, and both tabs are re-queried
        // with it.
        if (resultCode == RESULT_OK && requestCode == 1) {
            param = data.getParcelableExtra("param");
            my.refresh(param);
            all.refresh(param);
        }
    }


    private void refresh() {
        my.refresh(param);
        all.refresh(param);
    }

    /**
     * Called through EventBus while registered between initView and onDestroy.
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
