/*
 * Holds one check record as returned by the server: header fields describing a device, its
 * department, its checker and its schedule, plus a list of RowsBean line items. Every field is a
 * String, dates and status included, so no parsing or range checking happens here. The getters and
 * setters only store and return references.
 */
package net.telvonix.mdzhaj.ui.checkrecord;

import java.util.ArrayList;
import java.util.List;

public class CheckRecordInfoBean {

    /**
     * result : success
     * elcname : TIS设备1
     * model : 型号A
     * elcno : DBB09799
     * location : 机械车间
     * deptname : 生产技术部
     * typename : 点巡检
     * checkerid : 0000
     * checkdate : 2017-01-17
     * nextdate : 2017-09-01
     * cycle : 每天
     * tabNam : TAB_POTS_CHECKCONTENT
     * pgmId : MP01060001
     * todoNo : 20170805000002
     * status : 1
     * message : 成功
     * rows : [{"mxno":"00001","project":"项目A","demand":"要求A","normal":"0","normalno":"123465","handlerid":"0000","note":"备注明细","isdeal":"1","dealno":"22222"}]
     */
    private String result;
    private String elcname;
    private String model;
    private String elcno;
    private String location;
    private String deptname;
    /**
     * dutyer and checker have no entry in the sample payload above, so nothing here fixes their
     * format.
     */
    private String dutyer;
    private String typename;
    private String checker;
    private String checkerid;
    /**
     * checkdate and nextdate are kept as plain text; nothing in this class compares or validates
     * them.
     */
    private String checkdate;
    private String nextdate;
    private String cycle;
    private String tabNam;
    private String pgmId;
    private String todoNo;
    /**
     * status and result are kept as text, so any meaning given to their values is applied by the
     * code that reads them.
     */
    private String status;
    private String message;
    /**
     * Starts as an empty list, so getRows does not return null for a fresh bean; only
     * setRows(null) can make it null.
     */
    private List<RowsBean> rows = new ArrayList<>();

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getElcname() {
        return elcname;
    }

    public void setElcname(String elcname) {
        this.elcname = elcname;
    }

    public String getElcno() {
        return elcno;
    }

    public void setElcno(String elcno) {
        this.elcno = elcno;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getDutyer() {
        return dutyer;
    }

    public void setDutyer(String dutyer) {
        this.dutyer = dutyer;
    }

    public String getCheckdate() {
        return checkdate;
    }

    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getCheckerid() {
        return checkerid;
    }

    public void setCheckerid(String checkerid) {
        this.checkerid = checkerid;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getNextdate() {
        return nextdate;
    }

    public void setNextdate(String nextdate) {
        this.nextdate = nextdate;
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
     * Returns the live list, not a copy, so adding or removing through it changes this bean.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list also show
     * through this bean.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One check item line of the record. It is a static nested class, so it can be created without
     * an outer instance, and all of its fields are Strings.
     */
    public static class RowsBean {
        /**
         * mxno : 00001
         * project : 项目A
         * demand : 要求A
         * normal : 0
         * normalno : 123465
         * handlerid : 0000
         * note : 备注明细
         * isdeal : 1
         * dealno : 22222
         */

        private String mxno;
        private String project;
        private String demand;
        /**
         * normal and isdeal hold single-digit text in the sample; this class stores them as
         * Strings and does not interpret them.
         */
        private String normal;
        private String normalno;
        /**
         * handler has no entry in the sample payload, so its format is not shown.
         */
        private String handler;
        private String handlerid;
        private String note;
        private String isdeal;
        private String dealno;

        public String getMxno() {
            return mxno;
        }

        public void setMxno(String mxno) {
            this.mxno = mxno;
        }

        public String getProject() {
            return project;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public String getDemand() {
            return demand;
        }

        public void setDemand(String demand) {
            this.demand = demand;
        }

        public String getNormal() {
            return normal;
        }

        public void setNormal(String normal) {
            this.normal = normal;
        }

        public String getNormalno() {
            return normalno;
        }

        public void setNormalno(String normalno) {
            this.normalno = normalno;
        }

        public String getHandler() {
            return handler;
        }

        public void setHandler(String handler) {
            this.handler = handler;
        }

        public String getHandlerid() {
            return handlerid;
        }

        public void setHandlerid(String handlerid) {
            this.handlerid = handlerid;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getIsdeal() {
            return isdeal;
        }

        public void setIsdeal(String isdeal) {
            this.isdeal = isdeal;
        }

        public String getDealno() {
            return dealno;
        }

        public void setDealno(String dealno) {
            this.dealno = dealno;
        }
    }
}
