package net.telvonix.mdzhaj.ui.admission_application_staff;

import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

/**
 * 员工入场申请详情bean
 *
 */

public class StaffApplicationDetailBean {

    /**
     * The detail screen fills its views only when this equals "success"; any other value leaves
     * them empty.
     */
    private String result;
    private String message;

    private String tabNam;
    private String pgmId;
    private String todoNo;
    private String pkValue;

    private String applytime;
    private String applyid;
    private String applyer;
    /**
     * Code and name pair; the detail screen shows only rolename.
     */
    private String roleno;
    private String rolename;
    private String place;
    /**
     * The code ishighno is paired with the display text ishigh, and only ishigh is shown.
     */
    private String ishighno;
    private String ishigh;
    /**
     * The epidemic code is paired with its name, and the detail screen shows only the name.
     */
    private String eqidemicno;
    private String eqidemic;
    private String phone;
    private String reason;
    private String status;

    /**
     * Each attachment list goes to its own ImageLayout through setDocs; a key missing from the
     * JSON leaves the field null.
     */
    private List<AttachEntity> idcard;//身份证
    private List<AttachEntity> health;//健康证明
    private List<AttachEntity> route;//行程记录
    /**
     * Fourth attachment list, shown in the screen's report view.
     */
    private List<AttachEntity> report;

    /**
     * fastjson binds JSON keys through these getter and setter names, so renaming one changes
     * which key fills the field.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTabNam() {
        return tabNam;
    }

    public void setTabNam(String tabNam) {
        this.tabNam = tabNam;
    }

    public String getPgmId() {
        return pgmId;
    }

    public void setPgmId(String pgmId) {
        this.pgmId = pgmId;
    }

    public String getTodoNo() {
        return todoNo;
    }

    public void setTodoNo(String todoNo) {
        this.todoNo = todoNo;
    }

    public String getPkValue() {
        return pkValue;
    }

    public void setPkValue(String pkValue) {
        this.pkValue = pkValue;
    }

    public String getApplytime() {
        return applytime;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }

    public String getApplyid() {
        return applyid;
    }

    public void setApplyid(String applyid) {
        this.applyid = applyid;
    }

    public String getApplyer() {
        return applyer;
    }

    public void setApplyer(String applyer) {
        this.applyer = applyer;
    }

    public String getRoleno() {
        return roleno;
    }

    public void setRoleno(String roleno) {
        this.roleno = roleno;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getIshighno() {
        return ishighno;
    }

    public void setIshighno(String ishighno) {
        this.ishighno = ishighno;
    }

    public String getIshigh() {
        return ishigh;
    }

    public void setIshigh(String ishigh) {
        this.ishigh = ishigh;
    }

    public String getEqidemicno() {
        return eqidemicno;
    }

    public void setEqidemicno(String eqidemicno) {
        this.eqidemicno = eqidemicno;
    }

    public String getEqidemic() {
        return eqidemic;
    }

    public void setEqidemic(String eqidemic) {
        this.eqidemic = eqidemic;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The stored list itself is returned, so a caller that changes it also changes this bean.
     */
    public List<AttachEntity> getIdcard() {
        return idcard;
    }

    public void setIdcard(List<AttachEntity> idcard) {
        this.idcard = idcard;
    }

    public List<AttachEntity> getHealth() {
        return health;
    }

    public void setHealth(List<AttachEntity> health) {
        this.health = health;
    }

    public List<AttachEntity> getRoute() {
        return route;
    }

    public void setRoute(List<AttachEntity> route) {
        this.route = route;
    }

    public List<AttachEntity> getReport() {
        return report;
    }

    /**
     * Setters are how fastjson writes each parsed value, including the attachment lists.
     */
    public void setReport(List<AttachEntity> report) {
        this.report = report;
    }
}
