/*
 * Holds a response made of a message, a result, a pkvalue and a list of Row entries, where each
 * Row carries the fields of one item. Every field is a plain string, and the top-level fields are
 * public while also having getters and setters, so direct field access and accessor calls read and
 * write the same value. The class does no validation or copying, so whatever the caller stores is
 * returned unchanged.
 */
package net.telvonix.mdzhaj.ui.AHB.departmentitems;

import java.util.List;

public class DepartSupervisionItemBean {
    /**
     * Public like the other top-level fields, so it can be set without the setter; there is no
     * default value, so it stays null until assigned.
     */
    public String message;
    public String result;
    public String pkvalue;
    /**
     * Starts as null, not as an empty list, so callers that iterate it must check for null first.
     */
    public List<Row> rows;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this bean's rows.
     */
    public List<Row> getRows() {
        return rows;
    }

    /**
     * Keeps the given reference rather than a copy, so later changes to the caller's list show up
     * here.
     */
    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPkvalue() {
        return pkvalue;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }

    /**
     * One entry of the rows list; its fields are private and reachable only through the accessors
     * below, and each one starts as null.
     */
    public static class Row {
        private String chargername;
        private String statename;
        private String leaderno;
        private String chargerno;
        private String chargerphone;
        /**
         * The only field of Row whose name ends in pkvalue; it is stored as plain text with no
         * format check.
         */
        private String childpkvalue;
        private String dutypersionname;
        private String dutypersonno;
        private String handleinfo;
        private String leaderidea;
        private String leadername;
        private String leaderphone;
        private String officeidea;
        private String stateno;

        public String getChargername() {
            return chargername;
        }

        public void setChargername(String chargername) {
            this.chargername = chargername;
        }

        public String getStatename() {
            return statename;
        }

        public void setStatename(String statename) {
            this.statename = statename;
        }

        public String getLeaderno() {
            return leaderno;
        }

        public void setLeaderno(String leaderno) {
            this.leaderno = leaderno;
        }

        public String getChargerno() {
            return chargerno;
        }

        public void setChargerno(String chargerno) {
            this.chargerno = chargerno;
        }

        public String getChargerphone() {
            return chargerphone;
        }

        public void setChargerphone(String chargerphone) {
            this.chargerphone = chargerphone;
        }

        public String getChildpkvalue() {
            return childpkvalue;
        }

        public void setChildpkvalue(String childpkvalue) {
            this.childpkvalue = childpkvalue;
        }

        /**
         * Property name as spelled here is dutypersionname, separate from dutypersonno below, so
         * code that matches properties by name must use each spelling exactly.
         */
        public String getDutypersionname() {
            return dutypersionname;
        }

        public void setDutypersionname(String dutypersionname) {
            this.dutypersionname = dutypersionname;
        }

        public String getDutypersonno() {
            return dutypersonno;
        }

        public void setDutypersonno(String dutypersonno) {
            this.dutypersonno = dutypersonno;
        }

        public String getHandleinfo() {
            return handleinfo;
        }

        public void setHandleinfo(String handleinfo) {
            this.handleinfo = handleinfo;
        }

        public String getLeaderidea() {
            return leaderidea;
        }

        public void setLeaderidea(String leaderidea) {
            this.leaderidea = leaderidea;
        }

        public String getLeadername() {
            return leadername;
        }

        public void setLeadername(String leadername) {
            this.leadername = leadername;
        }

        public String getLeaderphone() {
            return leaderphone;
        }

        public void setLeaderphone(String leaderphone) {
            this.leaderphone = leaderphone;
        }

        public String getOfficeidea() {
            return officeidea;
        }

        public void setOfficeidea(String officeidea) {
            this.officeidea = officeidea;
        }

        public String getStateno() {
            return stateno;
        }

        public void setStateno(String stateno) {
            this.stateno = stateno;
        }
    }
}
