/*
 * Holds the server's detail response for one check card, which LeadIndexDetailActivity.parseData
 * reads. Every String getter returns "" in place of null, and getChecks returns a new empty list
 * in place of null, so callers can call equals or setText without null checks. Setters store
 * values as given, null included.
 */
package net.telvonix.mdzhaj.ui.leadindex.detail;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.leadindex.add.CheckCardTypeResp;

public class LeadIndexDetailResp {
    /**
     * LeadIndexDetailActivity treats only "success" here as a good response.
     */
    private String result; //处理结果
    private String msg; //服务器端处理信息
    private String checkcardid; //主键
    private String orgname; //组织名称
    private String orgno; //组织编码
    private String checkusername; //检查人
    /**
     * Compared with the current user id to decide whether the detail screen can be edited.
     */
    private String checkuserid; //检查人编码
    private String checkcstname; //部门名称
    private String checkcstno; //部门编码
    private String teamname; //班组名称
    private String teamno; //班组编码
    private String checkdate; //时间
    private String cardtypename; //卡片类型名称
    /**
     * Put into the card-type view's tag and sent back as the card type when saving.
     */
    private String cardtypeno; //卡片类型编码
    private String place; //地点
    private String content; //内容
    private String workticket; //工作票名称
    private String workticketno; //工作票编码
    private String actionticket; //操作票名称
    private String actionticketno; //操作票编码

    /**
     * Rows shown by LeadIndexAddAdapter; they have the same element type as the checks that the
     * card-type picker returns.
     */
    private List<CheckCardTypeResp.Checks> checks; //检查项

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCheckcardid() {
        return checkcardid == null ? "" : checkcardid;
    }

    public void setCheckcardid(String checkcardid) {
        this.checkcardid = checkcardid;
    }

    public String getOrgname() {
        return orgname == null ? "" : orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getOrgno() {
        return orgno == null ? "" : orgno;
    }

    public void setOrgno(String orgno) {
        this.orgno = orgno;
    }

    public String getCheckusername() {
        return checkusername == null ? "" : checkusername;
    }

    public void setCheckusername(String checkusername) {
        this.checkusername = checkusername;
    }

    public String getCheckuserid() {
        // Returns "" when absent, so the activity's equals comparison against the user id cannot
        // throw.
        return checkuserid == null ? "" : checkuserid;
    }

    public void setCheckuserid(String checkuserid) {
        this.checkuserid = checkuserid;
    }

    public String getCheckcstname() {
        return checkcstname == null ? "" : checkcstname;
    }

    public void setCheckcstname(String checkcstname) {
        this.checkcstname = checkcstname;
    }

    public String getCheckcstno() {
        return checkcstno == null ? "" : checkcstno;
    }

    public void setCheckcstno(String checkcstno) {
        this.checkcstno = checkcstno;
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

    public String getCheckdate() {
        return checkdate == null ? "" : checkdate;
    }

    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }

    public String getCardtypename() {
        return cardtypename == null ? "" : cardtypename;
    }

    public void setCardtypename(String cardtypename) {
        this.cardtypename = cardtypename;
    }

    public String getCardtypeno() {
        return cardtypeno == null ? "" : cardtypeno;
    }

    public void setCardtypeno(String cardtypeno) {
        this.cardtypeno = cardtypeno;
    }

    public String getPlace() {
        return place == null ? "" : place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWorkticket() {
        return workticket == null ? "" : workticket;
    }

    public void setWorkticket(String workticket) {
        this.workticket = workticket;
    }

    public String getWorkticketno() {
        return workticketno == null ? "" : workticketno;
    }

    public void setWorkticketno(String workticketno) {
        this.workticketno = workticketno;
    }

    public String getActionticket() {
        return actionticket == null ? "" : actionticket;
    }

    public void setActionticket(String actionticket) {
        this.actionticket = actionticket;
    }

    public String getActionticketno() {
        return actionticketno == null ? "" : actionticketno;
    }

    public void setActionticketno(String actionticketno) {
        this.actionticketno = actionticketno;
    }

    public List<CheckCardTypeResp.Checks> getChecks() {
        // When checks is null, a fresh list is returned each time and is never stored, so items
        // added to it are lost.
        return checks == null ? new ArrayList<>() : checks;
    }

    public void setChecks(List<CheckCardTypeResp.Checks> checks) {
        // Keeps the list reference as passed; later changes to the caller's list show here.
        this.checks = checks;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so absent values print as
        // "null" instead of "".
        return "LeadIndexDetailResp{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", checkcardid='" + checkcardid + '\'' +
                ", orgname='" + orgname + '\'' +
                ", orgno='" + orgno + '\'' +
                ", checkusername='" + checkusername + '\'' +
                ", checkuserid='" + checkuserid + '\'' +
                ", checkcstname='" + checkcstname + '\'' +
                ", checkcstno='" + checkcstno + '\'' +
                ", teamname='" + teamname + '\'' +
                ", teamno='" + teamno + '\'' +
                ", checkdate='" + checkdate + '\'' +
                ", cardtypename='" + cardtypename + '\'' +
                ", cardtypeno='" + cardtypeno + '\'' +
                ", place='" + place + '\'' +
                ", content='" + content + '\'' +
                ", workticket='" + workticket + '\'' +
                ", workticketno='" + workticketno + '\'' +
                ", actionticket='" + actionticket + '\'' +
                ", actionticketno='" + actionticketno + '\'' +
                ", checks=" + checks +
                '}';
    }
}
