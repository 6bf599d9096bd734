/*
 * Models one page of the tool list reply: result, msg, a total row count and the rows on this
 * page. Each row names a tool with its unit, responsible team and responsible person as number and
 * name pairs. Unlike getRows, the string getters return the raw field, so result, msg and every
 * row field can be null.
 */
package net.telvonix.mdzhaj.ui.tools.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:工器具列表Entity</p>
 * One page of getCheckToolList. getRows never returns null, so a reply without rows appends
 * nothing to the list.
 */
public class ToolListEntity {

    private String result;  //结果
    private String msg;     //描述
    private int total;      //总条数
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

    public int getTotal() {
        // A primitive int, so it defaults to 0 when it is never set.
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        // The fallback list is new on every call and is never stored, so anything added to it
        // while rows is null is lost. Call setRows to attach a list.
        return rows == null ? new ArrayList<RowsBean>() : rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One tool row; pkValue is the key ToolInfoActivity loads.
     */
    public static class RowsBean {
        /**
         * pkValue is a separate field from toolId, so the record key and the internal number are
         * carried independently.
         */
        private String pkValue;
        private String toolId;      //内部编号
        private String toolNam;     //工器具名称
        private String cstNo;       //单位
        /**
         * Each No field pairs with the Nam field that follows it: the number is the code and the
         * Nam field holds its name.
         */
        private String cstNam;
        private String crwNo;       //责任班组
        private String crwNam;
        private String dutyerNo;    //责任人
        private String dutyerNam;

        public String getPkValue() {
            return pkValue;
        }

        public void setPkValue(String pkValue) {
            this.pkValue = pkValue;
        }

        public String getToolId() {
            return toolId;
        }

        public void setToolId(String toolId) {
            this.toolId = toolId;
        }

        public String getToolNam() {
            return toolNam;
        }

        public void setToolNam(String toolNam) {
            this.toolNam = toolNam;
        }

        public String getCstNo() {
            return cstNo;
        }

        public void setCstNo(String cstNo) {
            this.cstNo = cstNo;
        }

        public String getCstNam() {
            return cstNam;
        }

        public void setCstNam(String cstNam) {
            this.cstNam = cstNam;
        }

        public String getCrwNo() {
            return crwNo;
        }

        public void setCrwNo(String crwNo) {
            this.crwNo = crwNo;
        }

        public String getCrwNam() {
            return crwNam;
        }

        public void setCrwNam(String crwNam) {
            this.crwNam = crwNam;
        }

        public String getDutyerNo() {
            return dutyerNo;
        }

        public void setDutyerNo(String dutyerNo) {
            this.dutyerNo = dutyerNo;
        }

        public String getDutyerNam() {
            return dutyerNam;
        }

        public void setDutyerNam(String dutyerNam) {
            this.dutyerNam = dutyerNam;
        }
    }
}
