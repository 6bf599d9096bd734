/*
 * Holds a parsed list of safety equipment ledger rows, with the total count as text. The getters
 * return fields unchanged, so any of them may be null. Only RowsBean implements Serializable, so a
 * single row can travel in an Intent while the outer reply cannot.
 */
package net.telvonix.mdzhaj.ui.checkrecord;

import java.io.Serializable;
import java.util.List;

/**
 * getSafeProElcList 的返回：安保设备台账列表。
 * 选中的一行以 "item" 放进 Intent 带回，所以 RowsBean 可序列化。isChecked 只在界面上使用。
 */
public class SafeElcListBean {

    private String result;
    private String total;//总条数
    /**
     * May be null when the reply has no rows; callers check before iterating.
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

    /**
     * Every field is a String or a boolean, so a row put into an Intent extra and read back is a
     * copy with the same values. isChecked is copied too, because it is not transient.
     */
    public static class RowsBean implements Serializable {
        private String elcno;//设备主键
        private String elcid;//设备编号
        private String elcname;//设备名称
        private String typename;//设备类型
        private String model;//型号
        private String location;//安装位置
        private String deptname;//所属部门
        private String dutyer;//责任人
        private String cycle;//检查周期（天），整数字符串
        /**
         * Starts false for each new row and is changed by the screen through setIsChecked.
         */
        private boolean isChecked;

        public String getElcno() {
            // Returned as sent; a missing key leaves it null.
            return elcno;
        }

        public void setElcno(String elcno) {
            this.elcno = elcno;
        }

        public String getElcid() {
            return elcid;
        }

        public void setElcid(String elcid) {
            this.elcid = elcid;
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

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }

        public String getDutyer() {
            return dutyer;
        }

        public void setDutyer(String dutyer) {
            this.dutyer = dutyer;
        }

        public String getCycle() {
            // Returned as text. "30" parses to 30 days with Integer.parseInt, while null or ""
            // throws NumberFormatException.
            return cycle;
        }

        public void setCycle(String cycle) {
            this.cycle = cycle;
        }

        public boolean getIsChecked() {
            // The same flag that travels with the row in the Intent, so the receiving side sees
            // the checked state the sender had.
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }
}
