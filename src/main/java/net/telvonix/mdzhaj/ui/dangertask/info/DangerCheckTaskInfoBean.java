/*
 * Holds one check-task response: result and msg, header fields about the task and the hazard, and
 * a list of RowsBean items. DangerCheckTaskInfoAdapter binds these items one card per row. All
 * values are plain Strings with bare getters and setters and no checks, so any of them can be null
 * when a response leaves it out.
 */
package net.telvonix.mdzhaj.ui.dangertask.info;

import java.util.List;

/**
 * Each field is read and written only through its own accessor pair; nothing is derived or checked
 * here.
 */
public class DangerCheckTaskInfoBean {

    private String result;
    private String msg;
    private String pkvalue;
    private String tabNam;
    private String pgmId;
    private String todoNo;
    private String dangerid;
    private String status;
    private String company;
    private String checker;
    private String checktime;
    private String unitname;
    private String deptname;
    private String riskname;
    private String harm;
    private String accidenttype;
    private String risklevel;
    private String standard;
    private String control;
    private String controllevel;
    private String dutyer;
    private String checkdec;
    /**
     * The per-item entries; the outer standard and control fields are separate from the ones each
     * row carries, and the adapter shows only the row ones.
     */
    private List<RowsBean> rows;

    /**
     * Returns the stored list as is, so it is null unless setRows was called or the field was
     * filled.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Returned as stored; nothing here gives it a meaning.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPkvalue() {
        return pkvalue;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }

    public String getTabNam() {
        return tabNam;
    }

    public void setTabNam(String tabNam) {
        this.tabNam = tabNam;
    }

    public String getPgmId() {
        return pgmId;
    }

    public void setPgmId(String pgmId) {
        this.pgmId = pgmId;
    }

    public String getTodoNo() {
        return todoNo;
    }

    public void setTodoNo(String todoNo) {
        this.todoNo = todoNo;
    }

    /**
     * Read and written unchanged; no lookup is tied to it here.
     */
    public String getDangerid() {
        return dangerid;
    }

    public void setDangerid(String dangerid) {
        this.dangerid = dangerid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getChecktime() {
        return checktime;
    }

    public void setChecktime(String checktime) {
        this.checktime = checktime;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getRiskname() {
        return riskname;
    }

    public void setRiskname(String riskname) {
        this.riskname = riskname;
    }

    public String getHarm() {
        return harm;
    }

    public void setHarm(String harm) {
        this.harm = harm;
    }

    public String getAccidenttype() {
        return accidenttype;
    }

    public void setAccidenttype(String accidenttype) {
        this.accidenttype = accidenttype;
    }

    public String getRisklevel() {
        return risklevel;
    }

    public void setRisklevel(String risklevel) {
        this.risklevel = risklevel;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public String getControllevel() {
        return controllevel;
    }

    public void setControllevel(String controllevel) {
        this.controllevel = controllevel;
    }

    public String getDutyer() {
        return dutyer;
    }

    public void setDutyer(String dutyer) {
        this.dutyer = dutyer;
    }

    public String getCheckdec() {
        return checkdec;
    }

    public void setCheckdec(String checkdec) {
        this.checkdec = checkdec;
    }

    /**
     * One check item; the adapter reads its distask, standard, control and result fields and
     * writes the result pair back when the user picks an option.
     */
    public static class RowsBean {

        /**
         * startdate and enddate are stored with no format or order check.
         */
        private String startdate;
        private String enddate;
        /**
         * Display name of the chosen result; kept apart from its id below.
         */
        private String controlresult;
        /**
         * The id the adapter tests: exactly "N" shows the extra layout on the card.
         */
        private String controlresultid;
        /**
         * Stored here, but the adapter in this package does not read it.
         */
        private String problemno;
        private String distask;
        private String standard;
        private String control;

        public String getProblemno() {
            return problemno;
        }

        public void setProblemno(String problemno) {
            this.problemno = problemno;
        }

        public String getDistask() {
            return distask;
        }

        public void setDistask(String distask) {
            this.distask = distask;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getControl() {
            return control;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public String getControlresult() {
            return controlresult;
        }

        /**
         * The adapter's popup calls this right after setControlresultid with the same option's
         * name, so the two stay a matching pair.
         */
        public void setControlresult(String controlresult) {
            this.controlresult = controlresult;
        }

        public String getControlresultid() {
            return controlresultid;
        }

        /**
         * Compared by exact text, so "n" or " N" does not count as "N".
         */
        public void setControlresultid(String controlresultid) {
            this.controlresultid = controlresultid;
        }
    }
}
