/*
 * Shows the meetings of one category as two tabbed lists, the user's own meetings and all
 * meetings; the category is the From value passed in the launching intent. Both list fragments
 * share one InnerParam filter. A filter returned with request code 1 replaces it and refreshes
 * both lists, and any RefreshEvent posted on EventBus refreshes both with the current one. The
 * header's title and create button follow From, while its search button opens search for the
 * current tab and its scan button opens a QR scan. EventBus registration in initView is undone in
 * onDestroy.
 */
package net.telvonix.mdzhaj.ui.team_meeting.act;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.InjectView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseActivity;
import net.telvonix.mdzhaj.ui.safe_manager.RefreshEvent;
import net.telvonix.mdzhaj.ui.safe_manager.adapter.FragmentVpAdapter;
import net.telvonix.mdzhaj.ui.safe_manager.entity.CommonAddEntity;
import net.telvonix.mdzhaj.ui.team_meeting.MeetingContract;
import net.telvonix.mdzhaj.ui.team_meeting.MeetingPresenter;
import net.telvonix.mdzhaj.ui.team_meeting.fragment.AbstractBaseMeetingFragment;
import net.telvonix.mdzhaj.ui.team_meeting.fragment.InnerParam;
import net.telvonix.mdzhaj.ui.team_meeting.fragment.MeetingListFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.Utils;

public class MeetingFragmentPageActivity  extends AbstractBaseActivity<MeetingPresenter>  implements MeetingContract.AddView{

    private static final int REQUEST_QR = 2;

    @InjectView(R.id.headerLayout)
    HeaderLayout headerLayout;

    @InjectView(R.id.tab_title)
    TabLayout tabTitle;
    @InjectView(R.id.vp_content)
    ViewPager vpContent;

    private List<AbstractBaseMeetingFragment> mFragments = new ArrayList<>();
    private InnerParam param;

    private  MeetingListFragment my;
    private  MeetingListFragment all;

    private From from;

    @Override
    public void onAddMeetingCallBack(boolean isSuccess, CommonAddEntity entity) {
        // On failure the toast shows the message carried by the returned entity.
        if(isSuccess){
            showToast("加入会议成功");
        } else{
            showToast(entity.getMsg());
        }
    }

    /**
     * The From value travels as a serializable extra and is read back in initParam. Without it,
     * from is null, the title falls back to the last label and the create button does nothing.
     */
    public static void start(Context context, From from){
        Intent starter = new Intent(context, MeetingFragmentPageActivity.class);
        starter.putExtra("from",from);
        context.startActivity(starter);
    }

    @Override
    protected void initParam() {
        super.initParam();
        from = (From) getIntent().getSerializableExtra("from");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_facilitied_list;
    }
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        final String dirPath = Environment.getExternalStorageDirectory().getPath() + "/Sep";
        Utils.isExist(dirPath);
        initHeader();
        String[] title = {"我的会议", "全部"};

        //我的
        param = new InnerParam();
        // Fragments are added in the same order as title, so tab 0 holds the user's meetings and
        // tab 1 all meetings. Both fragments receive the same param instance.
        mFragments.add(my = MeetingListFragment.newInstance(0, param,from));
        mFragments.add(all = MeetingListFragment.newInstance(1, param,from));
        vpContent.setAdapter(new FragmentVpAdapter(getSupportFragmentManager(), title, mFragments));
        tabTitle.setupWithViewPager(vpContent);//让tabTitle跟viewpager联动


    }

    private void initHeader() {
        headerLayout.showLeftBackButton();
        // BeforeMeeting, WorkMeeting and AfterMeeting each map to their own title; SafeMeeting and
        // any other value get the last label.
        headerLayout.showTitle(from == From.BeforeMeeting ? "班前会议" : from == From.WorkMeeting?"工前会议":from == From.AfterMeeting?"班后会议" :"安全活动");
        View end = LayoutInflater.from(this).inflate(R.layout.layout_header_end_with_scan, null);
        headerLayout.getRightContainer().addView(end);
        View actionSearch = end.findViewById(R.id.dynamichome_rightcontainer_seach);
        View actionCreate = end.findViewById(R.id.dynamichome_rightcontainer_add);
        View actionScan = end.findViewById(R.id.action_scan);
        actionSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab index, 0 or 1, is passed so the search matches the tab being
                // viewed.
                SearchMeetingActivity.start(ctx, tabTitle.getSelectedTabPosition(), from);
            }
        });
        actionCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each From value opens its own info screen, with the value's name as the
                // argument. The checks are independent, so at most one matches.
                if(from == From.BeforeMeeting) {
                    BeforeMeetingInfoActivity.start(ctx, "BeforeMeeting");
                }
                if(from == From.WorkMeeting) {
                    WorkMeetingInfoActivity.start(ctx, "WorkMeeting");
                }
                if(from == From.AfterMeeting) {
                    AfterMeetingInfoActivity.start(ctx, "AfterMeeting");
                }
                if(from == From.SafeMeeting){
                    SafeMeetingInfoActivity.start(ctx, "SafeMeeting");
                }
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
        // Only a successful result with request code 1 is handled. Its "param" extra replaces the
        // shared filter before both lists refresh.
        if(resultCode == RESULT_OK && requestCode == 1) {
            param = data.getParcelableExtra("param");
            refresh();
        }
    }

    /**
     * Both fragments are refreshed with the current param, so the two tabs use the same filter.
     */
    private void refresh() {
        my.refresh(param);
        all.refresh(param);
    }

    /**
     * EventBus delivers RefreshEvent here through the onEvent method name, on the posting thread,
     * while the activity is registered. The refresh reuses the current filter.
     */
    public void onEvent(RefreshEvent refreshEvent) {
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and calling a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The enum is Serializable so a value can be put into the intent extra and read back.
     */
    public enum From implements Serializable {
        BeforeMeeting, WorkMeeting, AfterMeeting,SafeMeeting;
    }
}
