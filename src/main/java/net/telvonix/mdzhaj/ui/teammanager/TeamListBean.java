/*
 * Holds a parsed team list reply: result and msg strings plus a rows list of team number and name
 * pairs. Every getter turns a missing value into an empty string or an empty list.
 */
package net.telvonix.mdzhaj.ui.teammanager;

import java.util.ArrayList;
import java.util.List;

/**
 * 班组列表（getTeamList）的返回，rows 为按关键字筛选后的全部班组。getter 不返回 null。
 */
public class TeamListBean {

    private String result;
    private String msg;
    private List<RowsBean> rows;

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<RowsBean> getRows() {
        // The empty list is stored in the field, so items a caller adds to the returned list stay
        // in this object.
        if (rows == null) {
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一个班组，teamno 为打开班组档案时的编号。
     */
    public static class RowsBean {

        private String teamno;//班组编号
        private String teamname;//班组名称

        public String getTeamno() {
            return teamno == null ? "" : teamno;
        }

        public void setTeamno(String teamno) {
            this.teamno = teamno;
        }

        public String getTeamname() {
            return teamname == null ? "" : teamname;
        }

        public void setTeamname(String teamname) {
            this.teamname = teamname;
        }
    }
}
