/*
 * Holds one row of the work-apply list, which the list fragment fills with fastjson from the
 * response's "rows" array by matching field names. Every getter returns "" when its field is null.
 * Because of this, the adapter and the click handler can pass the values on without checking for
 * null.
 */
package net.telvonix.mdzhaj.ui.rework.list;

public class WorkApplyListBean {
    /**
     * This number is passed to the detail screen when a row is tapped. It is not shown in the row.
     */
    private String workapplyno;
    /**
     * This is the identifier shown in a row's id text.
     */
    private String ceaseworkid;
    private String contractorname;
    private String contractorusername;
    /**
     * Holds the raw state value. The adapter maps it to a name, and the click handler maps it to
     * an id, both through SplitUtil.
     */
    private String state;
    private String createdate;
    /**
     * The creator's user id is passed to the detail screen on tap.
     */
    private String createuserid;

    public String getWorkapplyno() {
        return workapplyno == null ? "" : workapplyno;
    }

    public void setWorkapplyno(String workapplyno) {
        this.workapplyno = workapplyno;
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
