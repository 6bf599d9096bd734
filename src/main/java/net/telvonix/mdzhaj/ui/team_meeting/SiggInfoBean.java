package net.telvonix.mdzhaj.ui.team_meeting;

import java.util.List;

/**
 * Reply of getMeetingAttendanceInfo: rows are the participants with their sign state,
 * AttendanceInfo the counts per state. SignInfoActivity parses the two arrays separately.
 */
public class SiggInfoBean {

    private String result;
    private List<RowsBean> rows;//签到信息
    private List<InfoBean> AttendanceInfo;//参加情况

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public List<InfoBean> getAttendanceInfo() {
        return AttendanceInfo;
    }

    public void setAttendanceInfo(List<InfoBean> attendanceInfo) {
        AttendanceInfo = attendanceInfo;
    }

    /**
     * One participant. The state name is shown, the state number is what updateSignInfo sends.
     */
    public static class RowsBean {
        private String joinPersonNo;//参会人编号
        private String joinPersonName;//参会人
        private String signState;//签到状态
        private String signStateNo;//签到状态编号

        public String getJoinPersonNo() {
            return joinPersonNo;
        }

        public void setJoinPersonNo(String joinPersonNo) {
            this.joinPersonNo = joinPersonNo;
        }

        public String getJoinPersonName() {
            return joinPersonName;
        }

        public void setJoinPersonName(String joinPersonName) {
            this.joinPersonName = joinPersonName;
        }

        public String getSignState() {
            return signState;
        }

        public void setSignState(String signState) {
            this.signState = signState;
        }

        public String getSignStateNo() {
            return signStateNo;
        }

        public void setSignStateNo(String signStateNo) {
            this.signStateNo = signStateNo;
        }
    }

    /**
     * One line of the attendance statistics, e.g. 应到 10 or 请假 1.
     */
    public static class InfoBean {
        private String name;//统计项
        private String num;//人数

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
