/*
 * Adapts one meeting row to MeetingListFragment.IData so the fragment's adapter can render it.
 * Each interface getter returns one public field unchanged.
 */
package net.telvonix.mdzhaj.ui.team_meeting.entity.sub;

import net.telvonix.mdzhaj.ui.team_meeting.fragment.MeetingListFragment;

public class MeetingItemEntity implements MeetingListFragment.IData {

    public String teamName;
    public String deptName;
    public String teamLeader;
    public String meetingTime;
    public String meetingSpace;
    public String meetingState;
    /**
     * The list fragment passes this key to the detail screen it opens when the row is tapped.
     */
    public String pkvalue;


    @Override
    public String getTeamName() {
        return teamName;
    }

    @Override
    public String getTeamLeader() {
        return teamLeader;
    }

    @Override
    public String getMetingTime() {
        return meetingTime;
    }

    @Override
    public String getMeetingSpace() {
        return meetingSpace;
    }

    @Override
    public String getPkvalue() {
        return pkvalue;
    }

    @Override
    public String getState() {
        return meetingState;
    }

    @Override
    public String getDeptName() {
        return deptName;
    }
}
