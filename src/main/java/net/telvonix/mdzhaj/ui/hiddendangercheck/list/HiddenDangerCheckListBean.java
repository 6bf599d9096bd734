/*
 * Plain data holder for one row of the hidden-danger check list. Every String getter returns "" in
 * place of null, so the adapter can call setText without checking. The OfflineMode flag starts as
 * false, and when it is true the adapter shows an offline label in red in place of the state name.
 */
package net.telvonix.mdzhaj.ui.hiddendangercheck.list;

public class HiddenDangerCheckListBean {
    private String visionno;
    private String content;
    private String state;
    private String placename;
    private String failname;
    private String rectifyusername;
    private String checkdate;
    private String checkuserid;
    private String checkusername;
    /**
     * The field name is capitalised, and the isOfflineMode and setOfflineMode accessors refer to
     * it by that name.
     */
    private boolean OfflineMode = false;

    public String getVisionno() {
        // Converts null to "", so an unset visionno never reaches the caller; the same rule holds
        // in each String getter below.
        return visionno == null ? "" : visionno;
    }

    public void setVisionno(String visionno) {
        this.visionno = visionno;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getState() {
        return state == null ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPlacename() {
        return placename == null ? "" : placename;
    }

    public void setPlacename(String placename) {
        this.placename = placename;
    }

    public String getFailname() {
        return failname == null ? "" : failname;
    }

    public void setFailname(String failname) {
        this.failname = failname;
    }

    public String getRectifyusername() {
        return rectifyusername == null ? "" : rectifyusername;
    }

    public void setRectifyusername(String rectifyusername) {
        this.rectifyusername = rectifyusername;
    }

    public String getCheckdate() {
        return checkdate == null ? "" : checkdate;
    }

    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }

    public String getCheckuserid() {
        return checkuserid == null ? "" : checkuserid;
    }

    public void setCheckuserid(String checkuserid) {
        this.checkuserid = checkuserid;
    }

    public String getCheckusername() {
        return checkusername == null ? "" : checkusername;
    }

    public void setCheckusername(String checkusername) {
        this.checkusername = checkusername;
    }

    public boolean isOfflineMode() {
        return OfflineMode;
    }

    /**
     * Nothing resets the flag, so once set to true it stays true until the caller sets it back to
     * false.
     */
    public void setOfflineMode(boolean offlineMode) {
        OfflineMode = offlineMode;
    }
}
