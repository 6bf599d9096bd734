/*
 * Holds a demand list response for one material, where every getter turns an absent value into an
 * empty string or an empty list, so readers need no null checks. Setters store values as given,
 * nulls included. Each RowsBean is one demand plan line.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

import java.util.ArrayList;
import java.util.List;

/**
 * 某物料的需求列表：result、message、total 和 rows，字段均为字符串。getter 不返回 null。
 */
public class MaterialDemandListBean {

    private String result;
    private String message;
    /**
     * Kept as a string, so callers needing a count must parse it; an absent value reads as "", not
     * 0.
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
        // A null field yields a new empty list on each call, and that list is not stored, so
        // adding to it leaves the bean unchanged; use setRows to keep rows.
        return rows == null ? new ArrayList<RowsBean>() : rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条需求计划中该物料的申请。
     */
    public static class RowsBean {

        private String demandno;//需求计划主键
        private String demandid;//需求计划单号
        private String usernam;//申请人
        private String demanddeptnam;//需求部门
        private String demand;//申请数量

        public String getDemandno() {
            return demandno == null ? "" : demandno;
        }

        public void setDemandno(String demandno) {
            this.demandno = demandno;
        }

        public String getDemandid() {
            return demandid == null ? "" : demandid;
        }

        public void setDemandid(String demandid) {
            this.demandid = demandid;
        }

        public String getUsernam() {
            return usernam == null ? "" : usernam;
        }

        public void setUsernam(String usernam) {
            this.usernam = usernam;
        }

        public String getDemanddeptnam() {
            return demanddeptnam == null ? "" : demanddeptnam;
        }

        public void setDemanddeptnam(String demanddeptnam) {
            this.demanddeptnam = demanddeptnam;
        }

        public String getDemand() {
            return demand == null ? "" : demand;
        }

        public void setDemand(String demand) {
            this.demand = demand;
        }
    }
}
