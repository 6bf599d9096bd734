/*
 * Describes the JSON returned for the inspection plan list: an outer result, a total kept as text,
 * and a list of rows, each row a set of plain text fields for one plan. Unlike the beans that
 * guard their getters, every getter here returns the stored value as is, so any key missing from
 * the response comes back as null.
 */
package net.telvonix.mdzhaj.ui.Inspection.list;

import java.util.List;

/**
 * getInspectPlanList 的返回：督查检查计划列表。
 */
public class InspectPlanListBean {

    private String result;
    /**
     * Kept as a string, so a caller has to parse it before comparing it with the number of rows
     * loaded.
     */
    private String total;//总条数
    /**
     * Null when the response carries no rows key, so check it before iterating.
     */
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String planno;//计划主键
        private String planname;//督查内容
        private String checkdept;//督查单位
        private String checkedorg;//被检查单位
        private String startdate;//开始日期
        private String enddate;//结束日期
        /**
         * Both parts arrive in one string, so a reader must split it on the separator to get the
         * code or the name.
         */
        private String status;//状态，"编号|名称"

        public String getPlanno() {
            return planno;
        }

        public void setPlanno(String planno) {
            this.planno = planno;
        }

        public String getPlanname() {
            return planname;
        }

        public void setPlanname(String planname) {
            this.planname = planname;
        }

        public String getCheckdept() {
            return checkdept;
        }

        public void setCheckdept(String checkdept) {
            this.checkdept = checkdept;
        }

        public String getCheckedorg() {
            return checkedorg;
        }

        public void setCheckedorg(String checkedorg) {
            this.checkedorg = checkedorg;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
