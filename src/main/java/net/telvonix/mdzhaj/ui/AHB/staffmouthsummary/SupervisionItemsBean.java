/*
 * Holds the getMonthHandlework reply: result and message at the top level, plus a list of Row
 * objects, one per supervision entry. The top-level fields are public and also have getters and
 * setters, so a parser can fill them either way. Each Row pairs coded values with their display
 * text and carries the row key and its order value.
 */
package net.telvonix.mdzhaj.ui.AHB.staffmouthsummary;

import java.util.List;

/**
 * Response of getMonthHandlework: the supervision rows of one staff monthly plan.
 */
public class SupervisionItemsBean {

    /**
     * message :
     * result : success
     * rows : [{"childpkvalue":"","handleinfo":"","stateno":"","statename":"","progressinfo":"","trouble":"","netxproject":"","sort":""}]
     */

    public String message;
    public String result;
    /**
     * Keeps the rows in the order they appear in the reply; the sort value of each row travels
     * with it.
     */
    public List<Row> rows;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<Row> getRows() {
        return rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    /**
     * One supervision row. The key of the next-step plan is spelled netxproject by the server.
     * childpkvalue is empty for rows added on the device.
     */
    public static class Row {
        /**
         * Key of a saved row, used to refer to that row in later requests.
         */
        private String childpkvalue;
        private String handleinfo;//督办工作内容
        /**
         * stateno is the coded state and statename its display text; setting one does not change
         * the other.
         */
        private String stateno;//状态编号
        private String statename;//状态
        private String progressinfo;//进展情况
        private String trouble;//存在问题
        /**
         * The accessors keep the same spelling, so mapping by property name lines up with the JSON
         * key.
         */
        private String netxproject;//下步计划
        /**
         * Held as a string, so ordering by it as text puts "10" before "2"; numeric order needs
         * parsing first.
         */
        private String sort;

        public String getChildpkvalue() {
            return childpkvalue;
        }

        public void setChildpkvalue(String childpkvalue) {
            this.childpkvalue = childpkvalue;
        }

        public String getHandleinfo() {
            return handleinfo;
        }

        public void setHandleinfo(String handleinfo) {
            this.handleinfo = handleinfo;
        }

        public String getStateno() {
            return stateno;
        }

        public void setStateno(String stateno) {
            this.stateno = stateno;
        }

        public String getStatename() {
            return statename;
        }

        public void setStatename(String statename) {
            this.statename = statename;
        }

        public String getProgressinfo() {
            return progressinfo;
        }

        public void setProgressinfo(String progressinfo) {
            this.progressinfo = progressinfo;
        }

        public String getTrouble() {
            return trouble;
        }

        public void setTrouble(String trouble) {
            this.trouble = trouble;
        }

        public String getNetxproject() {
            return netxproject;
        }

        public void setNetxproject(String netxproject) {
            this.netxproject = netxproject;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
