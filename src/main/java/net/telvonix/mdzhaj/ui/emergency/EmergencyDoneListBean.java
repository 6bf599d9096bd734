/*
 * Holds one page of the plan-execution list parsed from server JSON: a result flag, a total and
 * the page's rows. String getters map null to "", and getRows creates and keeps an empty list, so
 * callers can loop over rows without null checks.
 */
package net.telvonix.mdzhaj.ui.emergency;

import java.util.ArrayList;
import java.util.List;

/**
 * 已实施的应急预案列表（getEmergencyPlanList）。字段名与服务端的 json 相同，getter 不返回 null。
 */
public class EmergencyDoneListBean {
    private String result;//success 为成功
    /**
     * total is the server's full count as text, not the size of rows; code that compares it with
     * the loaded rows must parse it and handle "".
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
     * 一次预案实施。emergencyno 为单号，打开详情时传递。
     */
    public static class RowsBean {
        /**
         * Reads as "" when missing, and that "" is what would be passed on when the detail is
         * opened.
         */
        private String emergencyno;//预案实施编号
        private String name;//预案名称
        private String status;//状态
        private String signer;//签发人
        /**
         * Kept as the server's text and never parsed as a date here.
         */
        private String date;//签发日期

        public String getEmergencyno() {
            return emergencyno == null ? "" : emergencyno;
        }

        public void setEmergencyno(String emergencyno) {
            this.emergencyno = emergencyno;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSigner() {
            return signer == null ? "" : signer;
        }

        public void setSigner(String signer) {
            this.signer = signer;
        }

        public String getDate() {
            return date == null ? "" : date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
