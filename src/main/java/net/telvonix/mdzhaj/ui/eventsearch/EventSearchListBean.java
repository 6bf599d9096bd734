/*
 * Holds one page of event search results parsed from server JSON: a result flag, a total and the
 * rows. String getters map null to "", and getRows creates and keeps an empty list, so callers can
 * iterate without null checks.
 */
package net.telvonix.mdzhaj.ui.eventsearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件查询列表（getEventList）。字段名与服务端的 json 相同，getter 不返回 null。
 */
public class EventSearchListBean {
    private String result;//success 为成功
    /**
     * The server's full count as text, not the size of rows; parse it and handle "" before
     * comparing.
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
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一个事件。eventno 为单号，打开详情时传递。
     */
    public static class RowsBean {
        /**
         * Reads as "" when missing, and that value is what would be passed on when the detail is
         * opened.
         */
        private String eventno;//事件编号
        private String eventname;//事件名称
        private String eventtype;//事件类型
        /**
         * Kept as the server's text and never parsed as a date here.
         */
        private String deadtime;//截止时间

        public String getEventno() {
            return eventno == null ? "" : eventno;
        }

        public void setEventno(String eventno) {
            this.eventno = eventno;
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

        public String getDeadtime() {
            return deadtime == null ? "" : deadtime;
        }

        public void setDeadtime(String deadtime) {
            this.deadtime = deadtime;
        }
    }
}
