/*
 * Holds one level of a logical-device tree returned by the server: the device types below the
 * current node, which can be opened further, and the logical devices at that level. Every string
 * getter maps a missing field to an empty string.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import java.util.List;

/**
 * getLogicDeviceList 的返回：types 为设备类型（可继续下钻），rows 为逻辑设备。
 * isChecked 只在界面上使用，不来自服务端。
 */
public class NewElcListBean {

    /**
     * Both lists stay null when the server omits them. Unlike the string getters, these getters do
     * not replace null.
     */
    private List<TypesBean> types;
    private List<RowsBean> rows;

    public List<TypesBean> getTypes() {
        return types;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class TypesBean {
        private String typeno;//类型编号
        private String typenam;//类型名称
        /**
         * Defaults to false, so freshly parsed entries always start unchecked.
         */
        private boolean isChecked;

        public String getTypeno() {
            return typeno == null ? "" : typeno;
        }

        public void setTypeno(String typeno) {
            this.typeno = typeno;
        }

        public String getTypenam() {
            return typenam == null ? "" : typenam;
        }

        public void setTypenam(String typenam) {
            this.typenam = typenam;
        }

        public boolean getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }

    /**
     * Same shape as TypesBean, but for a logical device rather than a device type.
     */
    public static class RowsBean {
        private String elcno;//逻辑设备编号
        private String elename;//逻辑设备名称
        private boolean isChecked;

        public String getElcno() {
            return elcno == null ? "" : elcno;
        }

        public void setElcno(String elcno) {
            this.elcno = elcno;
        }

        public String getElename() {
            return elename == null ? "" : elename;
        }

        public void setElename(String elename) {
            this.elename = elename;
        }

        public boolean getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }
}
