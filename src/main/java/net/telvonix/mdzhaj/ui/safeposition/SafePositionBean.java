/*
 * Holds one safe position record, parsed from JSON by fastjson in the activity's load and
 * serialized back when saving. Every String getter returns "" in place of null, so callers never
 * need a null check. getAchments returns an empty list when no attachments are set. The @JSONField
 * annotations tie the JSON keys "leaderid", "leader" and "measure" to the fields leaderno,
 * leadername and IMP_DSC. The getter and setter pairs named leader and leaderid read and write
 * leadername and leaderno.
 */
package net.telvonix.mdzhaj.ui.safeposition;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

public class SafePositionBean {

    /**
     * Status and message of the reply this bean is parsed from; the activity's save serializes the
     * whole bean, so these can be posted back when set.
     */
    private String result;
    private String msg;
    private String pgmid;
    private String tblnam;
    private String todolistno;
    private String status;
    private String orgname;
    private String orgno;
    private String leader;
    /**
     * Read and written through getLeaderid and setLeaderid under the JSON key "leaderid".
     */
    @JSONField(name = "leaderid")
    private String leaderno;
    /**
     * getLeader and setLeader act on this field rather than on the plain leader field above.
     */
    @JSONField(name = "leader")
    private String leadername;
    private String followerid;
    private String follower;

    private String content;
    private String time;

    /**
     * Measure text, exchanged under the JSON key "measure" and reached through getIMP_DSC.
     */
    @JSONField(name = "measure")
    private String IMP_DSC;

    /**
     * Attachment entries of the record; may be null when the JSON has none.
     */
    private List<AttachEntity> achments;

    /**
     * Department (rectifycst) and team (rectifymajor) pairs of number and name; the activity
     * requires a department number before a team can be picked, and a new department choice blanks
     * the team.
     */
    private String rectifycstname;
    private String rectifycstno;
    private String rectifymajorname;
    private String rectifymajorno;

    private String demand;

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

    public String getPgmid() {
        return pgmid == null ? "" : pgmid;
    }

    public void setPgmid(String pgmid) {
        this.pgmid = pgmid;
    }

    public String getTblnam() {
        return tblnam == null ? "" : tblnam;
    }

    public void setTblnam(String tblnam) {
        this.tblnam = tblnam;
    }

    public String getTodolistno() {
        return todolistno == null ? "" : todolistno;
    }

    public void setTodolistno(String todolistno) {
        this.todolistno = todolistno;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    /**
     * Returns leadername, so a value stored only in the plain leader field is not seen here.
     */
    public String getLeader() {
        return leadername == null ? "" : leadername;
    }

    public void setLeader(String leader) {
        this.leadername = leader;
    }

    public String getLeaderid() {
        return leaderno == null ? "" : leaderno;
    }

    public void setLeaderid(String leaderid) {
        this.leaderno = leaderid;
    }

    public String getRectifycstname() {
        return rectifycstname == null ? "" : rectifycstname;
    }

    public void setRectifycstname(String rectifycstname) {
        this.rectifycstname = rectifycstname;
    }

    public String getRectifycstno() {
        return rectifycstno == null ? "" : rectifycstno;
    }

    public void setRectifycstno(String rectifycstno) {
        this.rectifycstno = rectifycstno;
    }

    public String getRectifymajorname() {
        return rectifymajorname == null ? "" : rectifymajorname;
    }

    public void setRectifymajorname(String rectifymajorname) {
        this.rectifymajorname = rectifymajorname;
    }

    public String getRectifymajorno() {
        return rectifymajorno == null ? "" : rectifymajorno;
    }

    public void setRectifymajorno(String rectifymajorno) {
        this.rectifymajorno = rectifymajorno;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDemand() {
        return demand == null ? "" : demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public String getFollower() {
        return follower == null ? "" : follower;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public String getFollowerid() {
        return followerid == null ? "" : followerid;
    }

    public void setFollowerid(String followerid) {
        this.followerid = followerid;
    }

    public String getIMP_DSC() {
        return IMP_DSC == null ? "" : IMP_DSC;
    }

    public void setIMP_DSC(String IMP_DSC) {
        this.IMP_DSC = IMP_DSC;
    }

    /**
     * The empty list handed out when achments is null is not stored, so items added to it are
     * lost; call setAchments to keep a list.
     */
    public List<AttachEntity> getAchments() {
        return achments == null ? new ArrayList<AttachEntity>() : achments;
    }

    public void setAchments(List<AttachEntity> achments) {
        this.achments = achments;
    }


}
