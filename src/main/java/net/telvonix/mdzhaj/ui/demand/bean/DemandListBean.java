/*
 * Holds one page of demand list results: the status strings result and message, a total count kept
 * as text, and the rows of RowsBean summaries. Values move in and out only through the paired
 * getters and setters, with no checks or conversion, so every field reads as null until its setter
 * runs.
 */
package net.telvonix.mdzhaj.ui.demand.bean;

import java.util.List;

public class DemandListBean {

    /**
     * Status of the response as text; no value is interpreted here.
     */
    private String result;
    private String message;
    /**
     * Count kept as a String, so any numeric use needs a parse that can fail on empty or
     * non-numeric text.
     */
    private String total;
    /**
     * Stays null, not empty, until setRows is called, so callers that iterate it meet null first.
     */
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

        private String demandid;
        private String demandno;
        /**
         * flowsta holds the state code and flowstanam its display name; they are set separately
         * and nothing keeps them in step.
         */
        private String flowsta;
        private String flowstanam;
        private String usernam;
        private String demandtime;
        private String demandtypnam;
        private String demanddesc;
        private String todono;
        private String status;

        public String getDemandno() {
            return demandno;
        }

        public void setDemandno(String demandno) {
            this.demandno = demandno;
        }

        public String getDemandid() {
            return demandid;
        }

        public void setDemandid(String demandid) {
            this.demandid = demandid;
        }

        public String getFlowsta() {
            return flowsta;
        }

        public void setFlowsta(String flowsta) {
            this.flowsta = flowsta;
        }

        public String getFlowstanam() {
            return flowstanam;
        }

        public void setFlowstanam(String flowstanam) {
            this.flowstanam = flowstanam;
        }

        public String getUsernam() {
            return usernam;
        }

        public void setUsernam(String usernam) {
            this.usernam = usernam;
        }

        public String getDemandtime() {
            return demandtime;
        }

        public void setDemandtime(String demandtime) {
            this.demandtime = demandtime;
        }

        public String getDemandtypnam() {
            return demandtypnam;
        }

        public void setDemandtypnam(String demandtypnam) {
            this.demandtypnam = demandtypnam;
        }

        public String getDemanddesc() {
            return demanddesc;
        }

        public void setDemanddesc(String demanddesc) {
            this.demanddesc = demanddesc;
        }

        public String getTodono() {
            return todono;
        }

        public void setTodono(String todono) {
            this.todono = todono;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }
}
