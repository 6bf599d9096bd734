/*
 * Holds the rows returned by the pla, crw and ttkper list actions that the picker parses. Each row
 * stores all three id/name pairs plus a local check flag, and getName and getNo return the pair
 * that matches a fldtyp.
 */
package net.telvonix.mdzhaj.ui.workbill_std.pla;

import java.util.List;

public class PlaListResp {

    private String result;
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String PLA_NO;
        private String PLA_NAM;
        /**
         * Selection flag that the picker toggles per row; it starts as false.
         */
        private boolean check;
        private String CRW_NO;
        private String CRW_NAM;
        private String USR_NAM;
        private String USR_ID;

        public String getPLA_NO() {
            return PLA_NO;
        }

        public void setPLA_NO(String PLA_NO) {
            this.PLA_NO = PLA_NO;
        }

        public String getPLA_NAM() {
            return PLA_NAM;
        }

        public void setPLA_NAM(String PLA_NAM) {
            this.PLA_NAM = PLA_NAM;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getCRW_NO() {
            return CRW_NO;
        }

        public void setCRW_NO(String CRW_NO) {
            this.CRW_NO = CRW_NO;
        }

        public String getCRW_NAM() {
            return CRW_NAM;
        }

        public void setCRW_NAM(String CRW_NAM) {
            this.CRW_NAM = CRW_NAM;
        }

        public String getUSR_NAM() {
            return USR_NAM;
        }

        public void setUSR_NAM(String USR_NAM) {
            this.USR_NAM = USR_NAM;
        }

        public String getUSR_ID() {
            return USR_ID;
        }

        public void setUSR_ID(String USR_ID) {
            this.USR_ID = USR_ID;
        }

        /**
         * Maps fldtyp to a name field: "pla" gives PLA_NAM, "crw" gives CRW_NAM and "ttkper" gives
         * USR_NAM. Any other value gives "", and a null fldtyp makes the switch throw
         * NullPointerException.
         */
        public String getName(String fldtyp){
            String name = "";
            switch (fldtyp){
                case "pla": name = PLA_NAM; break;
                case "crw": name = CRW_NAM; break;
                case "ttkper": name = USR_NAM; break;
            }
            return name;
        }

        /**
         * Same mapping for ids, giving PLA_NO, CRW_NO or USR_ID, with the same empty-string and
         * null behaviour as getName.
         */
        public String getNo(String fldtyp){
            String no = "";
            switch (fldtyp){
                case "pla": no = PLA_NO; break;
                case "crw": no = CRW_NO; break;
                case "ttkper": no = USR_ID; break;
            }
            return no;
        }
    }
}
