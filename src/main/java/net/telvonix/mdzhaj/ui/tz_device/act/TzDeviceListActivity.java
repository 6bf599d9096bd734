/*
 * Shows a two-tab pager of device lists, with header actions for search, create and QR scan.
 * initView builds both tab fragments around one shared filter parameter object. Both tabs reload
 * with the current parameter when an activity result with request code 1 returns a new one, or
 * when a RefreshEvent is posted on the default EventBus. The EventBus registration made in
 * initView is undone in onDestroy.
 */
package net.telvonix.mdzhaj.ui.tz_device.act;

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
import net.telvonix.mdzhaj.ui.safe_manager.act.SearchActivity;
import net.telvonix.mdzhaj.ui.safe_manager.adapter.FragmentVpAdapter;
import net.telvonix.mdzhaj.ui.tz_device.fragment.TzDeviceItemFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class TzDeviceListActivity extends AbstractBaseActivity<PresenterImpl> {

    public static void start(Context context) {
        Intent starter = new Intent(context, TzDeviceListActivity.class);
        context.startActivity(starter);
    }

    @InjectView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @InjectView(R.id.tab_title)
    TabLayout tabTitle;
    @InjectView(R.id.vp_content)
    ViewPager vpContent;

    private List<Fragment> mFragments = new ArrayList<>();
    private TzDeviceItemFragment my, all;
    /**
     * Filter parameter given to both fragments. At start both receive the same instance;
     * onActivityResult later replaces it with the one returned in the result.
     */
    private TzDeviceItemFragment.InnerParam param;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_facilitied_list;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; onEvent receives RefreshEvent posts only
        // between the two calls.
        EventBus.getDefault().register(this);
        initHeader();
        // Title positions match mFragments: index 0 is my, index 1 is all.
        final String[] titles = new String[]{"我新建的", "全部"};
        param = new TzDeviceItemFragment.InnerParam();
        // A fragment is created only when its field is still null, but each call still appends to
        // mFragments.
        if (my == null) {
            my = TzDeviceItemFragment.newInstance(0, param);
        }
        mFragments.add(my);
        if (all == null) {
            all = TzDeviceItemFragment.newInstance(1, param);
        }
        mFragments.add(all);
        // FragmentVpAdapter gets titles and fragments in the same order, and setupWithViewPager
        // then builds the tabs from this adapter.
        vpContent.setAdapter(new FragmentVpAdapter(getSupportFragmentManager(), titles, mFragments));
        tabTitle.setupWithViewPager(vpContent);
    }

    private void initHeader() {
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("特种设备列表");
        // The end view holding the search, add and scan actions is inflated without a parent and
        // then attached to the header's right container.
        View endView = LayoutInflater.from(this).inflate(R.layout.layout_header_end_with_scan, null);
        headerLayout.getRightContainer().addView(endView);
        View actionSearch = endView.findViewById(R.id.dynamichome_rightcontainer_seach);
        View actionCreate = endView.findViewById(R.id.dynamichome_rightcontainer_add);
        View actionScan = endView.findViewById(R.id.action_scan);
        actionSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(ctx, SearchActivity.From.Device);
            }
        });
        actionCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TzDeviceInfoActivity.start(ctx, "TzDevice", "", 0);
            }
        });
        actionScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Modules.jumpUninationalQrScan(mActivity);
            }
        });
    }

    private static final int REQUEST_QR = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is handled; its "param" extra replaces the
        // shared parameter before both tabs reload.
        if (resultCode == RESULT_OK && requestCode == 1) {
            param = data.getParcelableExtra("param");
            refresh();
        }
    }

    /**
     * Relies on initView having created both fragments; passing the same parameter to each keeps
     * the two tabs filtered alike.
     */
    private void refresh() {
        my.refresh(param);
        all.refresh(param);
    }

    /**
     * EventBus delivers RefreshEvent posts to this method by its onEvent name; both tabs reload
     * with the parameter currently held.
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
