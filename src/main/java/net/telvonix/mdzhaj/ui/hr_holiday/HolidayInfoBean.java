/*
 * Models the holiday reply: result and msg report the outcome, and rows lists RowsBean entries,
 * one per leave type and attendance period. Every string getter maps null to "", and getRows
 * returns a fresh empty list when rows is absent.
 */
package net.telvonix.mdzhaj.ui.hr_holiday;

import java.util.ArrayList;
import java.util.List;

/**
 * 本人的假期情况（getUsrHolidayData）：rows 为各休假类型在各考勤期间的享有、已休和结余天数。
 * getter 不返回 null。
 */
public class HolidayInfoBean {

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

    public List<RowsBean> getRows() {
        // The empty list is built on each call and never kept, so adding to it does not change the
        // bean.
        return rows == null ? new ArrayList<RowsBean>() : rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一种假期在一个考勤期间的天数，字段与休假申请单同名。
     */
    public static class RowsBean {

        /**
         * vac_typ and vac_year together place a row; an entry missing either reads as "" in that
         * column.
         */
        private String vac_typ;//休假类型
        private String vac_year;//考勤期间
        /**
         * Day counts stay strings as sent; nothing here checks that entitled minus used equals the
         * balance, as in 10, 4 and 6.
         */
        private String vac_dqxyts;//当期享有天数
        private String vac_yxts;//已休天数
        private String vac_jyts;//结余天数

        public String getVac_typ() {
            return vac_typ == null ? "" : vac_typ;
        }

        public void setVac_typ(String vac_typ) {
            this.vac_typ = vac_typ;
        }

        public String getVac_year() {
            return vac_year == null ? "" : vac_year;
        }

        public void setVac_year(String vac_year) {
            this.vac_year = vac_year;
        }

        public String getVac_dqxyts() {
            return vac_dqxyts == null ? "" : vac_dqxyts;
        }

        public void setVac_dqxyts(String vac_dqxyts) {
            this.vac_dqxyts = vac_dqxyts;
        }

        public String getVac_yxts() {
            return vac_yxts == null ? "" : vac_yxts;
        }

        public void setVac_yxts(String vac_yxts) {
            this.vac_yxts = vac_yxts;
        }

        public String getVac_jyts() {
            return vac_jyts == null ? "" : vac_jyts;
        }

        public void setVac_jyts(String vac_jyts) {
            this.vac_jyts = vac_jyts;
        }
    }
}
