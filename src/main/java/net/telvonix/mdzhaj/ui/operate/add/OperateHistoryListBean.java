/*
 * Holds the parsed history ticket list: the result flag, the total count as a string, and the
 * rows. Row getters turn null strings into empty ones. Each row also has a check flag, set through
 * setIsChecked and read by the list adapter to draw its checkbox.
 */
package net.telvonix.mdzhaj.ui.operate.add;

import java.util.List;

/**
 * getOperateHistoryList 的返回：历史操作票列表。
 * isChecked 只在界面上使用，不来自服务端。
 */
public class OperateHistoryListBean {

    private String result;
    /**
     * Kept as a string, so it must be parsed before it is used as a number.
     */
    private String total;//总条数
    /**
     * Null if the response has no rows field; unlike the row getters, getRows does not replace
     * null.
     */
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String operateNo;//操作票主键，导入时作为 importNo
        private String operateId;//操作票编号
        private String operateName;//操作任务
        /**
         * Defaults to false for every parsed row, so no row starts checked.
         */
        private boolean isChecked;

        public String getOperateNo() {
            // Null becomes an empty string, so callers can use the value without a null check.
            return operateNo == null ? "" : operateNo;
        }

        public void setOperateNo(String operateNo) {
            this.operateNo = operateNo;
        }

        public String getOperateId() {
            return operateId == null ? "" : operateId;
        }

        public void setOperateId(String operateId) {
            this.operateId = operateId;
        }

        public String getOperateName() {
            return operateName == null ? "" : operateName;
        }

        public void setOperateName(String operateName) {
            this.operateName = operateName;
        }

        public boolean getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }
}
