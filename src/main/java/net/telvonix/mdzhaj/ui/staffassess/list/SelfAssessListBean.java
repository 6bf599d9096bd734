/*
 * Holds one page of self-assessment cards parsed from the server: result, message, total count and
 * the rows. Each row is one card with its key, status, creator code, employee, position,
 * department and date. String getters map null to an empty string, and getRows creates and keeps
 * an empty list when the page had none, so the list adapter can bind rows without null checks.
 */
package net.telvonix.mdzhaj.ui.staffassess.list;

import java.util.ArrayList;
import java.util.List;

/**
 * 自我评估卡列表（getStaffAssessList）。列表页只解析 rows（RowsBean）和 total。
 */
public class SelfAssessListBean {

    private String result;
    private String message;
    /**
     * Text as sent; parse it before comparing with a loaded row count, and expect an empty string
     * when it is absent.
     */
    private String total; //总条数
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

    public String getTotal() {
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Items added to the returned list stay in this bean, since the created list is stored.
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
     * 列表中的一张自我评估卡
     */
    public static class RowsBean {
        private String pkvalue; //主键
        private String status; //状态，形如"00|新建"
        private String builder; //创建人编号
        private String name; //雇员名称
        private String job; //岗位
        private String cst; //主管部门
        private String date; //自评日期

        public String getPkvalue() {
            return pkvalue == null ? "" : pkvalue;
        }

        public void setPkvalue(String pkvalue) {
            this.pkvalue = pkvalue;
        }

        /**
         * Returned whole, code and name together; the list adapter splits it to show only the
         * name.
         */
        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getBuilder() {
            return builder == null ? "" : builder;
        }

        public void setBuilder(String builder) {
            this.builder = builder;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJob() {
            return job == null ? "" : job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getCst() {
            return cst == null ? "" : cst;
        }

        public void setCst(String cst) {
            this.cst = cst;
        }

        public String getDate() {
            return date == null ? "" : date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
