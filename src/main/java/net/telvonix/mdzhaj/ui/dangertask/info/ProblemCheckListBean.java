/*
 * Holds the problem-list response: a result string, a message and a list of RowsBean rows. The
 * activity parses the rows array into RowsBean objects with fastjson, lets the user edit them
 * through the setters, and reads the getters back to build the save payload. The check department,
 * checker, check type, danger level and danger type each appear as a pair, a code or id and a
 * display name.
 */
package net.telvonix.mdzhaj.ui.dangertask.info;

import java.util.List;

/**
 * 问题考核列表Bean
 */

public class ProblemCheckListBean {

    private String result;
    private String message;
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
     * The activity shows the name fields but sends only the code fields (…no, checkerid) plus
     * checkdate and dec when it saves.
     */
    public static class RowsBean {

        /**
         * id is never written into the payload that the activity submits.
         */
        private String id;
        private String problemno;
        private String checkdept;
        private String checkdeptno;
        private String checkerid;
        private String checker;
        /**
         * checkdate is the only field that must be filled in before the activity will submit.
         */
        private String checkdate;
        private String checktypeno;
        private String checktype;
        private String dnglevelno;
        private String dnglevel;
        private String dngtypeno;
        private String dngtype;
        /**
         * dec is free text, sent as "dec" with null turned into an empty string.
         */
        private String dec;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProblemno() {
            return problemno;
        }

        public void setProblemno(String problemno) {
            this.problemno = problemno;
        }

        public String getCheckdept() {
            return checkdept;
        }

        public void setCheckdept(String checkdept) {
            this.checkdept = checkdept;
        }

        public String getCheckdeptno() {
            return checkdeptno;
        }

        public void setCheckdeptno(String checkdeptno) {
            this.checkdeptno = checkdeptno;
        }

        public String getCheckerid() {
            return checkerid;
        }

        public void setCheckerid(String checkerid) {
            this.checkerid = checkerid;
        }

        public String getChecker() {
            return checker;
        }

        public void setChecker(String checker) {
            this.checker = checker;
        }

        public String getCheckdate() {
            return checkdate;
        }

        public void setCheckdate(String checkdate) {
            this.checkdate = checkdate;
        }

        public String getChecktypeno() {
            return checktypeno;
        }

        public void setChecktypeno(String checktypeno) {
            this.checktypeno = checktypeno;
        }

        public String getChecktype() {
            return checktype;
        }

        public void setChecktype(String checktype) {
            this.checktype = checktype;
        }

        public String getDnglevelno() {
            return dnglevelno;
        }

        public void setDnglevelno(String dnglevelno) {
            this.dnglevelno = dnglevelno;
        }

        public String getDnglevel() {
            return dnglevel;
        }

        public void setDnglevel(String dnglevel) {
            this.dnglevel = dnglevel;
        }

        public String getDngtypeno() {
            return dngtypeno;
        }

        public void setDngtypeno(String dngtypeno) {
            this.dngtypeno = dngtypeno;
        }

        public String getDngtype() {
            return dngtype;
        }

        public void setDngtype(String dngtype) {
            this.dngtype = dngtype;
        }

        public String getDec() {
            return dec;
        }

        public void setDec(String dec) {
            this.dec = dec;
        }
    }
}
