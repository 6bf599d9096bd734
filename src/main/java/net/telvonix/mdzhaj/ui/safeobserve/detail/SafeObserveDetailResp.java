/*
 * Holds the detail of one record as plain string fields plus a list of AttachEntity attachments,
 * filled through setters and read through getters. Every String getter returns an empty string for
 * an unset field, and the attachment getter returns a fresh empty list, so no getter ever returns
 * null. toString prints the raw fields instead, so unset values show there as the text null.
 */
package net.telvonix.mdzhaj.ui.safeobserve.detail;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

public class SafeObserveDetailResp {
    /**
     * These are status fields that sit beside the record data. Like every field here they stay
     * null until a setter runs, and only the getters hide that null.
     */
    private String result;
    private String msg;
    /**
     * tblnam and pkvalue are stored and returned exactly as given; nothing in this class ties them
     * to the other fields.
     */
    private String tblnam;
    private String pkvalue;

    /**
     * From here on most values come in pairs, a ...name field followed by a matching ...no field.
     * The class keeps each one independently, so a caller that sets one must set the other itself
     * to keep the pair consistent.
     */
    private String observeorgname;
    private String observeorgno;
    private String observeusername;
    private String observeuserid;
    private String observecstname;
    private String observecstno;
    private String teamname;
    private String teamno;

    private String observedname;
    private String observedno;
    /**
     * observedate is a plain string; no format is parsed or checked here, so the getter returns
     * whatever text the setter received.
     */
    private String observedate;
    private String observenaturename;
    private String observenatureno;

    private String observetask;
    private String observearea;
    private String observetypename;
    private String observetypeno;
    private String content;

    /**
     * The correction group is held as independent strings, and no field's value affects another
     * field's getter.
     */
    private String iscorrectname;
    private String iscorrectno;
    private String correctstep;
    private String correctaction;
    private String dangertypename;

    private String dangertypeno;
    private String rightdesc;

    /**
     * The attachment list is stored as the reference passed to setAttachments and stays null until
     * that setter runs.
     */
    private List<AttachEntity> attachments;

    /**
     * Every String getter below follows this null-to-empty pattern. An unset field reads as "", so
     * callers can hand the value to text widgets or compare it without a null check.
     */
    public String getResult() {
        return result == null ? "" : result;
    }

    /**
     * Setters accept null, which returns the field to its unset state so its getter reads as empty
     * again.
     */
    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTblnam() {
        return tblnam == null ? "" : tblnam;
    }

    public void setTblnam(String tblnam) {
        this.tblnam = tblnam;
    }

    public String getPkvalue() {
        return pkvalue == null ? "" : pkvalue;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }

    public String getObserveorgname() {
        return observeorgname == null ? "" : observeorgname;
    }

    public void setObserveorgname(String observeorgname) {
        this.observeorgname = observeorgname;
    }

    public String getObserveorgno() {
        return observeorgno == null ? "" : observeorgno;
    }

    public void setObserveorgno(String observeorgno) {
        this.observeorgno = observeorgno;
    }

    public String getObserveusername() {
        return observeusername == null ? "" : observeusername;
    }

    public void setObserveusername(String observeusername) {
        this.observeusername = observeusername;
    }

    public String getObserveuserid() {
        return observeuserid == null ? "" : observeuserid;
    }

    public void setObserveuserid(String observeuserid) {
        this.observeuserid = observeuserid;
    }

    public String getObservecstname() {
        return observecstname == null ? "" : observecstname;
    }

    public void setObservecstname(String observecstname) {
        this.observecstname = observecstname;
    }

    public String getObservecstno() {
        return observecstno == null ? "" : observecstno;
    }

    public void setObservecstno(String observecstno) {
        this.observecstno = observecstno;
    }

    public String getTeamname() {
        return teamname == null ? "" : teamname;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }

    public String getTeamno() {
        return teamno == null ? "" : teamno;
    }

    public void setTeamno(String teamno) {
        this.teamno = teamno;
    }

    public String getObservedname() {
        return observedname == null ? "" : observedname;
    }

    public void setObservedname(String observedname) {
        this.observedname = observedname;
    }

    public String getObservedno() {
        return observedno == null ? "" : observedno;
    }

    public void setObservedno(String observedno) {
        this.observedno = observedno;
    }

    public String getObservedate() {
        return observedate == null ? "" : observedate;
    }

    public void setObservedate(String observedate) {
        this.observedate = observedate;
    }

    public String getObservenaturename() {
        return observenaturename == null ? "" : observenaturename;
    }

    public void setObservenaturename(String observenaturename) {
        this.observenaturename = observenaturename;
    }

    public String getObservenatureno() {
        return observenatureno == null ? "" : observenatureno;
    }

    public void setObservenatureno(String observenatureno) {
        this.observenatureno = observenatureno;
    }

    public String getObservetask() {
        return observetask == null ? "" : observetask;
    }

    public void setObservetask(String observetask) {
        this.observetask = observetask;
    }

    public String getObservearea() {
        return observearea == null ? "" : observearea;
    }

    public void setObservearea(String observearea) {
        this.observearea = observearea;
    }

    public String getObservetypename() {
        return observetypename == null ? "" : observetypename;
    }

    public void setObservetypename(String observetypename) {
        this.observetypename = observetypename;
    }

    public String getObservetypeno() {
        return observetypeno == null ? "" : observetypeno;
    }

    public void setObservetypeno(String observetypeno) {
        this.observetypeno = observetypeno;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIscorrectname() {
        return iscorrectname == null ? "" : iscorrectname;
    }

    public void setIscorrectname(String iscorrectname) {
        this.iscorrectname = iscorrectname;
    }

    public String getIscorrectno() {
        return iscorrectno == null ? "" : iscorrectno;
    }

    public void setIscorrectno(String iscorrectno) {
        this.iscorrectno = iscorrectno;
    }

    public String getCorrectstep() {
        return correctstep == null ? "" : correctstep;
    }

    public void setCorrectstep(String correctstep) {
        this.correctstep = correctstep;
    }

    public String getCorrectaction() {
        return correctaction == null ? "" : correctaction;
    }

    public void setCorrectaction(String correctaction) {
        this.correctaction = correctaction;
    }

    public String getDangertypename() {
        return dangertypename == null ? "" : dangertypename;
    }

    public void setDangertypename(String dangertypename) {
        this.dangertypename = dangertypename;
    }

    public String getDangertypeno() {
        return dangertypeno == null ? "" : dangertypeno;
    }

    public void setDangertypeno(String dangertypeno) {
        this.dangertypeno = dangertypeno;
    }

    public String getRightdesc() {
        return rightdesc == null ? "" : rightdesc;
    }

    public void setRightdesc(String rightdesc) {
        this.rightdesc = rightdesc;
    }

    /**
     * When attachments was never set, each call creates a new empty ArrayList and does not store
     * it. Items added to that returned list are lost, so set a list first if it must be filled in
     * place.
     */
    public List<AttachEntity> getAttachments() {
        return attachments == null ? new ArrayList<>() : attachments;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show through
     * getAttachments.
     */
    public void setAttachments(List<AttachEntity> attachments) {
        this.attachments = attachments;
    }

    /**
     * Unlike the getters, this prints the raw fields, so an unset field shows as null rather than
     * as an empty string. The attachments part relies on the list's own toString and on
     * AttachEntity's.
     */
    @Override
    public String toString() {
        return "SafeObserveDetailResp{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", tblnam='" + tblnam + '\'' +
                ", pkvalue='" + pkvalue + '\'' +
                ", observeorgname='" + observeorgname + '\'' +
                ", observeorgno='" + observeorgno + '\'' +
                ", observeusername='" + observeusername + '\'' +
                ", observeuserid='" + observeuserid + '\'' +
                ", observecstname='" + observecstname + '\'' +
                ", observecstno='" + observecstno + '\'' +
                ", teamname='" + teamname + '\'' +
                ", teamno='" + teamno + '\'' +
                ", observedname='" + observedname + '\'' +
                ", observedno='" + observedno + '\'' +
                ", observedate='" + observedate + '\'' +
                ", observenaturename='" + observenaturename + '\'' +
                ", observenatureno='" + observenatureno + '\'' +
                ", observetask='" + observetask + '\'' +
                ", observearea='" + observearea + '\'' +
                ", observetypename='" + observetypename + '\'' +
                ", observetypeno='" + observetypeno + '\'' +
                ", content='" + content + '\'' +
                ", iscorrectname='" + iscorrectname + '\'' +
                ", iscorrectno='" + iscorrectno + '\'' +
                ", correctstep='" + correctstep + '\'' +
                ", correctaction='" + correctaction + '\'' +
                ", dangertypename='" + dangertypename + '\'' +
                ", dangertypeno='" + dangertypeno + '\'' +
                ", rightdesc='" + rightdesc + '\'' +
                ", attachments=" + attachments +
                '}';
    }
}
