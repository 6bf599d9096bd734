/*
 * Carries one visitor entrance application: workflow keys, the applicant's text fields and four
 * attachment lists. Every text getter turns a null field into an empty string, while the four list
 * getters return whatever was stored, null included, so only the lists need a null check. Setters
 * store values unchanged, null included, and the guard applies only when reading.
 */
package net.telvonix.mdzhaj.ui.admission_application.detail;

import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

/**
 * 访客入场申请详情bean（getEntranceInfo 的返回），新建/编辑页也用它暂存表单内容
 *
 * tabNam、pgmId、todoNo 交给流程引擎取操作；名称字段用于显示，对应的编号字段用于提交。
 */
public class ApplicationListDetailBean {

    /**
     * Read as empty when the key is missing, so comparing it never needs a null check.
     */
    private String result;
    private String tabNam;
    private String pgmId;
    private String todoNo;
    private String applytime;//申请时间
    private String applyer;//申请人
    /**
     * The number and the role name come as a pair; set both together, or the shown role and the
     * submitted one can differ.
     */
    private String roleno;//角色编号
    private String rolename;//角色
    private String place;//来自
    private String phone;//手机号
    private String reason;//来访事由
    /**
     * Start and end times are kept as the text given, with no parsing or ordering check.
     */
    private String starttime;//开始时间
    private String endtime;//结束时间
    /**
     * Same pairing as roleno and rolename; the same holds for eqidemicno and eqidemic below.
     */
    private String ishighno;//是否来自/途经中高风险地区编号
    private String ishigh;//是否来自/途经中高风险地区
    private String eqidemicno;//疫情编号
    private String eqidemic;//所属疫情
    /**
     * Each attachment list can be null if it was never set or was absent from the reply; an empty
     * list and null are kept distinct.
     */
    private List<AttachEntity> idcard;//身份证
    private List<AttachEntity> health;//健康码
    private List<AttachEntity> route;//行程码
    private List<AttachEntity> report;//核酸证明

    /**
     * All text getters follow this pattern, so an unset field and an empty one read the same.
     */
    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTabNam() {
        return tabNam == null ? "" : tabNam;
    }

    public void setTabNam(String tabNam) {
        this.tabNam = tabNam;
    }

    public String getPgmId() {
        return pgmId == null ? "" : pgmId;
    }

    public void setPgmId(String pgmId) {
        this.pgmId = pgmId;
    }

    public String getTodoNo() {
        return todoNo == null ? "" : todoNo;
    }

    public void setTodoNo(String todoNo) {
        this.todoNo = todoNo;
    }

    public String getApplytime() {
        return applytime == null ? "" : applytime;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }

    public String getApplyer() {
        return applyer == null ? "" : applyer;
    }

    public void setApplyer(String applyer) {
        this.applyer = applyer;
    }

    public String getRoleno() {
        return roleno == null ? "" : roleno;
    }

    public void setRoleno(String roleno) {
        this.roleno = roleno;
    }

    public String getRolename() {
        return rolename == null ? "" : rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getPlace() {
        return place == null ? "" : place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReason() {
        return reason == null ? "" : reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStarttime() {
        return starttime == null ? "" : starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime == null ? "" : endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getIshighno() {
        return ishighno == null ? "" : ishighno;
    }

    public void setIshighno(String ishighno) {
        this.ishighno = ishighno;
    }

    public String getIshigh() {
        return ishigh == null ? "" : ishigh;
    }

    public void setIshigh(String ishigh) {
        this.ishigh = ishigh;
    }

    public String getEqidemicno() {
        return eqidemicno == null ? "" : eqidemicno;
    }

    public void setEqidemicno(String eqidemicno) {
        this.eqidemicno = eqidemicno;
    }

    public String getEqidemic() {
        return eqidemic == null ? "" : eqidemic;
    }

    public void setEqidemic(String eqidemic) {
        this.eqidemic = eqidemic;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean.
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
     * Accepts null, which the getter passes back unchanged.
     */
    public void setReport(List<AttachEntity> report) {
        this.report = report;
    }

}
