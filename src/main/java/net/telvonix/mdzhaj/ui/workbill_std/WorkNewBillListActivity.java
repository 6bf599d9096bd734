/*
 * Shows work bills in three swipeable tabs, each a WorkNewBillListFragment built with the same
 * table name, program id and bill type taken from the launching Intent, plus a query type chosen
 * by page position. The RadioGroup and the ViewPager are kept in step both ways: checking a button
 * moves the pager, and swiping checks the matching button. The header's add icon opens
 * WorkBillInfoActivity with no entity. The activity registers itself on the default EventBus in
 * onCreate and unregisters in onDestroy, so FlowSubmitEvent posts reach onEventMainThread only
 * while it is alive.
 */
package net.telvonix.mdzhaj.ui.workbill_std;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.greenrobot.event.EventBus;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.workbill_std.info.WorkBillInfoActivity;

public class WorkNewBillListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private ViewPager mViewPager;
    private RadioGroup tabGroup;
    private FragmentManager manager;
    /**
     * Indexed by pager position, so page 0 gets "0", page 1 gets "1" and page 2 gets "2"; its
     * length must match the adapter's count of 3.
     */
    private String[] queryTyps = new String[]{"0", "1","2"};
    private ImageView addImage;
    private String tblNam;
    private String billTyp;
    private String pgmId;

    /**
     * Builds the only Intent this screen reads; all three extras are plain strings, and a null or
     * empty billTyp falls back to the default title in initView.
     */
    public static void jumpWorkBillListActivity(Context mContext, String billTyp ,String tblNam,String pgmId) {
        Intent intent = new Intent(mContext, WorkNewBillListActivity.class);
        intent.putExtra("tblNam", tblNam);
        intent.putExtra("billTyp", billTyp);
        intent.putExtra("pgmId", pgmId);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_workbill_list);
        // The extras must be read before initView, because the title, the add button and every
        // fragment's arguments are built from these fields.
        tblNam = getIntent().getStringExtra("tblNam");
        billTyp = getIntent().getStringExtra("billTyp");
        pgmId = getIntent().getStringExtra("pgmId");
        initView();
    }

    private void initView() {

        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        // An empty or missing bill type shows the fixed title; otherwise the bill type is suffixed
        // with the list label.
        headerLayout.showTitle(TextUtils.isEmpty(billTyp) ? "工作票列表" : billTyp + "列表");
        headerLayout.showLeftBackButton();
        addImage = (ImageView) headerLayout.findViewById(R.id.right_im);
        addImage.setImageResource(R.drawable.eventhome_add_icon);
        addImage.setVisibility(View.VISIBLE);
        addImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Passing null as the entity opens the info screen for a new bill rather than an
                // existing row.
                WorkBillInfoActivity.jumpWorkBillStdInfoActivity(mActivity,tblNam,pgmId,billTyp,null);
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // With three pages, a limit of 2 keeps every fragment attached, so swiping between tabs
        // does not recreate their views.
        mViewPager.setOffscreenPageLimit(2);
        manager = getSupportFragmentManager();
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(manager) {

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getItem(int position) {

                WorkNewBillListFragment workbillDutyFragment = new WorkNewBillListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tblNam", tblNam);
                bundle.putString("pgmId", pgmId);
                bundle.putString("billTyp", billTyp);
                bundle.putString("queryTyp", queryTyps[position]);
                workbillDutyFragment.setArguments(bundle);
                return workbillDutyFragment;
            }
        };

        mViewPager.setAdapter(adapter);
        // This listener is a field initialised when the object is built, so it is already non-null
        // here, before onCreate runs.
        mViewPager.setOnPageChangeListener(onPageChangeListener);


        // The tab group is looked up after the adapter is set; onPageSelected reads tabGroup, so
        // no page change may fire before this assignment.
        tabGroup = (RadioGroup) findViewById(R.id.defect_tab);
        tabGroup.setOnCheckedChangeListener(this);
        RadioButton radioButton = (RadioButton) findViewById(R.id.defect_task);
        // Clicking the first button checks it, which runs onCheckedChanged and selects page 0, so
        // the first tab starts checked.
        radioButton.performClick();
    }

    /**
     * Maps pages to buttons as 0 to defect_task, 1 to workbill_duty and 2 to defect_mecreate, the
     * inverse of onCheckedChanged; checking an already-checked button makes no further change, so
     * the two listeners settle.
     */
    ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    tabGroup.check(R.id.defect_task);
                    break;
                case 1:
                    tabGroup.check(R.id.workbill_duty);
                    break;
                case 2:
                    tabGroup.check(R.id.defect_mecreate);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each FlowSubmitEvent; it finds the fragment whose index in the
     * manager's list equals the current pager item.
     */
    public void onEventMainThread(FlowSubmitEvent event) {
        int currentItem = mViewPager.getCurrentItem();
        if (manager.getFragments() != null) {
            for (int i = 0; i < manager.getFragments().size(); i++) {
                if (i == currentItem) {
                    WorkNewBillListFragment fragment = (WorkNewBillListFragment) manager.getFragments().get(i);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Button ids map to pages 0, 1 and 2 in the order defect_task, workbill_duty,
        // defect_mecreate, matching queryTyps so each tab shows its query type.
        switch (checkedId) {
            case R.id.defect_task:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.defect_mecreate:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.workbill_duty:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
