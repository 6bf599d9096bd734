/*
 * Models one page of the special device list reply: result, msg, a total row count and this page's
 * rows. Each row gives a device's key, code, name, responsible department and responsible person.
 * The string getters return fields as stored, so any of them can be null, and only getRows
 * substitutes a value.
 */
package net.telvonix.mdzhaj.ui.tz_device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the special device list (getSpecDeviceList). getRows never returns null, so a reply
 * without rows appends nothing.
 */
public class DeviceListEntity {

    private String result;
    private String msg;
    private int total;
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotal() {
        // A primitive int, so an absent total reads as 0.
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        // The substitute list is created fresh on each call and not kept, so anything added to it
        // while rows is null is lost. Attach a list with setRows.
        return rows == null ? new ArrayList<RowsBean>() : rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One device row; pkValue is the key TzDeviceInfoActivity loads.
     */
    public static class RowsBean {
        private String pkValue;
        private String TZ_ID;   // 编码
        private String TZ_NAM;  // 名称
        /**
         * Only the department number is carried here, with no name field beside it, unlike the
         * responsible person.
         */
        private String PLA_NO;  // 责任部门
        private String FZUSR_ID;// 责任人
        private String FZUSR_NAM;

        public String getPkValue() {
            return pkValue;
        }

        public void setPkValue(String pkValue) {
            this.pkValue = pkValue;
        }

        public String getTZ_ID() {
            return TZ_ID;
        }

        public void setTZ_ID(String TZ_ID) {
            this.TZ_ID = TZ_ID;
        }

        public String getTZ_NAM() {
            return TZ_NAM;
        }

        public void setTZ_NAM(String TZ_NAM) {
            this.TZ_NAM = TZ_NAM;
        }

        public String getPLA_NO() {
            return PLA_NO;
        }

        public void setPLA_NO(String PLA_NO) {
            this.PLA_NO = PLA_NO;
        }

        public String getFZUSR_ID() {
            return FZUSR_ID;
        }

        public void setFZUSR_ID(String FZUSR_ID) {
            this.FZUSR_ID = FZUSR_ID;
        }

        public String getFZUSR_NAM() {
            return FZUSR_NAM;
        }

        public void setFZUSR_NAM(String FZUSR_NAM) {
            this.FZUSR_NAM = FZUSR_NAM;
        }
    }
}
