package net.telvonix.mdzhaj.ui.AHB;

import java.util.List;

/**
 * Response of getDepartmentList: one page of records of the module picked by type. total is the
 * record count of all pages, sent as a numeric string.
 */
public class CommonListBean {

    /**
     * result : success
     * total : 40
     * rows : [{"pkvalue":"","weekday":"","monthday":"","creatername":"","createtime":"","statename":""}]
     */

    private String result;
    private String message;
    private String total;
    private List<Row> rows;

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

    public List<Row> getRows() {
        return rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    /**
     * One record of the list. Weekly types show weekday, the others monthday; createtime is
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static class Row {
        private String pkvalue;//单据主键
        private String weekday;//周次
        private String monthday;//月份
        private String creatername;//建立人
        private String createtime;//建立时间
        private String statename;//状态

        public String getPkvalue() {
            return pkvalue;
        }

        public void setPkvalue(String pkvalue) {
            this.pkvalue = pkvalue;
        }

        public String getWeekday() {
            return weekday;
        }

        public void setWeekday(String weekday) {
            this.weekday = weekday;
        }

        public String getMonthday() {
            return monthday;
        }

        public void setMonthday(String monthday) {
            this.monthday = monthday;
        }

        public String getCreatername() {
            return creatername;
        }

        public void setCreatername(String creatername) {
            this.creatername = creatername;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getStatename() {
            return statename;
        }

        public void setStatename(String statename) {
            this.statename = statename;
        }
    }
}
