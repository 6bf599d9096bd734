/*
 * Holds the decoded response of the safe-goal list request: a result code, a message, the total
 * count kept as text, and one page of goal rows. Every string getter turns a null field into an
 * empty string. getRows creates and keeps an empty list the first time it finds none. Together
 * these let callers read any field or iterate the rows without null checks, even when the server
 * left keys out.
 */
package net.telvonix.mdzhaj.ui.safegoal.list;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全目标列表（getSafeGoalList）。列表页只解析 rows（RowsBean）和 total。
 */
public class SafeGoalListBean {

    private String result;
    private String message;
    /**
     * Kept as text rather than a number, so callers must parse it themselves; when absent,
     * getTotal returns an empty string, on which Integer.parseInt throws NumberFormatException.
     */
    private String total; //总条数
    private List<RowsBean> rows;

    /**
     * Setters store whatever they are given, including null; only the getters apply the
     * empty-string fallback.
     */
    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTotal() {
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * The new list is stored in the field, so later calls return the same instance and items added
     * through it stay in this bean.
     */
    public List<RowsBean> getRows() {
        if (rows == null) {
            rows = new ArrayList<>();
        }
        return rows;
    }

    /**
     * Null is accepted here; the next getRows call replaces it with a fresh, stored empty list.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 列表中的一个安全目标
     */
    public static class RowsBean {
        private String goalno; //目标主键
        private String goalname; //目标名称
        private String statusno; //状态编号，01为新建
        private String status; //状态名称
        private String overtime; //是否超期，0为超期
        private String year; //年度
        private String level; //目标级别
        private String frequency; //检查频率
        private String builderid; //创建人
        private String dutyerid;
        private String dutyer; //责任人

        /**
         * Each getter in this row maps a null field to an empty string, so a row missing any key
         * can still be bound to views directly.
         */
        public String getGoalno() {
            return goalno == null ? "" : goalno;
        }

        public void setGoalno(String goalno) {
            this.goalno = goalno;
        }

        public String getGoalname() {
            return goalname == null ? "" : goalname;
        }

        public void setGoalname(String goalname) {
            this.goalname = goalname;
        }

        /**
         * Compare against this value rather than the field, since a missing status number reads as
         * an empty string and never as null.
         */
        public String getStatusno() {
            return statusno == null ? "" : statusno;
        }

        public void setStatusno(String statusno) {
            this.statusno = statusno;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * An absent flag reads as an empty string, which matches neither of its documented values,
         * so code testing it should treat that case on its own.
         */
        public String getOvertime() {
            return overtime == null ? "" : overtime;
        }

        public void setOvertime(String overtime) {
            this.overtime = overtime;
        }

        public String getYear() {
            return year == null ? "" : year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getLevel() {
            return level == null ? "" : level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getFrequency() {
            return frequency == null ? "" : frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public String getBuilderid() {
            return builderid == null ? "" : builderid;
        }

        public void setBuilderid(String builderid) {
            this.builderid = builderid;
        }

        public String getDutyerid() {
            return dutyerid == null ? "" : dutyerid;
        }

        public void setDutyerid(String dutyerid) {
            this.dutyerid = dutyerid;
        }

        public String getDutyer() {
            return dutyer == null ? "" : dutyer;
        }

        public void setDutyer(String dutyer) {
            this.dutyer = dutyer;
        }
    }
}
