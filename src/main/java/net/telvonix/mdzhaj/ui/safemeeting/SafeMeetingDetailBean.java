/*
 * Carries one safe-meeting detail response as flat text fields: a result code, a message, the
 * meeting's descriptive fields and the name of the table that holds its attachments. Every getter
 * returns an empty string in place of null, so a screen can copy each value straight into a view
 * even when the server omitted the key. Setters store values exactly as given, null included.
 */
package net.telvonix.mdzhaj.ui.safemeeting;

/**
 * 安全会议详情（getSafeMeetingDetail）。result 为 "success" 时显示；tblNam 为附件所在的表名。
 * getter 不返回 null。
 */
public class SafeMeetingDetailBean {

    /**
     * An absent result reads as an empty string from the getter, which never equals "success", so
     * a response without this key is treated as not shown.
     */
    private String result;
    private String message;
    private String meetingid;//会议编码
    private String orgname;//单位
    private String meetingname;//会议名称
    /**
     * Stored as plain text and never parsed here, so its format is whatever the server sends.
     */
    private String meetingdate;//会议时间
    private String meetingtype;//会议类型
    private String place;//地点
    private String hoster;//主持人
    private String recorder;//记录人
    /**
     * All attendees arrive in this one string; any splitting into names is left to the caller.
     */
    private String joiner;//参会人员
    private String meetingrecord;//会议记录
    private String note;//备注
    /**
     * An empty string from getTblNam means no table name arrived, so code that builds an
     * attachment request from it should check for that first.
     */
    private String tblNam;//表名

    public String getResult() {
        return result == null ? "" : result;
    }

    /**
     * Passing null is allowed; getResult still returns an empty string afterwards.
     */
    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMeetingid() {
        return meetingid == null ? "" : meetingid;
    }

    public void setMeetingid(String meetingid) {
        this.meetingid = meetingid;
    }

    public String getOrgname() {
        return orgname == null ? "" : orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getMeetingname() {
        return meetingname == null ? "" : meetingname;
    }

    public void setMeetingname(String meetingname) {
        this.meetingname = meetingname;
    }

    public String getMeetingdate() {
        return meetingdate == null ? "" : meetingdate;
    }

    public void setMeetingdate(String meetingdate) {
        this.meetingdate = meetingdate;
    }

    public String getMeetingtype() {
        return meetingtype == null ? "" : meetingtype;
    }

    public void setMeetingtype(String meetingtype) {
        this.meetingtype = meetingtype;
    }

    public String getPlace() {
        return place == null ? "" : place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getHoster() {
        return hoster == null ? "" : hoster;
    }

    public void setHoster(String hoster) {
        this.hoster = hoster;
    }

    public String getRecorder() {
        return recorder == null ? "" : recorder;
    }

    public void setRecorder(String recorder) {
        this.recorder = recorder;
    }

    public String getJoiner() {
        return joiner == null ? "" : joiner;
    }

    public void setJoiner(String joiner) {
        this.joiner = joiner;
    }

    public String getMeetingrecord() {
        return meetingrecord == null ? "" : meetingrecord;
    }

    public void setMeetingrecord(String meetingrecord) {
        this.meetingrecord = meetingrecord;
    }

    public String getNote() {
        return note == null ? "" : note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTblNam() {
        return tblNam == null ? "" : tblNam;
    }

    public void setTblNam(String tblNam) {
        this.tblNam = tblNam;
    }
}
