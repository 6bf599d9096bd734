/*
 * Holds the detail data of one quality check point acceptance record as plain string properties
 * plus two attachment lists, with no logic beyond getters and setters. Every field starts null and
 * keeps whatever its setter receives, with no parsing, trimming or checks, so empty or malformed
 * values pass through unchanged. The public get/set pairs follow bean naming, which
 * reflection-based mappers such as fastjson use to match JSON keys to properties, so a key fills a
 * field only when it matches a property name.
 */
package net.telvonix.mdzhaj.ui.qualitycheck.detail;

import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

/**
 * 质检点验收详情信息
 */
public class QualityCheckInfoBean {

    /**
     * Both are plain strings like every other scalar field here; nothing in the class ties them to
     * the other fields or checks that one is set before another is read.
     */
    private String result;
    private String msg;
    private String pgmid;
    private String tblnam;
    private String todolistno;
    private String status;
    private String orgname;
    private String deptname;
    private String majorname;
    private String groupname;
    private String content;
    private String worktype;
    private String worktypeid;
    /**
     * Planned start and end times are kept as text, not dates, so their format and time zone are
     * whatever the source supplied, and ordering or comparing them needs parsing by the caller.
     */
    private String planstarttime;
    private String planendtime;
    private String dec;
    private String stangard;
    /**
     * These three confirmation fields are independent strings; the bean does not keep a name in
     * step with its code, so setting confirmsta leaves confirmstanam as it was.
     */
    private String confirmflgnam;
    private String confirmsta;
    private String confirmstanam;
    private String up;
    private String down;
    private String truth;
    private String performance;
    private String doneid;
    private String donename;
    /**
     * Like the planned times, donetime is stored as raw text with no format enforced.
     */
    private String donetime;
    /**
     * From here the fields come in four groups of three (pointaccept, pointername, pointchecktime,
     * then the leader, head and biotech groups), each an accept value, a person and a time; the
     * groups share no state, so one group can be filled while the others stay null.
     */
    private String pointaccept;
    private String pointername;
    private String pointchecktime;
    private String leaderaccept;
    private String leadername;
    private String leaderchecktime;
    private String headaccept;
    private String header;
    private String headchecktime;
    private String biotechaccept;
    private String biotecher;
    private String biotechtime;
    /**
     * Two separate attachment lists of AttachEntity; either may be null, empty or even the same
     * list object, since the setters store whatever reference they get.
     */
    private List<AttachEntity> achments;
    private List<AttachEntity> checkachments;

    /**
     * Getters return the field as stored, so a field that was never set reads as null and callers
     * must handle that before displaying or comparing it.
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

    public String getPgmid() {
        return pgmid;
    }

    public void setPgmid(String pgmid) {
        this.pgmid = pgmid;
    }

    public String getTblnam() {
        return tblnam;
    }

    public void setTblnam(String tblnam) {
        this.tblnam = tblnam;
    }

    public String getTodolistno() {
        return todolistno;
    }

    public void setTodolistno(String todolistno) {
        this.todolistno = todolistno;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getMajorname() {
        return majorname;
    }

    public void setMajorname(String majorname) {
        this.majorname = majorname;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWorktype() {
        return worktype;
    }

    public void setWorktype(String worktype) {
        this.worktype = worktype;
    }

    public String getWorktypeid() {
        return worktypeid;
    }

    public void setWorktypeid(String worktypeid) {
        this.worktypeid = worktypeid;
    }

    public String getPlanstarttime() {
        return planstarttime;
    }

    public void setPlanstarttime(String planstarttime) {
        this.planstarttime = planstarttime;
    }

    public String getPlanendtime() {
        return planendtime;
    }

    public void setPlanendtime(String planendtime) {
        this.planendtime = planendtime;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public String getStangard() {
        return stangard;
    }

    public void setStangard(String stangard) {
        this.stangard = stangard;
    }

    public String getConfirmflgnam() {
        return confirmflgnam;
    }

    public void setConfirmflgnam(String confirmflgnam) {
        this.confirmflgnam = confirmflgnam;
    }

    public String getConfirmsta() {
        return confirmsta;
    }

    public void setConfirmsta(String confirmsta) {
        this.confirmsta = confirmsta;
    }

    public String getConfirmstanam() {
        return confirmstanam;
    }

    public void setConfirmstanam(String confirmstanam) {
        this.confirmstanam = confirmstanam;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getDown() {
        return down;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public String getTruth() {
        return truth;
    }

    public void setTruth(String truth) {
        this.truth = truth;
    }

    public String getPerformance() {
        return performance;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }

    public String getDoneid() {
        return doneid;
    }

    public void setDoneid(String doneid) {
        this.doneid = doneid;
    }

    public String getDonename() {
        return donename;
    }

    public void setDonename(String donename) {
        this.donename = donename;
    }

    public String getDonetime() {
        return donetime;
    }

    public void setDonetime(String donetime) {
        this.donetime = donetime;
    }

    public String getPointaccept() {
        return pointaccept;
    }

    public void setPointaccept(String pointaccept) {
        this.pointaccept = pointaccept;
    }

    public String getPointername() {
        return pointername;
    }

    public void setPointername(String pointername) {
        this.pointername = pointername;
    }

    public String getPointchecktime() {
        return pointchecktime;
    }

    public void setPointchecktime(String pointchecktime) {
        this.pointchecktime = pointchecktime;
    }

    public String getLeaderaccept() {
        return leaderaccept;
    }

    public void setLeaderaccept(String leaderaccept) {
        this.leaderaccept = leaderaccept;
    }

    public String getLeadername() {
        return leadername;
    }

    public void setLeadername(String leadername) {
        this.leadername = leadername;
    }

    public String getLeaderchecktime() {
        return leaderchecktime;
    }

    public void setLeaderchecktime(String leaderchecktime) {
        this.leaderchecktime = leaderchecktime;
    }

    public String getHeadaccept() {
        return headaccept;
    }

    public void setHeadaccept(String headaccept) {
        this.headaccept = headaccept;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHeadchecktime() {
        return headchecktime;
    }

    public void setHeadchecktime(String headchecktime) {
        this.headchecktime = headchecktime;
    }

    public String getBiotechaccept() {
        return biotechaccept;
    }

    public void setBiotechaccept(String biotechaccept) {
        this.biotechaccept = biotechaccept;
    }

    public String getBiotecher() {
        return biotecher;
    }

    public void setBiotecher(String biotecher) {
        this.biotecher = biotecher;
    }

    public String getBiotechtime() {
        return biotechtime;
    }

    public void setBiotechtime(String biotechtime) {
        this.biotechtime = biotechtime;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen through this bean
     * and by anyone else holding that list.
     */
    public List<AttachEntity> getAchments() {
        return achments;
    }

    /**
     * Keeps the caller's reference rather than a copy, so later edits to the passed list show up
     * here.
     */
    public void setAchments(List<AttachEntity> achments) {
        this.achments = achments;
    }

    public List<AttachEntity> getCheckachments() {
        return checkachments;
    }

    /**
     * Same reference rule as setAchments; passing null clears the list.
     */
    public void setCheckachments(List<AttachEntity> checkachments) {
        this.checkachments = checkachments;
    }
}
