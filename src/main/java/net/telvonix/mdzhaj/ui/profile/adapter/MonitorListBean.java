/*
 * Holds one reply to the monitoring query: a result string, a message and the list of monitoring
 * rows, each with a plain getter and setter. Unlike most beans beside it, no getter here replaces
 * null, so an absent key reads back as null and callers must check before use.
 */
package net.telvonix.mdzhaj.ui.profile.adapter;

import java.util.List;

/**
 * 工作场所危害因素监测结果（getDetectionResult 的返回）：rows 中每一项是一条监测记录，由 fastjson 按字段名填充。
 */
public class MonitorListBean {

    private String result;
    private String message;
    /**
     * Stays null until setRows runs, and getRows hands back that null rather than an empty list,
     * so loop or size calls need a null check first.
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

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条监测记录。reason 为危害因素名称，reasonno 为其编号；新增的行 mxno 为空。
     */
    public static class RowsBean {
        private String mxno;//明细编号
        private String time;//监测时间
        private String place;//监测地点
        /**
         * The field and its accessors are spelled detectioResult, so only a reply key with that
         * same spelling binds to it.
         */
        private String detectioResult;//监测结果
        private String reason;//危害因素
        private String reasonno;//危害因素编号
        private String defense;//防护措施
        private String remark;//备注

        /**
         * Empty for a row that was added and not yet saved, so a null or empty check here tells
         * new rows from stored ones.
         */
        public String getMxno() {
            return mxno;
        }

        public void setMxno(String mxno) {
            this.mxno = mxno;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getDetectioResult() {
            return detectioResult;
        }

        public void setDetectioResult(String detectioResult) {
            this.detectioResult = detectioResult;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getReasonno() {
            return reasonno;
        }

        public void setReasonno(String reasonno) {
            this.reasonno = reasonno;
        }

        public String getDefense() {
            return defense;
        }

        public void setDefense(String defense) {
            this.defense = defense;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
