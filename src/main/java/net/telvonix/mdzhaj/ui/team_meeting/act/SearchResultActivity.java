/*
 * Shows search results by hosting a MeetingListFragment built from the type, InnerParam and origin
 * that start put into the intent.
 */
package net.telvonix.mdzhaj.ui.team_meeting.act;

import android.content.Context;
import android.content.Intent;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseActivity;
import net.telvonix.mdzhaj.ui.safe_manager.PresenterImpl;
import net.telvonix.mdzhaj.ui.team_meeting.fragment.InnerParam;
import net.telvonix.mdzhaj.ui.team_meeting.fragment.MeetingListFragment;

public class SearchResultActivity extends AbstractBaseActivity<PresenterImpl>{
    /**
     * The param is stored as a Parcelable extra and read back with getParcelableExtra; type is
     * stored as an int and from as a Serializable.
     */
    public static void start(Context ctx, int type, InnerParam param, MeetingFragmentPageActivity.From from) {
        Intent i = new Intent(ctx, SearchResultActivity.class);
        i.putExtra("type", type);
        i.putExtra("param", param);
        i.putExtra("from", from);
        ctx.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_meeting_result;
    }

    @Override
    protected void initView() {
        // The default of 1 matches the fallback used in SearchMeetingActivity.
        int type = getIntent().getIntExtra("type", 1);
        InnerParam param = getIntent().getParcelableExtra("param");
        MeetingFragmentPageActivity.From from = (MeetingFragmentPageActivity.From) getIntent().getSerializableExtra("from");
        // commitAllowingStateLoss lets the add go through even after state was saved. The fragment
        // is tagged "search_result", and a recreated screen keeps the one restored.
        if (getSupportFragmentManager().findFragmentByTag("search_result") != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, MeetingListFragment.newInstance(type, param, from), "search_result")
                .commitAllowingStateLoss();
    }
}
