/*
 * Holds one page of the drill observation list. String getters map null to "", getRows creates and
 * stores an empty list when none was parsed, and total is a primitive int, so an absent key leaves
 * it 0.
 */
package net.telvonix.mdzhaj.ui.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * 演练观察列表（getYLSurveyList）的返回：rows 为当前页的演练，total 为总条数。getter 不返回 null。
 */
public class SurveyListBean {

    private String result;
    private String message;
    /**
     * Example: with total 40 and 15 rows per page, every row has been fetched once the third page
     * is loaded.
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

    /**
     * Returns the same stored list on every call once created, so additions to it persist in the
     * bean.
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
     * 一次演练观察，pkValue 为主键，打开详情时传入。
     */
    public static class RowsBean {

        /**
         * The list fragment sends this as the pkValue extra when a row is tapped; a missing key is
         * sent as "".
         */
        private String pkValue;//主键
        private String name;//演练名称
        private String emergency;//应急预案
        private String location;//演练地点
        /**
         * Kept as the server's text and shown as is; nothing here parses it.
         */
        private String date;//演练时间
        private String observer;//观察人

        public String getPkValue() {
            return pkValue == null ? "" : pkValue;
        }

        public void setPkValue(String pkValue) {
            this.pkValue = pkValue;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmergency() {
            return emergency == null ? "" : emergency;
        }

        public void setEmergency(String emergency) {
            this.emergency = emergency;
        }

        public String getLocation() {
            return location == null ? "" : location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getDate() {
            return date == null ? "" : date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getObserver() {
            return observer == null ? "" : observer;
        }

        public void setObserver(String observer) {
            this.observer = observer;
        }
    }
}
