/*
 * Holds the parsed standard ticket list. types are subcategories that can be opened further, and
 * rows are ticket entries with the same key, number, task and check flag layout as the history
 * rows. The top-level lists and total are returned as parsed and may be null. The string getters
 * in both nested classes map null to an empty string.
 */
package net.telvonix.mdzhaj.ui.operate.add;

import java.util.List;

/**
 * getOperateStandardList 的返回：types 为典型票类型（可继续下钻），rows 为典型操作票。
 * isChecked 只在界面上使用，不来自服务端。
 */
public class OperateStandardListBean {

    private String result;
    private String total;//总条数
    /**
     * Null when the response has no types field, so callers must check before iterating.
     */
    private List<TypesBean> types;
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
        private String typename;//类型名称

        /**
         * An absent number reads as an empty string, so it cannot be told apart from a blank one.
         */
        public String getTypeno() {
            return typeno == null ? "" : typeno;
        }

        public void setTypeno(String typeno) {
            this.typeno = typeno;
        }

        public String getTypename() {
            return typename == null ? "" : typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }
    }

    /**
     * A separate class from the history RowsBean, so rows from the two lists cannot share one
     * typed list even though their fields match.
     */
    public static class RowsBean {
        private String operateNo;//典型票主键，导入时作为 importNo
        private String operateId;//典型票编号
        private String operateName;//操作任务
        /**
         * Set only on the client; false until setIsChecked is called.
         */
        private boolean isChecked;

        public String getOperateNo() {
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
