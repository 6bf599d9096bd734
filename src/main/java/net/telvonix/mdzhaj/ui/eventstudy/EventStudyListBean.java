/*
 * Holds one page of the event study list reply: result and total as the server sent them, and rows
 * as RowsBean entries with task number, event name, type, status and two times. Every getter turns
 * a missing value into an empty string, or for rows into an empty list, so screens can bind fields
 * without null checks.
 */
package net.telvonix.mdzhaj.ui.eventstudy;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件学习列表（getEventStudyList）。字段名与服务端的 json 相同，getter 不返回 null。
 */
public class EventStudyListBean {
    /**
     * getResult gives "" when the field is absent, so a caller's comparison with "success" simply
     * fails instead of throwing.
     */
    private String result;//success 为成功
    /**
     * Kept as text, so callers must parse it; an absent total reads as "", which Integer.parseInt
     * would reject.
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

    public List<RowsBean> getRows() {
        if (rows == null) {
            // The new list is stored before returning, so items a caller adds to it stay in the
            // bean and later calls return the same list.
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条学习任务。status 为 "待学习" 时显示截止时间，否则显示学习时间。
     */
    public static class RowsBean {
        private String eventmaskno;//学习任务编号
        private String eventname;//事件名称
        private String eventtype;//事件类型
        private String status;//状态
        private String deadtime;//截止时间
        private String studytime;//学习时间

        public String getEventmaskno() {
            return eventmaskno == null ? "" : eventmaskno;
        }

        public void setEventmaskno(String eventmaskno) {
            this.eventmaskno = eventmaskno;
        }

        public String getEventname() {
            return eventname == null ? "" : eventname;
        }

        public void setEventname(String eventname) {
            this.eventname = eventname;
        }

        public String getEventtype() {
            return eventtype == null ? "" : eventtype;
        }

        public void setEventtype(String eventtype) {
            this.eventtype = eventtype;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDeadtime() {
            return deadtime == null ? "" : deadtime;
        }

        public void setDeadtime(String deadtime) {
            this.deadtime = deadtime;
        }

        public String getStudytime() {
            return studytime == null ? "" : studytime;
        }

        public void setStudytime(String studytime) {
            this.studytime = studytime;
        }
    }
}
