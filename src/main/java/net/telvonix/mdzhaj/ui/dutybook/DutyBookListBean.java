/*
 * Holds the duty-book list response, with field names matching the server's json so a JSON mapper
 * can fill them. Each getter replaces a null field with a default: strings become "", and getRows
 * creates an empty list and stores it. Callers can therefore read any field without null checks.
 * RowsBean holds one duty book from the rows array.
 */
package net.telvonix.mdzhaj.ui.dutybook;

import java.util.ArrayList;
import java.util.List;

/**
 * 责任书列表（getDutyBookList）。字段名与服务端的 json 相同，getter 不返回 null。
 */
public class DutyBookListBean {
    /**
     * The total arrives as a string, so a missing value reads as "" rather than 0.
     */
    private String total;//总条数
    private List<RowsBean> rows;//本页数据

    public String getTotal() {
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        // The new list is kept in the field, so items added through the returned list stay in the
        // bean and later calls return the same list.
        if (rows == null) {
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    /**
     * Passing null is allowed; the next getRows call then creates a fresh empty list.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一份责任书。dutyno 为单号，打开详情时传递。
     */
    public static class RowsBean {
        private String dutyno;//责任书编号
        private String orgname;//责任单位
        private String status;//状态
        private String level;//责任书级别
        private String time;//签订时间
        private String checker;//考核人
        private String bechecker;//被考核人
        private String checkorg;//考核单位

        public String getDutyno() {
            // Like every RowsBean getter, this returns "" for a missing value, so list rows can
            // set text without checking for null.
            return dutyno == null ? "" : dutyno;
        }

        public void setDutyno(String dutyno) {
            this.dutyno = dutyno;
        }

        public String getOrgname() {
            return orgname == null ? "" : orgname;
        }

        public void setOrgname(String orgname) {
            this.orgname = orgname;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLevel() {
            return level == null ? "" : level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getTime() {
            return time == null ? "" : time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getChecker() {
            return checker == null ? "" : checker;
        }

        public void setChecker(String checker) {
            this.checker = checker;
        }

        public String getBechecker() {
            return bechecker == null ? "" : bechecker;
        }

        public void setBechecker(String bechecker) {
            this.bechecker = bechecker;
        }

        public String getCheckorg() {
            return checkorg == null ? "" : checkorg;
        }

        public void setCheckorg(String checkorg) {
            this.checkorg = checkorg;
        }
    }
}
