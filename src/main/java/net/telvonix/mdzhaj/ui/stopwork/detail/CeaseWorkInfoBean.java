/*
 * Plain holder with one null-to-empty getter and one plain setter per field. Setters store what
 * they are given, null included, so the mapping to "" happens only on read and a field set to null
 * still reads back as "".
 */
package net.telvonix.mdzhaj.ui.stopwork.detail;

/**
 * One cease-work (停工令) record as getCeaseWorkInfo returns it and addCeaseWork receives it,
 * mapped by fastjson, so field names are the JSON keys. The detail screen also hands it, as JSON,
 * to the rework application screen, which copies the number, area and contractor from it.
 * Every getter returns "" instead of null.
 */
public class CeaseWorkInfoBean {
    /**
     * Response status fields; a key absent from the JSON leaves the field null, which the getters
     * turn into "".
     */
    private String result;
    private String msg;
    private String pgmid;
    private String tblnam;
    private String todolistno;//待办编号
    /**
     * The detail screen takes the first part of this value and treats "00" as a draft, hiding the
     * rework button.
     */
    private String state;//状态，“编号|名称”格式
    /**
     * Both jump methods pass this key as the pkValue extra, and the add screen treats an empty
     * value as a new record.
     */
    private String ceaseworkno;//停工令主键
    private String ceaseworkid;//停工令编号
    private String contractorno;//承包商编号
    private String contractorname;//承包商
    /**
     * The only field the add form marks as not required.
     */
    private String contractoruserid;//承包商负责人编号
    private String contractorusername;//承包商负责人
    private String area;//停工区域
    private String reason;//停工原因
    /**
     * Held as text; on a new record the add screen sets this and createdate from the same
     * current-time string.
     */
    private String ceasedate;//停工时间
    /**
     * On a new record the add screen fills this and createusername from the logged-in user.
     */
    private String createuserid;//下达人编号
    private String createusername;//下达人
    private String createdate;//下达时间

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

    /**
     * Returning "" rather than null lets the detail screen test for a missing key with a single
     * !"".equals check.
     */
    public String getCeaseworkno() {
        return ceaseworkno == null ? "" : ceaseworkno;
    }

    /**
     * Setting null or "" here makes the detail screen hide the rework button.
     */
    public void setCeaseworkno(String ceaseworkno) {
        this.ceaseworkno = ceaseworkno;
    }

    public String getCeaseworkid() {
        return ceaseworkid == null ? "" : ceaseworkid;
    }

    public void setCeaseworkid(String ceaseworkid) {
        this.ceaseworkid = ceaseworkid;
    }

    public String getContractorno() {
        return contractorno == null ? "" : contractorno;
    }

    public void setContractorno(String contractorno) {
        this.contractorno = contractorno;
    }

    public String getContractorname() {
        return contractorname == null ? "" : contractorname;
    }

    public void setContractorname(String contractorname) {
        this.contractorname = contractorname;
    }

    public String getContractoruserid() {
        return contractoruserid == null ? "" : contractoruserid;
    }

    public void setContractoruserid(String contractoruserid) {
        this.contractoruserid = contractoruserid;
    }

    public String getContractorusername() {
        return contractorusername == null ? "" : contractorusername;
    }

    public void setContractorusername(String contractorusername) {
        this.contractorusername = contractorusername;
    }

    public String getArea() {
        return area == null ? "" : area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getReason() {
        return reason == null ? "" : reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCeasedate() {
        return ceasedate == null ? "" : ceasedate;
    }

    public void setCeasedate(String ceasedate) {
        this.ceasedate = ceasedate;
    }

    public String getCreateuserid() {
        return createuserid == null ? "" : createuserid;
    }

    public void setCreateuserid(String createuserid) {
        this.createuserid = createuserid;
    }

    public String getCreateusername() {
        return createusername == null ? "" : createusername;
    }

    public void setCreateusername(String createusername) {
        this.createusername = createusername;
    }

    public String getCreatedate() {
        return createdate == null ? "" : createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
