/*
 * Reply of the maintenance list request: a result flag, a message, the total row count as text and
 * one page of rows. Every getter turns null into "" or into a new empty list, so the adapter can
 * join fields and the list screen can parse and loop without null checks. The empty list is
 * created on each call and never stored. toString prints the raw fields, so missing values show
 * there as null.
 */
package net.telvonix.mdzhaj.ui.maintainceexecute;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护执行列表（getYFXWHList）的返回。rows 中的 pkValue 用于创建工单（createYFXWHWorkSheet）
 * 和执行（executeYFXWH）。getter 不返回 null。
 */
public class MaintainExecuteResult {

    private String result;
    private String msg;
    /**
     * Kept as text; the list screen parses it and treats any value that does not parse as 0, which
     * turns load-more off.
     */
    private String total;//总条数
    /**
     * Holds one page only; the list screen replaces its rows with it on page 1 and appends it on
     * later pages.
     */
    private List<RowsBean> rows;//当前页

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTotal() {
        // Returning "" for a missing total makes the caller's Integer.parseInt throw, which the
        // caller catches and logs.
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        // A null rows value reads as an empty list, so a successful reply without rows adds
        // nothing on later pages.
        return rows == null ? new ArrayList<RowsBean>() : rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        return "MaintainExecuteResult{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", total='" + total + '\'' +
                ", rows=" + rows +
                '}';
    }

    /**
     * 一条维护执行记录，字段与查询、执行时提交的参数同名。
     */
    public static class RowsBean {

        private String pkValue;//主键
        private String pmNam;//维护项目
        /**
         * The id fields are not read by the shown screens; the adapter displays only the matching
         * name fields.
         */
        private String departmentId;//部门
        private String departmentName;
        private String teamId;//班组
        private String teamName;
        private String statusId;//状态
        private String statusName;
        private String begDtm;//计划开始时间
        private String endDtm;//计划结束时间
        /**
         * When empty, the execution dialog shows today's date instead.
         */
        private String oprDat;//执行日期
        /**
         * This note and pmexeNot are prefilled into the execution dialog and sent back, possibly
         * edited, with the execute request.
         */
        private String oprNot;//执行说明
        private String pmexeNot;//执行备注

        public String getPkValue() {
            return pkValue == null ? "" : pkValue;
        }

        public void setPkValue(String pkValue) {
            this.pkValue = pkValue;
        }

        public String getPmNam() {
            return pmNam == null ? "" : pmNam;
        }

        public void setPmNam(String pmNam) {
            this.pmNam = pmNam;
        }

        public String getDepartmentId() {
            return departmentId == null ? "" : departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getDepartmentName() {
            return departmentName == null ? "" : departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getTeamId() {
            return teamId == null ? "" : teamId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public String getTeamName() {
            return teamName == null ? "" : teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getStatusId() {
            return statusId == null ? "" : statusId;
        }

        public void setStatusId(String statusId) {
            this.statusId = statusId;
        }

        public String getStatusName() {
            return statusName == null ? "" : statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getBegDtm() {
            return begDtm == null ? "" : begDtm;
        }

        public void setBegDtm(String begDtm) {
            this.begDtm = begDtm;
        }

        public String getEndDtm() {
            return endDtm == null ? "" : endDtm;
        }

        public void setEndDtm(String endDtm) {
            this.endDtm = endDtm;
        }

        public String getOprDat() {
            // Returning "" rather than null is what lets showExecuteDialog test with
            // TextUtils.isEmpty and choose today's date.
            return oprDat == null ? "" : oprDat;
        }

        public void setOprDat(String oprDat) {
            this.oprDat = oprDat;
        }

        public String getOprNot() {
            return oprNot == null ? "" : oprNot;
        }

        public void setOprNot(String oprNot) {
            this.oprNot = oprNot;
        }

        public String getPmexeNot() {
            return pmexeNot == null ? "" : pmexeNot;
        }

        public void setPmexeNot(String pmexeNot) {
            this.pmexeNot = pmexeNot;
        }

        @Override
        public String toString() {
            // Includes only three fields and prints nulls as "null", since it reads the fields
            // directly instead of using the getters.
            return "RowsBean{" +
                    "pkValue='" + pkValue + '\'' +
                    ", pmNam='" + pmNam + '\'' +
                    ", statusName='" + statusName + '\'' +
                    '}';
        }
    }
}
