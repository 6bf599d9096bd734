/*
 * Holds one row of the nonconformity list, parsed by fastjson from the response rows array, with
 * one string field per column. Each getter turns a null field into an empty string, so callers
 * such as the adapter can pass values straight to setText.
 */
package net.telvonix.mdzhaj.ui.unmatched.list;

public class UnMatchedListBean {

    /**
     * Passed as the record number to UnMatchedInfoActivity.jumpSafeVision when a row is clicked.
     */
    private String visionno;
    private String content;
    /**
     * Raw state value. The adapter and the fragment read it only through SplitUtil conversions.
     */
    private String state;
    private String placename;
    private String failname;
    private String rectifyusername;
    private String checkdate;
    /**
     * Not shown in the row; it is only passed on when the detail screen is opened.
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
