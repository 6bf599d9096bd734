/*
 * Holds a parsed check-record list reply: a result, the total count as text, and rows of records.
 * Unlike the stock-count bean, the getters here return fields unchanged, so any of them, rows
 * included, may be null when the reply leaves it out.
 */
package net.telvonix.mdzhaj.ui.checkrecord;

import java.util.List;

/**
 * getCheckRecordList 的返回：检查记录列表。
 * status 为 "编号|名称" 形式，列表点击时用 SplitUtil 拆成 flowSta 和 flowStaNam。
 */
public class CheckRecordListBean {

    private String result;
    private String total;//总条数
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTotal() {
        // Returns the text as sent, possibly null; Integer.parseInt throws on null, so check
        // before parsing.
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        // Returns null when the reply had no rows, so callers must check before iterating or
        // handing it to an adapter.
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One check-record row; every field is a string as sent by the server and may be null.
     */
    public static class RowsBean {
        private String pkValue;//检查记录主键
        private String elcname;//设备名称
        private String typename;//检查类型
        private String checker;//检查人
        private String checkdate;//检查日期
        private String status;//流程状态

        public String getPkValue() {
            return pkValue;
        }

        public void setPkValue(String pkValue) {
            this.pkValue = pkValue;
        }

        public String getElcname() {
            return elcname;
        }

        public void setElcname(String elcname) {
            this.elcname = elcname;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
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

        public String getStatus() {
            // Returned whole, in its combined form; only callers that split it get the code and
            // the name separately.
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
