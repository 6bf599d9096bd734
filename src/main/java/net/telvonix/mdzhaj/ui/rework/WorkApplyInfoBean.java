/*
 * Holds one resume-work application as a fastjson-mapped bean with plain String fields, plus the
 * surrounding record keys and a list of attachments. The `@JSONField` names set the JSON keys.
 * Most keys match their field names, but four fields take different ones: `directoropinion` to
 * `HSE_YJ`, `leaderopinion` to `PRJ_YJ`, `isverifyname`/`isverifyno` to `IS_YZNAM`/`IS_YZ`, and
 * `isfinishname`/`isfinishno` to `IS_JZNAM`/`IS_JZ`. Every String getter turns null into "".
 * `getAttachments` turns null into a new empty list. So readers of the bean never see null from a
 * getter.
 */
package net.telvonix.mdzhaj.ui.rework;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

public class WorkApplyInfoBean {
    private String result;
    private String msg;
    private String pgmid;
    private String tblnam;
    private String todolistno;
    private String state;

    /**
     * The stop-work id and number are copied in by the add screen from the stop-work record it was
     * opened with, together with `area`, `contractorname` and `contractorno`.
     */
    private String ceaseworkid;
    @JSONField(name = "ceaseworkno")
    private String ceaseworkno;

    @JSONField(name = "action")//复工原因
    private String action;
    //复工区域
    private String area;
    @JSONField(name = "contractorname")//申请单位
    private String contractorname;
    @JSONField(name = "contractormanagername")//现场负责人
    private String contractormanagername;
    @JSONField(name = "contractorno")//总包单位编号
    private String contractorno;
    @JSONField(name = "project")//工程项目
    private String project;

    @JSONField(name = "createuserid")//申请人编号
    private String createuserid;
    @JSONField(name = "createusername")//申请人
    private String createusername;
    @JSONField(name = "createdate")//申请时间
    private String createdate;

    @JSONField(name = "verifyuserid")//验证人编号
    private String verifyuserid;
    @JSONField(name = "verifyusername")//验证人
    private String verifyusername;
    @JSONField(name = "verifydate")//验证时间
    private String verifydate;

    /**
     * The director and leader name/date pairs carry no Chinese labels, unlike the creator and
     * verifier groups above.
     */
    @JSONField(name = "directorusername")
    private String directorusername;
    @JSONField(name = "directordate")
    private String directordate;

    @JSONField(name = "leaderusername")
    private String leaderusername;
    @JSONField(name = "leaderdate")
    private String leaderdate;

    /**
     * Stored under an internal name but read and written as `directoropinion` in JSON, so renaming
     * the field alone does not change the wire format.
     */
    @JSONField(name = "directoropinion")
    private String HSE_YJ;
    @JSONField(name = "leaderopinion")
    private String PRJ_YJ;

    /**
     * `IS_YZNAM` and `IS_YZ` form a display-name/code pair for the same yes/no choice, and both
     * must be kept in step.
     */
    @JSONField(name = "isverifyname")
    private String IS_YZNAM;//是否现场验证

    @JSONField(name = "isverifyno")
    private String IS_YZ;

    /**
     * Same name/code pairing as the verify fields: `IS_JZNAM` goes with `isfinishname` and `IS_JZ`
     * with `isfinishno`.
     */
    @JSONField(name = "isfinishname")
    private String IS_JZNAM;//是否满足复工条件

    @JSONField(name = "isfinishno")
    private String IS_JZ;

    /**
     * Left null until set, and the getter hides that null behind an empty list.
     */
    private List<AttachEntity> attachments;

    /**
     * Returns "" rather than null. The same pattern repeats in every String getter below, so
     * callers can compare or display values without null checks.
     */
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

    public String getState() {
        return state == null ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCeaseworkid() {
        return ceaseworkid == null ? "" : ceaseworkid;
    }

    public void setCeaseworkid(String ceaseworkid) {
        this.ceaseworkid = ceaseworkid;
    }

    public String getArea() {
        return area == null ? "" : area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getContractorname() {
        return contractorname == null ? "" : contractorname;
    }

    public void setContractorname(String contractorname) {
        this.contractorname = contractorname;
    }

    public String getContractorno() {
        return contractorno == null ? "" : contractorno;
    }

    public void setContractorno(String contractorno) {
        this.contractorno = contractorno;
    }

    public String getProject() {
        return project == null ? "" : project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getAction() {
        return action == null ? "" : action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCreateusername() {
        return createusername == null ? "" : createusername;
    }

    public void setCreateusername(String createusername) {
        this.createusername = createusername;
    }

    public String getCreateuserid() {
        return createuserid == null ? "" : createuserid;
    }

    public void setCreateuserid(String createuserid) {
        this.createuserid = createuserid;
    }

    public String getCreatedate() {
        return createdate == null ? "" : createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getContractormanagername() {
        return contractormanagername == null ? "" : contractormanagername;
    }

    public void setContractormanagername(String contractormanagername) {
        this.contractormanagername = contractormanagername;
    }

    public String getVerifyusername() {
        return verifyusername == null ? "" : verifyusername;
    }

    public void setVerifyusername(String verifyusername) {
        this.verifyusername = verifyusername;
    }

    public String getVerifyuserid() {
        return verifyuserid == null ? "" : verifyuserid;
    }

    public void setVerifyuserid(String verifyuserid) {
        this.verifyuserid = verifyuserid;
    }

    public String getVerifydate() {
        return verifydate == null ? "" : verifydate;
    }

    public void setVerifydate(String verifydate) {
        this.verifydate = verifydate;
    }

    public String getDirectorusername() {
        return directorusername == null ? "" : directorusername;
    }

    public void setDirectorusername(String directorusername) {
        this.directorusername = directorusername;
    }

    public String getDirectordate() {
        return directordate == null ? "" : directordate;
    }

    public void setDirectordate(String directordate) {
        this.directordate = directordate;
    }

    public String getLeaderusername() {
        return leaderusername == null ? "" : leaderusername;
    }

    public void setLeaderusername(String leaderusername) {
        this.leaderusername = leaderusername;
    }

    public String getLeaderdate() {
        return leaderdate == null ? "" : leaderdate;
    }

    public void setLeaderdate(String leaderdate) {
        this.leaderdate = leaderdate;
    }

    public String getHSE_YJ() {
        return HSE_YJ == null ? "" : HSE_YJ;
    }

    public void setHSE_YJ(String HSE_YJ) {
        this.HSE_YJ = HSE_YJ;
    }

    public String getPRJ_YJ() {
        return PRJ_YJ == null ? "" : PRJ_YJ;
    }

    public void setPRJ_YJ(String PRJ_YJ) {
        this.PRJ_YJ = PRJ_YJ;
    }

    /**
     * When the field is null this returns a fresh list that is not stored. Items added to it are
     * lost, so attachments must be changed through `setAttachments`.
     */
    public List<AttachEntity> getAttachments() {
        return attachments == null ? new ArrayList<>() : attachments;
    }

    public void setAttachments(List<AttachEntity> attachments) {
        this.attachments = attachments;
    }

    public String getCeaseworkno() {
        return ceaseworkno == null ? "" : ceaseworkno;
    }

    public void setCeaseworkno(String ceaseworkno) {
        this.ceaseworkno = ceaseworkno;
    }

    /**
     * Display text of the "meets resume conditions" choice. Its code value lives in `IS_JZ`, which
     * the add screen lists as an editable field.
     */
    public String getIS_JZNAM() {
        return IS_JZNAM == null ? "" : IS_JZNAM;
    }

    public void setIS_JZNAM(String IS_JZNAM) {
        this.IS_JZNAM = IS_JZNAM;
    }

    public String getIS_JZ() {
        return IS_JZ == null ? "" : IS_JZ;
    }

    public void setIS_JZ(String IS_JZ) {
        this.IS_JZ = IS_JZ;
    }

    public String getIS_YZNAM() {
        return IS_YZNAM == null ? "" : IS_YZNAM;
    }

    public void setIS_YZNAM(String IS_YZNAM) {
        this.IS_YZNAM = IS_YZNAM;
    }

    public String getIS_YZ() {
        return IS_YZ == null ? "" : IS_YZ;
    }

    public void setIS_YZ(String IS_YZ) {
        this.IS_YZ = IS_YZ;
    }
}
