/*
 * Shows one tab of paged meeting lists with pull-to-refresh and load-more. The `from` value picks
 * which of four presenter queries runs and which detail screen a tap opens. refresh resets to page
 * 1 with new filters, and loadMore asks for the next page with the stored filters. The shared
 * callback then replaces or appends rows, re-enables or stops load-more, and rolls the page back
 * on failure. Rows are any IData, rendered by the nested adapter as labeled lines with grey
 * labels.
 */
package net.telvonix.mdzhaj.ui.team_meeting.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseListAdapter;
import net.telvonix.mdzhaj.ui.team_meeting.MeetingContract;
import net.telvonix.mdzhaj.ui.team_meeting.MeetingPresenter;
import net.telvonix.mdzhaj.ui.team_meeting.act.AfterMeetingInfoActivity;
import net.telvonix.mdzhaj.ui.team_meeting.act.BeforeMeetingInfoActivity;
import net.telvonix.mdzhaj.ui.team_meeting.act.MeetingFragmentPageActivity;
import net.telvonix.mdzhaj.ui.team_meeting.act.SafeMeetingInfoActivity;
import net.telvonix.mdzhaj.ui.team_meeting.act.WorkMeetingInfoActivity;
import net.telvonix.mdzhaj.ui.team_meeting.entity.MeetingListEntity;
import net.telvonix.mdzhaj.ui.view.DefaultEmptyView;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ToastUtil;

public class MeetingListFragment extends AbstractBaseMeetingFragment<MeetingPresenter> implements MeetingContract.MeetingListView {
    /**
     * Static so the static nested adapter can read it. It is shared by every instance of this
     * fragment, and whichever instance last ran initParam sets it for all of them.
     */
    private static MeetingFragmentPageActivity.From from;
    private XListView lvContent;
    private ThisAdapter mAdapter;
    private List<IData> mDataList = new ArrayList<>();
    /**
     * Pages are numbered from 1, and limit rows are requested per page.
     */
    private int page = 1;
    private final int limit = 20;
    private InnerParam mParam;
    /**
     * Defaults to 1 when the argument is absent, and is passed unchanged to every presenter query.
     */
    private int type;

    public MeetingListFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are used rather than constructor fields because they survive when the system
     * recreates the fragment. The keys must match those read in initParam.
     */
    public static MeetingListFragment newInstance(int type, InnerParam mParam, MeetingFragmentPageActivity.From from) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("mParam", mParam);
        args.putSerializable("from", from);
        MeetingListFragment fragment = new MeetingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initParam() {
        super.initParam();
        // The fragment must be built with newInstance. Built with the empty constructor and no
        // arguments, getArguments() is null here and this line throws.
        type = getArguments().getInt("type", 1);
        mParam = getArguments().getParcelable("mParam");
        from = (MeetingFragmentPageActivity.From) getArguments().getSerializable("from");
        // Falling back to an empty filter means presenter calls never get a null param.
        if (mParam == null) {
            mParam = new InnerParam();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    protected void initView(View view) {
        lvContent = (XListView) view.findViewById(R.id.lv_content);
        DefaultEmptyView emptyView = (DefaultEmptyView) view.findViewById(R.id.emptyView);
        lvContent.setPullRefreshEnable(true);
        // Load-more starts enabled, and the callback turns it off once the total is reached.
        lvContent.setPullLoadEnable(true);
        mAdapter = new ThisAdapter(ctx, mDataList);
        lvContent.setAdapter(mAdapter);
        lvContent.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        // Pull-to-refresh also comes through here. It reuses the stored mParam, so filters set by
        // a later refresh(param) are kept.
        refresh(mParam);
    }

    @Override
    public void refresh(InnerParam param) {
        mParam = param;
        page = 1;
        if (from == MeetingFragmentPageActivity.From.BeforeMeeting) {
            mPresenter.getBeforeMeetingList(page, limit, type, param);
        } else if (from == MeetingFragmentPageActivity.From.WorkMeeting) {
            mPresenter.getWorkMeetingList(page, limit, type, param);
        } else if (from == MeetingFragmentPageActivity.From.AfterMeeting) {
            mPresenter.getAfterMeetingList(page, limit, type, param);
        } else if (from == MeetingFragmentPageActivity.From.SafeMeeting) {
            mPresenter.getSafeMeetingList(page, limit, type, param);
        }
    }

    /**
     * The page is raised before the request. On failure the callback lowers it again, so the next
     * attempt asks for the same page: a failed page 3 returns page to 2.
     */
    private void loadMore() {
        page++;
        if (from == MeetingFragmentPageActivity.From.BeforeMeeting) {
            mPresenter.getBeforeMeetingList(page, limit, type, mParam);
        } else if (from == MeetingFragmentPageActivity.From.WorkMeeting) {
            mPresenter.getWorkMeetingList(page, limit, type, mParam);
        } else if (from == MeetingFragmentPageActivity.From.AfterMeeting) {
            mPresenter.getAfterMeetingList(page, limit, type, mParam);
        } else if (from == MeetingFragmentPageActivity.From.SafeMeeting) {
            mPresenter.getSafeMeetingList(page, limit, type, mParam);
        }
    }

    @Override
    protected void initAction() {
        super.initAction();
        lvContent.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is offset by one for the list header
                IData rowsBean = mDataList.get(position - 1);
                // The row key is all the detail screen receives; the screen opened depends on
                // from.
                if (rowsBean != null) {
                    if (from == MeetingFragmentPageActivity.From.BeforeMeeting) {
                        BeforeMeetingInfoActivity.start(ctx, rowsBean.getPkvalue());
                    } else if (from == MeetingFragmentPageActivity.From.WorkMeeting) {
                        WorkMeetingInfoActivity.start(ctx, rowsBean.getPkvalue());
                    } else if (from == MeetingFragmentPageActivity.From.AfterMeeting) {
                        AfterMeetingInfoActivity.start(ctx, rowsBean.getPkvalue());
                    } else if (from == MeetingFragmentPageActivity.From.SafeMeeting) {
                        SafeMeetingInfoActivity.start(ctx, rowsBean.getPkvalue());
                    }
                }
            }
        });
    }


    @Override
    public void onGetMeetingListCallBack(boolean success, MeetingListEntity entity) {
        lvContent.stopLoadMore();
        lvContent.stopRefresh();
        if (success) {
            // Only a first-page result replaces the list; later pages are appended.
            if (page == 1) {
                mDataList.clear();
            }
            mDataList.addAll(entity.getRows());
            mAdapter.notifyDataSetChanged();
            // Load-more stays on while total exceeds page*limit. For example, with total 45, page
            // 2 gives 40, so it stays on; page 3 gives 60, so it turns off.
            lvContent.setPullLoadEnable(entity.getTotal() <= page * limit ? false : true);
        } else {
            // The page never drops below 1. The message is read from entity, so a failed call
            // still has to pass a non-null entity.
            if (page > 1) page--;
            ToastUtil.shortToast(ctx, entity.getMessage());
        }
    }

    /**
     * Static, so it keeps no reference to a fragment instance; it reads the static from to pick
     * the leader label.
     */
    static class ThisAdapter extends AbstractBaseListAdapter<IData, ThisViewHolder> {

        ThisAdapter(Context ctx, List<IData> datas) {
            super(ctx, R.layout.item_meeting_list, datas);
        }

        @Override
        protected ThisViewHolder onCreateViewHolder(View convertView) {
            return new ThisViewHolder(convertView);
        }

        @Override
        protected void onBindView(ThisViewHolder viewHolder, IData item, int position) {
            SpannableString content = new SpannableString("");
            content = new SpannableString(String.format(Locale.CHINA, "班组名称: %s", item.getTeamName()));
            SpannableString deptName = new SpannableString(String.format(Locale.CHINA, "部门名称: %s", item.getDeptName()));
            SpannableString state = new SpannableString(String.format(Locale.CHINA, "会议状态: %s", item.getState()));
            SpannableString content1;
            if (from == MeetingFragmentPageActivity.From.WorkMeeting) {
                content1 = new SpannableString(String.format(Locale.CHINA, "工作负责人: %s", item.getTeamLeader()));
            } else {
                content1 = new SpannableString(String.format(Locale.CHINA, "班组长　: %s", item.getTeamLeader()));
            }
            SpannableString content2 = new SpannableString(String.format(Locale.CHINA, "召开地点: %s", item.getMeetingSpace()));
            SpannableString content3 = new SpannableString(String.format(Locale.CHINA, "召开时间: %s", item.getMetingTime()));

            int length = 5;
            content.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            content1.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            content2.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            content3.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            deptName.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            state.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            viewHolder.tvContent.setText(content);//班组名称
            viewHolder.tvContent1.setText(content1);//工作负责人/班组长
            viewHolder.tvContent2.setText(content2);//召开地点
            viewHolder.tvContent3.setText(content3);//召开时间
            viewHolder.tv_deptName.setText(deptName);//部门名称
            viewHolder.tv_state.setText(state);//会议状态


        }
    }

    /**
     * Row contract the adapter reads. getPkvalue drives click navigation, and the other getters
     * fill the six text lines.
     */
    public interface IData {

        String getTeamName();

        String getTeamLeader();

        String getMetingTime();

        String getMeetingSpace();

        String getPkvalue();

        String getState();

        String getDeptName();
    }

    /**
     * Looks up the six TextViews once for each inflated item_meeting_list row. An id missing from
     * that layout leaves its field null, and binding then throws.
     */
    static class ThisViewHolder extends AbstractBaseListAdapter.BaseViewHolder {
        public TextView tvContent;
        public TextView tvContent1;
        public TextView tvContent2;
        public TextView tvContent3;
        public TextView tv_deptName;
        public TextView tv_state;

        ThisViewHolder(View view) {
            super(view);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvContent1 = (TextView) view.findViewById(R.id.tv_content1);
            tvContent2 = (TextView) view.findViewById(R.id.tv_content2);
            tvContent3 = (TextView) view.findViewById(R.id.tv_content3);
            tv_deptName = (TextView) view.findViewById(R.id.tv_deptName);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
        }
    }
}
