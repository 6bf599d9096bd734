/*
 * Collects meeting search criteria and opens SearchResultActivity with them. The criteria are a
 * date range, a team, a department and a state. Team choices arrive from the presenter through
 * onGetMeetingTeamListCallBack into cstParentList. State choices come from a field-option request
 * that is converted into stateParentList. Both lists are only appended to, and each is shown in a
 * bottom popup that writes the pick into a value view. The department comes back from
 * PlaCrwListActivity through onActivityResult. Selected codes live in view tags and the visible
 * names in view text, and the search button reads the tags.
 */
package net.telvonix.mdzhaj.ui.team_meeting.act;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.form.DateKVWidget;
import com.example.form.KVWidget;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseActivity;
import net.telvonix.mdzhaj.ui.team_meeting.MeetingContract;
import net.telvonix.mdzhaj.ui.team_meeting.MeetingPresenter;
import net.telvonix.mdzhaj.ui.team_meeting.entity.TeamListEntity;
import net.telvonix.mdzhaj.ui.team_meeting.fragment.InnerParam;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.bottom_pop.BottomPopupHelper;
import net.telvonix.mdzhaj.ui.workbill_std.pla.PlaCrwListActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * Implements MeetingTeamListView so the presenter can hand the team list back to this screen.
 */
public class SearchMeetingActivity extends AbstractBaseActivity<MeetingPresenter> implements MeetingContract.MeetingTeamListView {
    public static final int REQUEST_CODE = 0x01;
    private HeaderLayout headerLayout;
    private DateKVWidget kvwStartTime;
    private DateKVWidget kvwEndTime;
    private KVWidget kvwTeam;
    private KVWidget kvw_dept;
    private KVWidget kvw_state;
    private TextView actionSearch;
    /**
     * Request code for the department picker; onActivityResult acts only on this code.
     */
    private static final int REQUEST_DEPART = 0x02;

    /**
     * Team options for the popup, filled by onGetMeetingTeamListCallBack; until the response
     * arrives the list is empty and the popup has nothing to offer.
     */
    public List<TeamListEntity.RowsBean> cstParentList = new ArrayList<>();
    /**
     * State options built in setFieldOptionData; they use the same RowsBean type as teams so one
     * popup helper serves both.
     */
    public List<TeamListEntity.RowsBean> stateParentList = new ArrayList<>();

    /**
     * The "type" and "from" extras are read back unchanged when the search button passes them on
     * to SearchResultActivity.
     */
    public static void start(Context ctx, int type, MeetingFragmentPageActivity.From from) {
        Intent i = new Intent(ctx, SearchMeetingActivity.class);
        i.putExtra("type", type);
        i.putExtra("from", from);
        ctx.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_meeting;
    }

    @Override
    protected void initView() {
        headerLayout= (HeaderLayout) findViewById(R.id.headerLayout);
        // The right text acts as the clear button; its click listener checks for this same label
        // before clearing anything.
        headerLayout.isShowRightText(true);
        headerLayout.setRightText("清空");
        kvwStartTime= (DateKVWidget) findViewById(R.id.kvw_startTitme);
        kvwEndTime= (DateKVWidget) findViewById(R.id.kvw_endTitme);
        kvwTeam= (KVWidget) findViewById(R.id.kvw_team);
        kvw_dept= (KVWidget) findViewById(R.id.kvw_dept);
        kvw_state= (KVWidget) findViewById(R.id.kvw_state);
        actionSearch= (TextView) findViewById(R.id.actionSearch);


    }

    @Override
    protected void initData() {
        super.initData();
        // The two requests run independently and each fills its own list, so the order in which
        // they answer does not matter.
        mPresenter.getMeetingTeamList();
        getFieldOption();
    }

    @Override
    protected void initAction() {
        super.initAction();
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags are reset as well as text because the search reads codes from tags;
                // clearing only the text would still send the old codes. The two dates have no tag
                // and only their text is reset.
                if ("清空".equals(headerLayout.getRightText())){
                    kvwStartTime.getValueView().setText("");
                    kvwEndTime.getValueView().setText("");
                    kvwTeam.getValueView().setText("");
                    kvwTeam.getValueView().setTag("");
                    kvw_dept.getValueView().setText("");
                    kvw_dept.getValueView().setTag("");
                    kvw_state.getValueView().setText("");
                    kvw_state.getValueView().setTag("");
                }
            }
        });
        kvwTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the value view so a pick can be written straight into it; the
                // search later reads that view's tag.
                BottomPopupHelper.showSingleCheckedBottomPopup(
                        getSupportFragmentManager(), cstParentList, "选择班组",
                        kvwTeam.getValueView());
            }
        });
        kvw_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomPopupHelper.showSingleCheckedBottomPopup(
                        getSupportFragmentManager(), stateParentList, "选择状态",
                        kvw_state.getValueView());
            }
        });
        kvw_dept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the department picker for a result under REQUEST_DEPART.
                PlaCrwListActivity.jumpPlaCrwListActivity(SearchMeetingActivity.this, REQUEST_DEPART, "",
                        true, "pla", "", "");
            }
        });
        actionSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InnerParam param = new InnerParam();
                param.startTime = kvwStartTime.getValue();
                param.endTime = kvwEndTime.getValue();
                // Team, department and state are taken from the view tags, not the shown names;
                // the dates come from getValue.
                param.teamNo = (String) kvwTeam.getValueView().getTag();
                param.deptNo = (String) kvw_dept.getValueView().getTag();
                param.stateNo = (String) kvw_state.getValueView().getTag();
                // A missing "type" extra falls back to 1.
                SearchResultActivity.start(ctx, getIntent().getIntExtra("type", 1), param,
                        (MeetingFragmentPageActivity.From) getIntent().getSerializableExtra("from"));

            }
        });
    }

    @Override
    public void onGetMeetingTeamListCallBack(boolean isSuc, TeamListEntity Entity) {
        if (isSuc) {
            // Rows are added to, not swapped for, whatever the list already holds.
            if (Entity != null && Entity.getRows() != null)
                cstParentList.addAll(Entity.getRows());
        } else {
            showToast(Entity.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_DEPART:
                    // The picker returns a list of NameValueBean under "data". Only its first
                    // entry is used: the name becomes the shown text and the value becomes the tag
                    // that the search reads.
                    ArrayList<NameValueBean> list = (ArrayList<NameValueBean>) data.getSerializableExtra("data");
                    kvw_dept.setValue(list.get(0).getName());
                    kvw_dept.setValueViewTag(list.get(0).getValue());
                    break;
            }
        }
    }

    private void getFieldOption() {
        // Asks for a single option set. An error is shown as a toast and leaves stateParentList
        // empty.
        ActionRequestUtil.getFieldOption(new String[]{"RMMTMNGMST"}, new String[]{"VALID_STA"},
                new ParseCallback<FieldOptionBean>() {

                    @Override
                    public void complete(Exception error, FieldOptionBean fieldOptionBean) {
                        if (error != null){
                            toast(error.getMessage());
                        }else {
                            setFieldOptionData(fieldOptionBean);
                        }
                    }
                });
    }

    private void setFieldOptionData(FieldOptionBean fieldOptionBean) {
        // Only the first element of fields is read, matching the one field code requested; a null
        // or empty list leaves stateParentList unchanged.
        ArrayList<NameValueBean> observedNameBean = fieldOptionBean.fields[0];
        if (observedNameBean != null && observedNameBean.size() > 0) {
            for (int i = 0; i < observedNameBean.size(); i++) {
                // Each name/value pair is copied into a RowsBean so states can use the same popup
                // as teams.
                TeamListEntity.RowsBean bean = new TeamListEntity.RowsBean();
                bean.setName(observedNameBean.get(i).getName());
                bean.setValue(observedNameBean.get(i).getValue());
                stateParentList.add(bean);
            }
        }
    }

}
