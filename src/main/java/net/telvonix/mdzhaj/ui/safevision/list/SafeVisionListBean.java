/*
 * Holds one row of the hazard list, parsed by fastjson from the server's rows array in
 * SafeVisionListFragment. Each getter returns an empty string instead of null, so the adapter and
 * the open-record call always receive a string, while setters store values unchanged, null
 * included.
 */
package net.telvonix.mdzhaj.ui.safevision.list;

public class SafeVisionListBean {

    /**
     * visionno is not displayed; it is the first value passed to jumpSafeVision when a row is
     * opened.
     */
    private String visionno;
    private String content;
    private String state;
    private String placename;
    private String failname;
    private String rectifyusername;
    private String checkdate;
    /**
     * checkuserid is not shown in the list; it is only passed on when a row is opened.
     */
    private String checkuserid;
    private String checkusername;

    public String getVisionno() {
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
}
