/*
 * Holds one cease-work record from the list response; fastjson fills one per object in the rows
 * array by matching JSON keys to these properties.
 */
package net.telvonix.mdzhaj.ui.stopwork.list;

public class CeaseWorkListBean {
    /**
     * ceaseworkno is the value passed to the add and detail screens, while ceaseworkid is the one
     * shown in the row.
     */
    private String ceaseworkno;
    private String ceaseworkid;
    private String contractorname;
    private String contractorusername;
    private String state;
    /**
     * Compared with Utils.getUserId in the fragment's click handler to choose between the add
     * screen and the detail screen.
     */
    private String createuserid;
    private String createdate;

    /**
     * Every getter returns an empty string instead of null, so callers can use equals or setText
     * without null checks.
     */
    public String getCeaseworkno() {
        return ceaseworkno == null ? "" : ceaseworkno;
    }

    public void setCeaseworkno(String ceaseworkno) {
        this.ceaseworkno = ceaseworkno;
    }

    public String getCeaseworkid() {
        return ceaseworkid == null ? "" : ceaseworkid;
    }

    public void setCeaseworkid(String ceaseworkid) {
        this.ceaseworkid = ceaseworkid;
    }

    public String getContractorname() {
        return contractorname == null ? "" : contractorname;
    }

    public void setContractorname(String contractorname) {
        this.contractorname = contractorname;
    }

    public String getContractorusername() {
        return contractorusername == null ? "" : contractorusername;
    }

    public void setContractorusername(String contractorusername) {
        this.contractorusername = contractorusername;
    }

    public String getState() {
        return state == null ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreatedate() {
        return createdate == null ? "" : createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCreateuserid() {
        return createuserid == null ? "" : createuserid;
    }

    public void setCreateuserid(String createuserid) {
        this.createuserid = createuserid;
    }

}
