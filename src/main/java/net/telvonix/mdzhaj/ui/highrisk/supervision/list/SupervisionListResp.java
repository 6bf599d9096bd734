/*
 * Models one page of field supervision records: result and msg report the outcome, total gives the
 * full count as a string, and rows holds the records as RowsBean objects. Getters return "" for
 * missing strings and an empty list for missing rows.
 */
package net.telvonix.mdzhaj.ui.highrisk.supervision.list;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of getRiskFieldVisionList. The list screens parse only "rows" (as RowsBean) and "total";
 * getters replace absent values so callers need no null checks.
 */
public class SupervisionListResp {

    private String result;
    private String msg;
    private String total;
    private List<RowsBean> rows;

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

    /**
     * An absent total reads as "", not "0", so Integer.parseInt(getTotal()) throws
     * NumberFormatException when the server leaves it out.
     */
    public String getTotal() {
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        // The fallback list is new on every call and never stored, so adding to it does not change
        // the bean.
        return rows == null ? new ArrayList<RowsBean>() : rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条现场监督记录。visionno 用于打开记录；state 为“编号|名称”格式，由 SplitUtil 拆分。
     */
    public static class RowsBean {
        /**
         * visionno reads as "" when missing, so two rows without it cannot be told apart by this
         * key.
         */
        private String visionno;//监督记录编号
        private String licenseid;//作业许可证编号
        private String jobproject;//作业项目
        private String visionusername;//监督人
        /**
         * getState returns the combined string whole, and an absent state comes back as "" with no
         * separator.
         */
        private String state;//状态
        /**
         * Start and end times stay strings in whatever format the server uses.
         */
        private String starttime;//开始时间
        private String endtime;//结束时间

        public String getVisionno() {
            return visionno == null ? "" : visionno;
        }

        public void setVisionno(String visionno) {
            this.visionno = visionno;
        }

        public String getLicenseid() {
            return licenseid == null ? "" : licenseid;
        }

        public void setLicenseid(String licenseid) {
            this.licenseid = licenseid;
        }

        public String getJobproject() {
            return jobproject == null ? "" : jobproject;
        }

        public void setJobproject(String jobproject) {
            this.jobproject = jobproject;
        }

        public String getVisionusername() {
            return visionusername == null ? "" : visionusername;
        }

        public void setVisionusername(String visionusername) {
            this.visionusername = visionusername;
        }

        public String getState() {
            return state == null ? "" : state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getStarttime() {
            return starttime == null ? "" : starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime == null ? "" : endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }
}
