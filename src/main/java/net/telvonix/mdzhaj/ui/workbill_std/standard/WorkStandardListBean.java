/*
 * Maps the standard-ticket list reply: result and total as strings, plus rows, each holding a key,
 * a number and content. Row getters replace null with an empty string so list cells can bind them
 * directly. The outer getters return fields as stored and can give null.
 */
package net.telvonix.mdzhaj.ui.workbill_std.standard;

import java.util.List;

/**
 * getStandardWorkBillList 的返回：rows 为标准工作票。isChecked 只在界面上使用，不来自服务端。
 */
public class WorkStandardListBean {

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
        private String workno;//标准票主键，导入时作为 importNo
        private String workid;//标准票编号
        private String workcontent;//工作内容
        private boolean isChecked;

        /**
         * Callers never receive null here: a row the server sent without workno yields "" instead.
         */
        public String getWorkno() {
            return workno == null ? "" : workno;
        }

        public void setWorkno(String workno) {
            this.workno = workno;
        }

        public String getWorkid() {
            return workid == null ? "" : workid;
        }

        public void setWorkid(String workid) {
            this.workid = workid;
        }

        public String getWorkcontent() {
            return workcontent == null ? "" : workcontent;
        }

        public void setWorkcontent(String workcontent) {
            this.workcontent = workcontent;
        }

        /**
         * isChecked is a primitive, so it starts false on every parsed row and survives only as
         * long as that row object does.
         */
        public boolean getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }
}
