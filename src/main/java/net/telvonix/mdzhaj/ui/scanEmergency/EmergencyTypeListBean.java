/*
 * Holds the emergency-card category response: a result code, a message and the full list of
 * categories, each a number and a name. String getters return an empty string for null, and
 * getRows creates and keeps an empty list when none was set, so callers can iterate without null
 * checks.
 */
package net.telvonix.mdzhaj.ui.scanEmergency;

import java.util.ArrayList;
import java.util.List;

/**
 * 处置卡分类（getEmergencyTypeList）的返回，rows 为全部分类。getter 不返回 null。
 */
public class EmergencyTypeListBean {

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
     * The new list is stored, so items added through it stay and later calls return the same
     * instance.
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
     * 一个分类，typeno 为查询该分类处置卡时的编号。
     */
    public static class RowsBean {

        private String typeno;//分类编号
        private String typename;//分类名称

        /**
         * Empty string when absent, so a card query made with it would carry an empty category
         * number.
         */
        public String getTypeno() {
            return typeno == null ? "" : typeno;
        }

        public void setTypeno(String typeno) {
            this.typeno = typeno;
        }

        public String getTypename() {
            return typename == null ? "" : typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }
    }
}
