/*
 * Holds the parsed reply of getDangerCheckTaskList: a result flag, a total count as text, and one
 * row per check task. Each row carries the task's key, risk point, status, level, checker and
 * check time.
 */
package net.telvonix.mdzhaj.ui.dangertask.list;

import java.util.List;

/**
 * getDangerCheckTaskList 的返回：隐患排查任务列表。
 * status 为 "编号|名称" 形式，列表显示名称，点击时把编号传给详情页。
 */
public class DangerCheckTaskBean {

    private String result;
    private String total;//总条数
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

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Every field is a String and stays null when the reply omits it.
     */
    public static class RowsBean {
        /**
         * The key the detail screen receives as the "pkvalue" extra and posts back to
         * getDangerCheckTaskInfo.
         */
        private String pkvalue;//任务主键
        private String riskname;//风险点名称
        /**
         * Holds both parts as "code|name". The detail screen opens editable only when the code
         * part is "01".
         */
        private String status;//状态
        private String risklevel;//风险等级
        private String checkname;//排查人
        /**
         * Raw server text, shown as sent; no date parsing happens here.
         */
        private String time;//排查时间

        public String getPkvalue() {
            return pkvalue;
        }

        public void setPkvalue(String pkvalue) {
            this.pkvalue = pkvalue;
        }

        public String getRiskname() {
            return riskname;
        }

        public void setRiskname(String riskname) {
            this.riskname = riskname;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRisklevel() {
            return risklevel;
        }

        public void setRisklevel(String risklevel) {
            this.risklevel = risklevel;
        }

        public String getCheckname() {
            return checkname;
        }

        public void setCheckname(String checkname) {
            this.checkname = checkname;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
