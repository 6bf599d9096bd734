/*
 * Models one page of handle records: result and message report the request outcome, total gives
 * the full record count, and rows holds the records on this page. Getters return "" for missing
 * strings, and getRows creates and keeps an empty list when none was set.
 */
package net.telvonix.mdzhaj.ui.handlerecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理记录列表（getHandleRecordList）的返回：rows 为当前页的记录，total 为总条数。
 * getter 不返回 null。
 */
public class HandleRecordListBean {

    private String result;
    private String message;
    /**
     * total is an int, so an absent value leaves it at 0. It counts all matching records, so it
     * can be larger than rows.size() when only one page comes back.
     */
    private int total;//总条数
    private List<RowsBean> rows;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        // The empty list is stored in the field, so later calls return the same instance and items
        // added to it stay part of the bean.
        if (rows == null) {
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    /**
     * Keeps the given reference; passing null makes the next getRows call replace it with a new
     * empty list.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条处理记录，pkValue 为主键；status 为 "流程状态编号|流程状态名称"。
     */
    public static class RowsBean {

        /**
         * Like every field here, pkValue reads as "" when absent, so callers see "" rather than
         * null for a record with no key.
         */
        private String pkValue;//主键
        private String elcname;//设备名称
        private String location;//位置
        private String problem;//存在问题
        private String dutyer;//责任人
        private String checkdate;//检查日期
        private String plandate;//计划完成时间
        private String status;//流程状态（编号|名称）

        public String getPkValue() {
            return pkValue == null ? "" : pkValue;
        }

        public void setPkValue(String pkValue) {
            this.pkValue = pkValue;
        }

        public String getElcname() {
            return elcname == null ? "" : elcname;
        }

        public void setElcname(String elcname) {
            this.elcname = elcname;
        }

        public String getLocation() {
            return location == null ? "" : location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getProblem() {
            return problem == null ? "" : problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getDutyer() {
            return dutyer == null ? "" : dutyer;
        }

        public void setDutyer(String dutyer) {
            this.dutyer = dutyer;
        }

        public String getCheckdate() {
            return checkdate == null ? "" : checkdate;
        }

        public void setCheckdate(String checkdate) {
            this.checkdate = checkdate;
        }

        public String getPlandate() {
            return plandate == null ? "" : plandate;
        }

        public void setPlandate(String plandate) {
            this.plandate = plandate;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
