package net.telvonix.mdzhaj.ui.team_meeting.entity;

import java.util.List;

import net.telvonix.mdzhaj.ui.view.bottom_pop.AbsWrapper;

/**
 * Reply of getMeetingTeamList: the teams a meeting search can be narrowed to. The rows go straight
 * into the bottom picker, which shows name and keeps value.
 */
public class TeamListEntity {
    private String result;  //接口返回信息
    private String message; //接口报错信息
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One option: name is shown, value is the code sent as teamNo (or stateNo for the state
     * options SearchMeetingActivity builds from field options).
     */
    public static class RowsBean extends AbsWrapper.AbsData {
        private String name; //班组名称
        private String value;//班组编号

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String getId() {
            return value;
        }

        @Override
        public String getTitle() {
            return name;
        }
    }
}
