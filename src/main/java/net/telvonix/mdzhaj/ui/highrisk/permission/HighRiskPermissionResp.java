/*
 * Models one page of high-risk work licences: result and msg report the outcome, total gives the
 * full count as a string, and rows holds the licences on this page as Rows objects. Getters never
 * return null; getRows and getTotal substitute an empty list and "0", while toString prints the
 * raw fields.
 */
package net.telvonix.mdzhaj.ui.highrisk.permission;

import java.util.ArrayList;
import java.util.List;

/**
 * 高风险作业许可（作业票）分页列表（getRiskJobLicenseList）的返回，
 * 例如 {"result":"success","total":"45","rows":[...]}。
 * 字符串 getter 不返回 null；getTotal 没有值时为 "0"，可直接转成数字。
 */
public class HighRiskPermissionResp {

    private String result;
    private String msg;
    /**
     * total is kept as the server's string; only the getter supplies a default.
     */
    private String total;//总条数
    private List<Rows> rows;//当前页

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
        // Both null and the empty string become "0". For example, "" gives "0" and "45" gives
        // "45", while any other value, numeric or not, is returned unchanged.
        return total == null || total.length() == 0 ? "0" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<Rows> getRows() {
        // The empty list is created on each call and not stored, so items added to it are lost;
        // use setRows to give the bean a list.
        return rows == null ? new ArrayList<Rows>() : rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        return "HighRiskPermissionResp{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", total='" + total + '\'' +
                ", rows=" + rows +
                '}';
    }

    /**
     * 一张作业票。列表显示 licenseid（票号），生成现场监督记录时传 licenseno。
     */
    public static class Rows {

        private String licenseno;//作业票主键
        private String licenseid;//作业票编号
        private String content;//作业内容
        private String level;//风险等级
        private String jobarea;//作业区域
        private String jobtype;//作业类型
        /**
         * starttime and endtime stay strings in the server's format; nothing here checks the order
         * between them.
         */
        private String starttime;//开始时间
        private String endtime;//结束时间

        public String getLicenseno() {
            return licenseno == null ? "" : licenseno;
        }

        public void setLicenseno(String licenseno) {
            this.licenseno = licenseno;
        }

        public String getLicenseid() {
            return licenseid == null ? "" : licenseid;
        }

        public void setLicenseid(String licenseid) {
            this.licenseid = licenseid;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLevel() {
            return level == null ? "" : level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getJobarea() {
            return jobarea == null ? "" : jobarea;
        }

        public void setJobarea(String jobarea) {
            this.jobarea = jobarea;
        }

        public String getJobtype() {
            return jobtype == null ? "" : jobtype;
        }

        public void setJobtype(String jobtype) {
            this.jobtype = jobtype;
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

        @Override
        public String toString() {
            return "Rows{" +
                    "licenseno='" + licenseno + '\'' +
                    ", licenseid='" + licenseid + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }
}
