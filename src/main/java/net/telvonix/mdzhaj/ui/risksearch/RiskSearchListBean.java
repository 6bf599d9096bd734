/*
 * Models one page of the risk list reply: a result string, a message in msg, the total count and
 * the page's rows. getRows creates and stores an empty list on first read if none was set, so
 * later reads and any items added share one list. Each RowsBean holds the text fields of one risk;
 * setters store values unchanged and getters turn null into "".
 */
package net.telvonix.mdzhaj.ui.risksearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 风险列表（getRiskList）的返回：result 为 "success" 时 rows 为当前页的风险，total 为总条数。
 * 列表页只解析 rows 数组为 RowsBean；getter 不返回 null。
 */
public class RiskSearchListBean {

    private String result;
    /**
     * Named msg rather than message, so it binds only to a reply key of that name.
     */
    private String msg;
    /**
     * Stays 0 when the reply carries no total.
     */
    private int total;//总条数
    private List<RowsBean> rows;

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        if (rows == null) {
            // Stored so the same empty list is returned on each call until setRows replaces it.
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条风险。riskno 为主键，打开详情时作为 pkvalue 传入；riskrank 为风险等级的名称
     * （低风险、一般风险、较大风险、重大风险），列表按它着色。
     */
    public static class RowsBean {

        private String riskno;//风险编号
        private String riskname;//风险名称
        /**
         * A missing rank reads as "", which matches none of the four rank names the list colours
         * by.
         */
        private String riskrank;//风险等级
        private String risktype;//风险类别
        private String harmfactor;//危害因素
        private String accidenttype;//事故类型
        private String deptname;//责任部门

        /**
         * A missing key reads as "", so check for empty before opening a detail with it.
         */
        public String getRiskno() {
            return riskno == null ? "" : riskno;
        }

        public void setRiskno(String riskno) {
            this.riskno = riskno;
        }

        public String getRiskname() {
            return riskname == null ? "" : riskname;
        }

        public void setRiskname(String riskname) {
            this.riskname = riskname;
        }

        public String getRiskrank() {
            return riskrank == null ? "" : riskrank;
        }

        public void setRiskrank(String riskrank) {
            this.riskrank = riskrank;
        }

        public String getRisktype() {
            return risktype == null ? "" : risktype;
        }

        public void setRisktype(String risktype) {
            this.risktype = risktype;
        }

        public String getHarmfactor() {
            return harmfactor == null ? "" : harmfactor;
        }

        public void setHarmfactor(String harmfactor) {
            this.harmfactor = harmfactor;
        }

        public String getAccidenttype() {
            return accidenttype == null ? "" : accidenttype;
        }

        public void setAccidenttype(String accidenttype) {
            this.accidenttype = accidenttype;
        }

        public String getDeptname() {
            return deptname == null ? "" : deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }
    }
}
