/*
 * Carries event view statistics parsed from server JSON, with rows already sorted by event
 * category. String getters map null to "", and getRows creates and keeps an empty list; percent is
 * the one primitive field.
 */
package net.telvonix.mdzhaj.ui.eventanaly;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件浏览统计（getEventViewList）。字段名与服务端的 json 相同，字符串 getter 不返回 null。
 */
public class EventViewListBean {
    private String result;//success 为成功
    private String total;//总条数
    private List<RowsBean> rows;//按事件类别排好序的事件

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
     * 一个事件的浏览次数；type：0 安全警示卡，1 内部事件，2 外部事件。
     */
    public static class RowsBean {
        private String eventno;//事件编号
        /**
         * Category codes arrive as text, so compare them with "0", "1" or "2" rather than with
         * ints; a missing type reads as "".
         */
        private String type;//事件类别
        private String eventname;//事件名称
        /**
         * A count kept as text, so it must be parsed before any arithmetic.
         */
        private String viewcount;//浏览次数
        /**
         * A float rather than a string, so a missing value reads as 0.0 instead of ""; it is
         * stored as received and not computed from viewcount here.
         */
        private float percent;//柱高，与最大浏览次数相比

        public String getEventno() {
            return eventno == null ? "" : eventno;
        }

        public void setEventno(String eventno) {
            this.eventno = eventno;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEventname() {
            return eventname == null ? "" : eventname;
        }

        public void setEventname(String eventname) {
            this.eventname = eventname;
        }

        public String getViewcount() {
            return viewcount == null ? "" : viewcount;
        }

        public void setViewcount(String viewcount) {
            this.viewcount = viewcount;
        }

        public float getPercent() {
            return percent;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }
    }
}
