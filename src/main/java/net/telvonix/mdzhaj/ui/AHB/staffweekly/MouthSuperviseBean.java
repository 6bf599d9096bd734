/*
 * Holds a server reply made of result, message and pkvalue strings plus a list of Rows. Each Rows
 * object holds the string fields of one supervision row behind getters and setters. The activity
 * reads only the "rows" array into Rows objects; it gets result and message from a raw JSONObject
 * rather than from this outer class.
 */
package net.telvonix.mdzhaj.ui.AHB.staffweekly;

import java.util.List;

public class MouthSuperviseBean {

    public String message;
    public String result;
    public String pkvalue;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Row list as mapped from the reply's "rows" array.
     */
    public List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * One editable row. The adapter writes typed text into it, and the activity writes picker and
     * popup choices into it and serialises it for saving.
     */
    public static class Rows {

        /**
         * Display name of the person chosen as responsible; the picker sets it together with
         * chargerno.
         */
        private String chargername;
        private String chargerno;
        private String trouble;
        /**
         * Chosen state value; an empty value blocks the save, while statename holds its display
         * text.
         */
        private String stateno;
        private String statename;
        private String progressinfo;
        /**
         * Backing field for the nextproject getter and setter pair; the accessor names are spelled
         * differently from the field.
         */
        private String netxproject;
        private String officeidea;
        private String handleinfo;
        private String leaderidea;
        /**
         * Server-side key of an existing row; rows created by addNewForm start with null here.
         */
        private String childpkvalue;

        public String getChargername() {
            return chargername;
        }

        public void setChargername(String chargername) {
            this.chargername = chargername;
        }

        public String getChargerno() {
            return chargerno;
        }

        public void setChargerno(String chargerno) {
            this.chargerno = chargerno;
        }

        public String getTrouble() {
            return trouble;
        }

        public void setTrouble(String trouble) {
            this.trouble = trouble;
        }

        public String getStateno() {
            return stateno;
        }

        public void setStateno(String stateno) {
            this.stateno = stateno;
        }

        public String getStatename() {
            return statename;
        }

        public void setStatename(String statename) {
            this.statename = statename;
        }

        public String getProgressinfo() {
            return progressinfo;
        }

        public void setProgressinfo(String progressinfo) {
            this.progressinfo = progressinfo;
        }

        public String getOfficeidea() {
            return officeidea;
        }

        public void setOfficeidea(String officeidea) {
            this.officeidea = officeidea;
        }

        /**
         * Returns netxproject; the activity sends this value under the "netxproject" key.
         */
        public String getNextproject() {
            return netxproject;
        }

        public void setNextproject(String nextproject) {
            this.netxproject = nextproject;
        }

        public String getLeaderidea() {
            return leaderidea;
        }

        public void setLeaderidea(String leaderidea) {
            this.leaderidea = leaderidea;
        }

        public String getHandleinfo() {
            return handleinfo;
        }

        public void setHandleinfo(String handleinfo) {
            this.handleinfo = handleinfo;
        }

        public String getChildpkvalue() {
            return childpkvalue;
        }

        public void setChildpkvalue(String childpkvalue) {
            this.childpkvalue = childpkvalue;
        }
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
}
