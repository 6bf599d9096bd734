/*
 * Holds one page of entrance applications: an outer result, the total count as text and the rows
 * of that page. Text getters at both levels return empty strings for null, while getRows returns
 * the stored list, which may be null.
 */
package net.telvonix.mdzhaj.ui.admission_application.list;

import java.util.List;

/**
 * 访客入场申请列表bean（getEqidemicEntranceList 的返回）
 *
 * total 为总条数，列表据此判断是否还能加载更多；rows 为当前页数据。
 */
public class ApplicationListBean {

    private String result;
    private String total;//总条数
    private List<RowsBean> rows;

    /**
     * result has the same guard, so comparing it with a success value needs no null check.
     */
    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTotal() {
        // Comes back empty when the key is missing, so parsing it as an integer needs a guard for
        // the empty case.
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Null when the reply has no rows key, so check it before iterating.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 列表中的一条申请，getter 返回 "" 而不是 null。
     */
    public static class RowsBean {
        private String entranceno;//申请编号
        private String enuserid;//申请人ID
        private String enusername;//申请人
        private String role;//角色
        private String applyTime;//申请时间
        private String eqidemic;//所属疫情
        /**
         * Shown as given; the bean does not split or translate it.
         */
        private String status;//状态

        public String getEntranceno() {
            return entranceno == null ? "" : entranceno;
        }

        public void setEntranceno(String entranceno) {
            this.entranceno = entranceno;
        }

        public String getEnuserid() {
            return enuserid == null ? "" : enuserid;
        }

        public void setEnuserid(String enuserid) {
            this.enuserid = enuserid;
        }

        public String getEnusername() {
            return enusername == null ? "" : enusername;
        }

        public void setEnusername(String enusername) {
            this.enusername = enusername;
        }

        public String getRole() {
            return role == null ? "" : role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getApplyTime() {
            return applyTime == null ? "" : applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public String getEqidemic() {
            return eqidemic == null ? "" : eqidemic;
        }

        public void setEqidemic(String eqidemic) {
            this.eqidemic = eqidemic;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }
}
