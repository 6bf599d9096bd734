/*
 * Holds a parsed stock-count list reply. The total record count is kept as text, and each RowsBean
 * stands for one count sheet.
 */
package net.telvonix.mdzhaj.ui.check.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘点单列表：result、message、total 和 rows，字段均为字符串。
 * status 为 "0" 的盘点单尚未提交，可以删除。getter 不返回 null。
 */
public class CheckListBean {

    private String result;
    private String message;
    /**
     * Kept as text. getTotal returns "" when it is absent, and Integer.parseInt("") throws
     * NumberFormatException, so check it before parsing.
     */
    private String total;//总条数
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

    public String getTotal() {
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        // A null rows field yields a new empty list on each call that is not stored, so adding to
        // it does not change the bean.
        return rows == null ? new ArrayList<RowsBean>() : rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一张盘点单。
     */
    public static class RowsBean {

        /**
         * checkno and checkid are separate values, so keep the key and the displayed number apart
         * when building requests.
         */
        private String checkno;//盘点单主键
        private String checkid;//盘点单号
        private String checkdate;//盘点日期
        private String status;//状态，0 为未提交
        private String houseno;//仓库编号
        private String housename;//仓库
        private String username;//盘点人

        public String getCheckno() {
            return checkno == null ? "" : checkno;
        }

        public void setCheckno(String checkno) {
            this.checkno = checkno;
        }

        public String getCheckid() {
            return checkid == null ? "" : checkid;
        }

        public void setCheckid(String checkid) {
            this.checkid = checkid;
        }

        public String getCheckdate() {
            return checkdate == null ? "" : checkdate;
        }

        public void setCheckdate(String checkdate) {
            this.checkdate = checkdate;
        }

        /**
         * Returns "" when missing, so "0".equals(getStatus()) is false for a sheet whose status
         * the reply left out.
         */
        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getHouseno() {
            return houseno == null ? "" : houseno;
        }

        public void setHouseno(String houseno) {
            this.houseno = houseno;
        }

        public String getHousename() {
            return housename == null ? "" : housename;
        }

        public void setHousename(String housename) {
            this.housename = housename;
        }

        public String getUsername() {
            return username == null ? "" : username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
