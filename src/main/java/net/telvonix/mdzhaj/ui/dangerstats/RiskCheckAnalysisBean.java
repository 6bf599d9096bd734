/*
 * Holds the parsed reply of getRiskCheckStats: a result flag, a message, and one row per risk
 * point with its name, level and counts for the period. The counts are tasks, checked, unchecked
 * and problems found. Every count arrives and stays as a String, so any screen that sums or
 * compares them must parse them first and decide how to treat an empty or missing value.
 */
package net.telvonix.mdzhaj.ui.dangerstats;

import java.util.List;

/**
 * getRiskCheckStats 的返回：每个风险点在统计期内的排查情况。次数均为字符串。
 */
public class RiskCheckAnalysisBean {

    private String result;
    private String msg;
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

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One risk point's figures. All six fields are plain strings exactly as the server sent them,
     * and a field the reply omits stays null.
     */
    public static class RowsBean {
        private String riskname;//风险点
        private String risklevel;//风险等级
        private String total;//排查任务数
        private String checked;//已排查
        private String unchecked;//未排查
        private String problem;//发现问题数

        public String getRiskname() {
            return riskname;
        }

        public void setRiskname(String riskname) {
            this.riskname = riskname;
        }

        public String getRisklevel() {
            return risklevel;
        }

        public void setRisklevel(String risklevel) {
            this.risklevel = risklevel;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getChecked() {
            return checked;
        }

        public void setChecked(String checked) {
            this.checked = checked;
        }

        public String getUnchecked() {
            return unchecked;
        }

        public void setUnchecked(String unchecked) {
            this.unchecked = unchecked;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }
    }
}
