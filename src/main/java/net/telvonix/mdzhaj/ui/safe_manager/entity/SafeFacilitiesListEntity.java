/*
 * Models one page of the safety facility reply: result, msg, total and rows, each with plain
 * accessors. Except for getRows, getters return stored values unchanged, so absent fields in the
 * outer class and in every RowsBean read back as null, and total reads back as 0.
 */
package net.telvonix.mdzhaj.ui.safe_manager.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the safety facility list (getSafeFacilitiesList). getRows never returns null, so a
 * reply without rows appends nothing.
 */
public class SafeFacilitiesListEntity {

    private String result;
    private String msg;
    private int total;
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
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        // The empty list is created anew on each call and not stored, so items added to it are
        // lost: with rows null, getRows().add(x) followed by getRows().size() gives 0.
        return rows == null ? new ArrayList<RowsBean>() : rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One facility row; pkValue is the key the detail screen loads.
     */
    public static class RowsBean {
        /**
         * Null when the reply lacks it, since this getter maps nothing to "".
         */
        private String pkValue;
        /**
         * The upper-case field and accessor names such as getSS_ID set the key each value binds
         * to.
         */
        private String SS_ID;// 设施编号
        private String SS_NAM;// 设施名称
        /**
         * Code and name arrive in separate fields, CST_NO with CST_NAM and FZUSR_ID with
         * FZUSR_NAM, and each is set on its own.
         */
        private String CST_NO;// 责任部门
        private String CST_NAM;
        private String FZUSR_ID;// 负责人
        private String FZUSR_NAM;

        public String getPkValue() {
            return pkValue;
        }

        public void setPkValue(String pkValue) {
            this.pkValue = pkValue;
        }

        public String getSS_ID() {
            return SS_ID;
        }

        public void setSS_ID(String SS_ID) {
            this.SS_ID = SS_ID;
        }

        public String getSS_NAM() {
            return SS_NAM;
        }

        public void setSS_NAM(String SS_NAM) {
            this.SS_NAM = SS_NAM;
        }

        public String getCST_NO() {
            return CST_NO;
        }

        public void setCST_NO(String CST_NO) {
            this.CST_NO = CST_NO;
        }

        public String getCST_NAM() {
            return CST_NAM;
        }

        public void setCST_NAM(String CST_NAM) {
            this.CST_NAM = CST_NAM;
        }

        public String getFZUSR_ID() {
            return FZUSR_ID;
        }

        public void setFZUSR_ID(String FZUSR_ID) {
            this.FZUSR_ID = FZUSR_ID;
        }

        public String getFZUSR_NAM() {
            return FZUSR_NAM;
        }

        public void setFZUSR_NAM(String FZUSR_NAM) {
            this.FZUSR_NAM = FZUSR_NAM;
        }
    }
}
