/*
 * Holds one page of the simulation-drill list as parsed from the server's JSON: a result flag, a
 * total count and the page's rows, each row describing one drill. Every string getter turns a null
 * field into an empty string, so callers can display or compare values without null checks.
 * getRows creates and keeps an empty list the first time it finds none, so later calls return that
 * same list and additions to it stay in the response.
 */
package net.telvonix.mdzhaj.ui.simulation.list;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟演练列表（getSimulationList）。字段名与服务端的 json 相同，getter 不返回 null。
 */
public class SimulationListResp {
    /**
     * A missing value reads as an empty string from getResult, so it never equals success.
     */
    private String result;//success 为成功
    /**
     * Kept as text, as sent; a caller that needs a number must parse it and handle the empty
     * string returned when it is absent.
     */
    private String total;//总条数
    private List<RowsBean> rows;//本页数据

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTotal() {
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Lazily creates the list so a response with no rows behaves as an empty page; the created
     * list is stored, so items added through the returned reference are kept.
     */
    public List<RowsBean> getRows() {
        if (rows == null) {
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一次模拟演练。pkvalue 为演练编号，答题和查看成绩都用它。
     */
    public static class RowsBean {
        private String pkvalue;//演练编号
        private String name;//演练名称
        private String type;//演练类型
        private String planStartDtm;//计划开始时间
        private String planEndDtm;//计划结束时间
        private String submitDtm;//提交时间
        /**
         * Text as sent by the server; an absent rate reads as an empty string, not zero.
         */
        private String scoreRate;//得分率

        public String getPkvalue() {
            return pkvalue == null ? "" : pkvalue;
        }

        public void setPkvalue(String pkvalue) {
            this.pkvalue = pkvalue;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPlanStartDtm() {
            return planStartDtm == null ? "" : planStartDtm;
        }

        public void setPlanStartDtm(String planStartDtm) {
            this.planStartDtm = planStartDtm;
        }

        public String getPlanEndDtm() {
            return planEndDtm == null ? "" : planEndDtm;
        }

        public void setPlanEndDtm(String planEndDtm) {
            this.planEndDtm = planEndDtm;
        }

        public String getSubmitDtm() {
            return submitDtm == null ? "" : submitDtm;
        }

        public void setSubmitDtm(String submitDtm) {
            this.submitDtm = submitDtm;
        }

        public String getScoreRate() {
            return scoreRate == null ? "" : scoreRate;
        }

        public void setScoreRate(String scoreRate) {
            this.scoreRate = scoreRate;
        }
    }
}
