/*
 * Holds the position-safety list returned by the server, each row pairing a work task with its
 * safety risk and control measure. String getters return an empty string for null, and getRows
 * creates and keeps an empty list when the reply had no rows, so the same list can be edited in
 * place.
 */
package net.telvonix.mdzhaj.ui.staffassess.add;

import java.util.ArrayList;
import java.util.List;

/**
 * 岗位安全列表（getPositionSafeList），rows 的每一行是一条岗位安全（工作任务、安全风险、控制措施）。
 */
public class PositionSafeListBean {

    private String result;
    private String message;
    private List<RowsBean> rows;

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, so rows added or removed through it change this bean.
     */
    public List<RowsBean> getRows() {
        if (rows == null) {
            rows = new ArrayList<>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条岗位安全，新增的行没有 mxno
     */
    public static class RowsBean {
        private String mxno; //明细主键
        private String task; //工作任务
        private String saferisk; //安全风险
        private String control; //控制措施

        /**
         * For a row with no mxno this returns an empty string, not null.
         */
        public String getMxno() {
            return mxno == null ? "" : mxno;
        }

        public void setMxno(String mxno) {
            this.mxno = mxno;
        }

        public String getTask() {
            return task == null ? "" : task;
        }

        public void setTask(String task) {
            this.task = task;
        }

        public String getSaferisk() {
            return saferisk == null ? "" : saferisk;
        }

        public void setSaferisk(String saferisk) {
            this.saferisk = saferisk;
        }

        public String getControl() {
            return control == null ? "" : control;
        }

        public void setControl(String control) {
            this.control = control;
        }
    }
}
