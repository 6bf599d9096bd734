/*
 * Holds one page of the vaccination list reply: a result flag, the total row count as text and
 * this page's rows. Each row has a record key, the epidemic name, the staff name, the progress and
 * the last date. Getters give empty strings or an empty list in place of null.
 */
package net.telvonix.mdzhaj.ui.vaccination.list;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 疫苗接种列表（getVaccinationList）。字段名与服务端的 json 相同，getter 不返回 null。
 */
public class VaccinationListResp {
    private String result;//success 为成功
    private String total;//总条数
    private List<RowsBean> rows;//本页数据

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTotal() {
        // total is a string, and a missing total reads as empty, which Integer.parseInt rejects
        // with NumberFormatException.
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        // The new list is kept in the field, so later calls see the same instance.
        if (rows == null) {
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条接种记录；整行经 Intent 传给详情页，所以可序列化。
     */
    public static class RowsBean implements Serializable {
        /**
         * All row fields are strings, which keeps the whole row serializable.
         */
        private String pkValue;//接种记录编号
        private String name;//疫情名称
        private String staff;//员工姓名
        private String progress;//接种进度
        private String lastdate;//最后接种日期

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

        public String getStaff() {
            return staff == null ? "" : staff;
        }

        public void setStaff(String staff) {
            this.staff = staff;
        }

        public String getProgress() {
            return progress == null ? "" : progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getLastdate() {
            return lastdate == null ? "" : lastdate;
        }

        public void setLastdate(String lastdate) {
            this.lastdate = lastdate;
        }
    }
}
