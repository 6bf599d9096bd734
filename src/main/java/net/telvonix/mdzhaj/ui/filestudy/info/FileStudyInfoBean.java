/*
 * Plain holder that the info activity fills by handing the server's JSON to fastjson, which
 * matches keys to these properties by name. Keys missing from the reply leave their field null.
 * The fields form three groups: error and result values, the workflow keys used for operations and
 * attachments, and display values that are each shown in one TextView.
 */
package net.telvonix.mdzhaj.ui.filestudy.info;

/**
 * 文件学习记录
 */
public class FileStudyInfoBean {
    /**
     * 错误信息
     */
    private  String errorMsg;
    private  String result;
    /**
     * 流程相关参数
     */
    private String tblNam;
    /**
     * Sent as pgmId in both workflow requests and passed to ApprovalActivity.
     */
    private String pgmId;
    private String toDoListNo;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getTblNam() {
        return tblNam;
    }

    public void setTblNam(String tblNam) {
        this.tblNam = tblNam;
    }

    public String getPgmId() {
        return pgmId;
    }

    public void setPgmId(String pgmId) {
        this.pgmId = pgmId;
    }

    public String getToDoListNo() {
        return toDoListNo;
    }

    public void setToDoListNo(String toDoListNo) {
        this.toDoListNo = toDoListNo;
    }

    /**
     * A JSON key must match the property name, for example "fileStudyOrg", or the field stays null
     * and its view shows nothing.
     */
    private String fileStudyOrg ;// 单位
    private String fileStudyNam ;// 名称
    /**
     * Shown only after conversion through SplitUtil.getNameBy1, unlike the other display fields.
     */
    private String fileStudyStatus ;// 状态
    private String fileStudyTyp;// 类别
    private String fileStudyGiveDept ;// 发放部门
    private String fileStudyGiver ;// 发放人
    /**
     * Kept as the raw server string with no date parsing, so it is displayed in whatever format
     * the server sends.
     */
    private String fileStudyGiveTime ;// 发放时间
    private String fileStudyControlPeriod ;// 管控周期
    private String fileStudyControlState ;// 管控状态
    private String fileStudyExtraDemand ;// 附加要求
    private String fileStudyPeo ;// 学习人
    private String fileStudyDtm ;// 时间
    /**
     * Held as a String so the activity's setText takes the CharSequence overload. An int would
     * instead be looked up as a string resource id.
     */
    private String attchnum ;// 附件数量

    public String getFileStudyOrg() {
        return fileStudyOrg;
    }

    public void setFileStudyOrg(String fileStudyOrg) {
        this.fileStudyOrg = fileStudyOrg;
    }

    public String getFileStudyNam() {
        return fileStudyNam;
    }

    public void setFileStudyNam(String fileStudyNam) {
        this.fileStudyNam = fileStudyNam;
    }

    public String getFileStudyStatus() {
        return fileStudyStatus;
    }

    public void setFileStudyStatus(String fileStudyStatus) {
        this.fileStudyStatus = fileStudyStatus;
    }

    public String getFileStudyTyp() {
        return fileStudyTyp;
    }

    public void setFileStudyTyp(String fileStudyTyp) {
        this.fileStudyTyp = fileStudyTyp;
    }

    public String getFileStudyGiveDept() {
        return fileStudyGiveDept;
    }

    public void setFileStudyGiveDept(String fileStudyGiveDept) {
        this.fileStudyGiveDept = fileStudyGiveDept;
    }

    public String getFileStudyGiver() {
        return fileStudyGiver;
    }

    public void setFileStudyGiver(String fileStudyGiver) {
        this.fileStudyGiver = fileStudyGiver;
    }

    public String getFileStudyGiveTime() {
        return fileStudyGiveTime;
    }

    public void setFileStudyGiveTime(String fileStudyGiveTime) {
        this.fileStudyGiveTime = fileStudyGiveTime;
    }

    public String getFileStudyControlPeriod() {
        return fileStudyControlPeriod;
    }

    public void setFileStudyControlPeriod(String fileStudyControlPeriod) {
        this.fileStudyControlPeriod = fileStudyControlPeriod;
    }

    public String getFileStudyControlState() {
        return fileStudyControlState;
    }

    public void setFileStudyControlState(String fileStudyControlState) {
        this.fileStudyControlState = fileStudyControlState;
    }

    public String getFileStudyExtraDemand() {
        return fileStudyExtraDemand;
    }

    public void setFileStudyExtraDemand(String fileStudyExtraDemand) {
        this.fileStudyExtraDemand = fileStudyExtraDemand;
    }

    public String getFileStudyPeo() {
        return fileStudyPeo;
    }

    public void setFileStudyPeo(String fileStudyPeo) {
        this.fileStudyPeo = fileStudyPeo;
    }

    public String getFileStudyDtm() {
        return fileStudyDtm;
    }

    public void setFileStudyDtm(String fileStudyDtm) {
        this.fileStudyDtm = fileStudyDtm;
    }

    public String getAttchnum() {
        return attchnum;
    }

    public void setAttchnum(String attchnum) {
        this.attchnum = attchnum;
    }
}
