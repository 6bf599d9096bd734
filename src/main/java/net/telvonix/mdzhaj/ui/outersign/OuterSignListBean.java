/*
 * Models an attendance list response in which every getter returns a non-null value. Strings fall
 * back to an empty string, and getRows creates and stores an empty list the first time it finds
 * none. Each record row holds its key, person, department, sign time, status and note as strings,
 * with the same null handling.
 */
package net.telvonix.mdzhaj.ui.outersign;

import java.util.ArrayList;
import java.util.List;

/**
 * 某日某类型的考勤记录（getAttendanceList）：rows 为各人员的签到情况。getter 不返回 null。
 */
public class OuterSignListBean {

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
        if (rows == null) {
            // The new list is stored, so later calls return the same instance and items added to
            // it stay in the bean.
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    /**
     * Accepts null; the next getRows call then replaces it with an empty list.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条考勤记录。pkvalue 为主键，填写情况说明时传回；dsc 为已填写的情况说明。
     */
    public static class RowsBean {

        /**
         * Reads as an empty string when absent, so a caller that sends it back cannot tell missing
         * from blank.
         */
        private String pkvalue;//主键
        private String username;//人员
        private String deptname;//部门
        /**
         * Kept as the server's text and never parsed as a time here.
         */
        private String signtime;//签到时间
        private String status;//考勤状态
        private String dsc;//情况说明

        public String getPkvalue() {
            return pkvalue == null ? "" : pkvalue;
        }

        public void setPkvalue(String pkvalue) {
            this.pkvalue = pkvalue;
        }

        public String getUsername() {
            return username == null ? "" : username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getDeptname() {
            return deptname == null ? "" : deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }

        public String getSigntime() {
            return signtime == null ? "" : signtime;
        }

        public void setSigntime(String signtime) {
            this.signtime = signtime;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDsc() {
            return dsc == null ? "" : dsc;
        }

        public void setDsc(String dsc) {
            this.dsc = dsc;
        }
    }
}
