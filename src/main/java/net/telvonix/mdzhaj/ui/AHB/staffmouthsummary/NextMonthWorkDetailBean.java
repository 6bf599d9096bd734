/*
 * Data holder for the getNextMonthWork reply: result and message status strings, the rows list and
 * the record key. Row holds one work entry's fields; its accessors let fastjson build Rows from
 * JSON keys of the same names, and the adapter changes them in place. workproperty is the shown
 * name and workpropertyno the chosen code. childpkvalue identifies a row already stored on the
 * server and stays null for rows added in the list.
 */
package net.telvonix.mdzhaj.ui.AHB.staffmouthsummary;

import java.util.List;

public class NextMonthWorkDetailBean {

    /**
     * message :
     * result : success
     * rows : [{"projectendtime":"","remark":"","workcontent":"","projectstartime":"","workproperty":""}]
     */

    public String message;
    public String result;
    public List<Row> rows;

    public String pkvalue;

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

    public String getPkvalue() {
        return pkvalue;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }

    /**
     * Static, so fastjson can create a Row without an enclosing NextMonthWorkDetailBean instance.
     */
    public static  class Row {
        /**
         * projectendtime :
         * remark :
         * workcontent :
         * projectstartime :
         * workproperty :
         */

        private String projectendtime;
        private String remark;
        private String workcontent;
        private String projectstartime;
        private String workproperty;
        private String workpropertyno;

        public String getWorkpropertyno() {
            return workpropertyno;
        }

        public void setWorkpropertyno(String workpropertyno) {
            this.workpropertyno = workpropertyno;
        }

        private String childpkvalue;

        public String getChildpkvalue() {
            return childpkvalue;
        }

        public void setChildpkvalue(String childpkvalue) {
            this.childpkvalue = childpkvalue;
        }

        public String getWorkproperty() {
            return workproperty;
        }

        public void setWorkproperty(String workproperty) {
            this.workproperty = workproperty;
        }

        public String getWorkcontent() {
            return workcontent;
        }

        public void setWorkcontent(String workcontent) {
            this.workcontent = workcontent;
        }

        public String getProjectstartime() {
            return projectstartime;
        }

        public void setProjectstartime(String projectstartime) {
            this.projectstartime = projectstartime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getProjectendtime() {
            return projectendtime;
        }

        public void setProjectendtime(String projectendtime) {
            this.projectendtime = projectendtime;
        }

    }
}
