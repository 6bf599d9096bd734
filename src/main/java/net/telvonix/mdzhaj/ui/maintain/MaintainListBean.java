/*
 * Holds one row of the maintenance record list as plain strings, one getter and setter per field.
 * Unlike the other reply beans here, no getter replaces null, so a field missing from the reply
 * reads back as null.
 */
package net.telvonix.mdzhaj.ui.maintain;

/**
 * 维修保养记录列表（getMaintainRecordList 的返回），RowsBean 为 rows 中的一行。
 */
public class MaintainListBean {

    public static class RowsBean {
        private String pkValue;//记录主键
        private String elcname;//设备台账
        private String maintaindate;//保养日期
        private String maintainer;//保养人
        private String content;//维修保养内容
        /**
         * The getter returns the stored text unchanged, so a caller must check it for null before
         * splitting the code and name at the "|"; nothing in this class splits it.
         */
        private String status;//流程状态，格式为 编号|名称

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

        public String getMaintaindate() {
            return maintaindate;
        }

        public void setMaintaindate(String maintaindate) {
            this.maintaindate = maintaindate;
        }

        public String getMaintainer() {
            return maintainer;
        }

        public void setMaintainer(String maintainer) {
            this.maintainer = maintainer;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
