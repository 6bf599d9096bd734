/*
 * Models one page of the general duty-performance list reply: result, message, a total count and
 * the rows of the page. On first read getRows creates and keeps an empty list when none was set,
 * so every later read returns that same list. Setters store values unchanged, and each RowsBean
 * getter maps a null field to "" on read.
 */
package net.telvonix.mdzhaj.ui.resumption;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用履职列表（getCommonResumptionList）的返回：rows 为当前页的履职记录，total 为总条数。
 * getter 不返回 null。
 */
public class ResumptionListBean {

    private String result;
    private String message;
    /**
     * An int that stays 0 when never set, so a reply without it reads like an empty result.
     */
    private int total;//总条数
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        if (rows == null) {
            // Storing the new list, not just returning it, means rows added through the result
            // stay in the bean; after setRows(null) the next read creates a fresh empty one.
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        // Keeps the caller's list itself, so later changes to that list show through getRows.
        this.rows = rows;
    }

    /**
     * 一条履职记录。pkValue 为主键；status 为 "流程状态编号|流程状态名称"，
     * 打开详情时拆成 flowSta 和 flowStaNam。
     */
    public static class RowsBean {

        private String pkValue;//主键
        private String title;//主题
        private String date;//日期
        private String safe;//安全职责
        private String standard;//到位标准
        private String builder;//填报人
        private String builddate;//填报时间
        /**
         * getStatus hands back the combined text whole, or "" when absent.
         */
        private String status;//流程状态（编号|名称）

        public String getPkValue() {
            return pkValue == null ? "" : pkValue;
        }

        public void setPkValue(String pkValue) {
            this.pkValue = pkValue;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate() {
            return date == null ? "" : date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getSafe() {
            return safe == null ? "" : safe;
        }

        public void setSafe(String safe) {
            this.safe = safe;
        }

        public String getStandard() {
            return standard == null ? "" : standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getBuilder() {
            return builder == null ? "" : builder;
        }

        public void setBuilder(String builder) {
            this.builder = builder;
        }

        public String getBuilddate() {
            return builddate == null ? "" : builddate;
        }

        public void setBuilddate(String builddate) {
            this.builddate = builddate;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
