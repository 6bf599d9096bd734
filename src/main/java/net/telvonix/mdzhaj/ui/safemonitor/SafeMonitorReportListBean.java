/*
 * Holds one page of the smart-report list response: a result code, a message under the name msg,
 * the total count as an int and the page's report rows. String getters return an empty string for
 * null, and getRows creates and keeps an empty list when none was set. Each row's url is a path
 * that the report screen joins to the server's base address.
 */
package net.telvonix.mdzhaj.ui.safemonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全智能报表列表（getSafeMonitorReportList）的返回：rows 为当前页的报表，total 为总条数。
 * getter 不返回 null。
 */
public class SafeMonitorReportListBean {

    private String result;
    private String msg;
    /**
     * An int with no null fallback; it stays at 0 if setTotal is never called.
     */
    private int total;//总条数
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The list made for a null field is stored, so later calls return the same instance.
     */
    public List<RowsBean> getRows() {
        if (rows == null) {
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一份报表：url 为报表页面相对服务器根地址的路径。
     */
    public static class RowsBean {

        /**
         * Kept as text and not parsed, so ordering or comparing by period works only as string
         * comparison unless a caller converts it.
         */
        private String periods;//期数
        private String name;//报表名称
        private String orgname;//单位
        private String builder;//编制人
        private String buildtime;//编制时间
        private String url;//页面路径

        public String getPeriods() {
            return periods == null ? "" : periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrgname() {
            return orgname == null ? "" : orgname;
        }

        public void setOrgname(String orgname) {
            this.orgname = orgname;
        }

        public String getBuilder() {
            return builder == null ? "" : builder;
        }

        public void setBuilder(String builder) {
            this.builder = builder;
        }

        public String getBuildtime() {
            return buildtime == null ? "" : buildtime;
        }

        public void setBuildtime(String buildtime) {
            this.buildtime = buildtime;
        }

        /**
         * The report screen concatenates the base address and this path with no separator, so
         * exactly one of the two must supply the slash between them; an empty path loads the base
         * address alone.
         */
        public String getUrl() {
            return url == null ? "" : url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
