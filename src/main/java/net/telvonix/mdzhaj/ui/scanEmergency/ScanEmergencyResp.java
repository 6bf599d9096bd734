/*
 * Holds the emergency-card list response, used both for a scanned code and for a category lookup:
 * a result code, a message and the matching cards. Each card has a number, a name and a page path
 * relative to the server root. String getters return an empty string for null, and getRows creates
 * and keeps an empty list when none was set.
 */
package net.telvonix.mdzhaj.ui.scanEmergency;

import java.util.ArrayList;
import java.util.List;

/**
 * 处置卡列表（getEmergencyListByCode，按扫码的 code 或分类 typeno 查询）的返回。getter 不返回 null。
 */
public class ScanEmergencyResp {

    private String result;
    private String msg;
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
     * Lazily created and stored, so an absent rows key reads as an empty list and adding through
     * it keeps the items.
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
     * 一张处置卡：name 为名称，url 为卡片页面相对服务器根地址的路径。
     */
    public static class RowsBean {

        private String no;//处置卡编号
        private String name;//处置卡名称
        private String url;//页面路径

        public String getNo() {
            return no == null ? "" : no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Relative to the server root, so a caller prepends the base address; an absent path gives
         * an empty string and the joined result is then just the base address.
         */
        public String getUrl() {
            return url == null ? "" : url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
