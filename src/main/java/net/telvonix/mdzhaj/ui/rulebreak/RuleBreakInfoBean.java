/*
 * Holds one rule-break record as string fields plus two attachment lists, read from and written to
 * JSON with fastjson, where a few upper-case fields are bound to lower-case JSON keys through
 * @JSONField. Every String getter returns "" in place of null and both list getters return a new
 * empty ArrayList in place of null, so callers can read any field without null checks. Setters
 * store whatever they are given, null included, and it is the getters that hide it. The add screen
 * reads the responsible person, score and nature number from here when it asks the server to check
 * a new record.
 */
package net.telvonix.mdzhaj.ui.rulebreak;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

/**
 * Some get/set pairs follow the JSON key, such as getChargeusername for ZR_USRNAM, and others keep
 * the field's own name, such as getPLAN_DTM and getJZ_NOT, so look up accessors by the name each
 * one actually uses.
 */
public class RuleBreakInfoBean {
    /**
     * Same key names as the result and msg that the add screen reads from its checkBreakBeforeAdd
     * response.
     */
    private String result;
    private String msg;
    private String pgmid;
    private String tblnam;
    private String todolistno;
    private String state;
    private String orgname;
    private String orgno;
    private String cstname;
    private String cstno;
    private String checkusername;
    private String checkuserid;
    private String checkcstname;
    private String checkcstno;
    private String checkdate;
    private String naturename;
    private String natureno;
    private String placename;
    private String placeno;
    private String placenoscan;
    private String checktypename;
    private String checktypeno;
    private String standard;
    private String content;
    // 责任人
    @JSONField(name = "chargeusername")
    private String ZR_USRNAM;
    @JSONField(name = "chargeuserid")
    private String ZR_USR;
    /**
     * Score and money amounts are kept as text and never parsed here; an unset score reads back as
     * "", so the add screen's check request sends score as an empty string rather than leaving the
     * parameter out.
     */
    private String score;
    private String money;
    private String delaymoney;
    private String finalcheck;
    // 计划消除日期
    @JSONField(name = "plandate")
    private String PLAN_DTM;
    // 未通过原因
    @JSONField(name = "reason")
    private String REASON;

    // 待办信息
    // 接单人
    private String acceptusername;
    // 是否通过
    @JSONField(name = "action")
    private String JZ_NOT;
    // 日期
    @JSONField(name = "acceptdate")
    private String DO_DTM;

    /**
     * Photos taken at the check, which the add screen shows in its image layout, and a separate
     * list for the rectification; both hold a reference to whatever list was set.
     */
    private List<AttachEntity> checkattachments;
    private List<AttachEntity> rectifyattachments;

    /**
     * Like every String getter in this bean, a missing or null JSON value reads as "", so
     * TextUtils.isEmpty is the only emptiness test callers need.
     */
    public String getResult() {
        return result == null ? "" : result;
    }

    /**
     * Stores the value as given, null included; only the getter turns null into "".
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

    public String getCstname() {
        return cstname == null ? "" : cstname;
    }

    public void setCstname(String cstname) {
        this.cstname = cstname;
    }

    public String getCstno() {
        return cstno == null ? "" : cstno;
    }

    public void setCstno(String cstno) {
        this.cstno = cstno;
    }

    public String getCheckusername() {
        return checkusername == null ? "" : checkusername;
    }

    public void setCheckusername(String checkusername) {
        this.checkusername = checkusername;
    }

    public String getCheckuserid() {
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

    public String getCheckdate() {
        return checkdate == null ? "" : checkdate;
    }

    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }

    public String getNaturename() {
        return naturename == null ? "" : naturename;
    }

    public void setNaturename(String naturename) {
        this.naturename = naturename;
    }

    public String getNatureno() {
        return natureno == null ? "" : natureno;
    }

    public void setNatureno(String natureno) {
        this.natureno = natureno;
    }

    public String getPlacename() {
        return placename == null ? "" : placename;
    }

    public void setPlacename(String placename) {
        this.placename = placename;
    }

    public String getPlaceno() {
        return placeno == null ? "" : placeno;
    }

    public void setPlaceno(String placeno) {
        this.placeno = placeno;
    }

    public String getPlacenoscan() {
        return placenoscan == null ? "" : placenoscan;
    }

    public void setPlacenoscan(String placenoscan) {
        this.placenoscan = placenoscan;
    }

    public String getChecktypename() {
        return checktypename == null ? "" : checktypename;
    }

    public void setChecktypename(String checktypename) {
        this.checktypename = checktypename;
    }

    public String getChecktypeno() {
        return checktypeno == null ? "" : checktypeno;
    }

    public void setChecktypeno(String checktypeno) {
        this.checktypeno = checktypeno;
    }

    public String getStandard() {
        return standard == null ? "" : standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Named after the JSON key chargeusername rather than the field ZR_USRNAM, so code written
     * against the JSON key finds it.
     */
    public String getChargeusername() {
        return ZR_USRNAM == null ? "" : ZR_USRNAM;
    }

    public void setChargeusername(String ZR_USRNAM) {
        this.ZR_USRNAM = ZR_USRNAM;
    }

    /**
     * The add screen lists this field under its field name ZR_USR yet sends it to the server
     * through this getter, so both names reach the same value.
     */
    public String getChargeuserid() {
        return ZR_USR == null ? "" : ZR_USR;
    }

    public void setChargeuserid(String ZR_USR) {
        this.ZR_USR = ZR_USR;
    }

    public String getScore() {
        return score == null ? "" : score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMoney() {
        return money == null ? "" : money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDelaymoney() {
        return delaymoney == null ? "" : delaymoney;
    }

    public void setDelaymoney(String delaymoney) {
        this.delaymoney = delaymoney;
    }

    public String getFinalcheck() {
        return finalcheck == null ? "" : finalcheck;
    }

    public void setFinalcheck(String finalcheck) {
        this.finalcheck = finalcheck;
    }

    /**
     * Keeps the field name PLAN_DTM while the JSON key is plandate; the add screen also lists the
     * field as PLAN_DTM.
     */
    public String getPLAN_DTM() {
        return PLAN_DTM == null ? "" : PLAN_DTM;
    }

    public void setPLAN_DTM(String PLAN_DTM) {
        this.PLAN_DTM = PLAN_DTM;
    }

    /**
     * Accessors take the lower-case name while the field stays REASON, bound to the JSON key
     * reason.
     */
    public String getReason() {
        return REASON == null ? "" : REASON;
    }

    public void setReason(String REASON) {
        this.REASON = REASON;
    }

    public String getAcceptusername() {
        return acceptusername == null ? "" : acceptusername;
    }

    public void setAcceptusername(String acceptusername) {
        this.acceptusername = acceptusername;
    }

    /**
     * Bound to the JSON key action, but the accessors keep the field name JZ_NOT.
     */
    public String getJZ_NOT() {
        return JZ_NOT == null ? "" : JZ_NOT;
    }

    public void setJZ_NOT(String JZ_NOT) {
        this.JZ_NOT = JZ_NOT;
    }

    /**
     * Bound to the JSON key acceptdate, with accessors under the field name DO_DTM.
     */
    public String getDO_DTM() {
        return DO_DTM == null ? "" : DO_DTM;
    }

    public void setDO_DTM(String DO_DTM) {
        this.DO_DTM = DO_DTM;
    }

    /**
     * When the field is null, each call builds a fresh list that is not stored, so items added to
     * it are lost: getCheckattachments().add(x) on an unset bean is followed by a call that
     * returns an empty list again. Use setCheckattachments to keep a list.
     */
    public List<AttachEntity> getCheckattachments() {
        return checkattachments == null ? new ArrayList<AttachEntity>() : checkattachments;
    }

    public void setCheckattachments(List<AttachEntity> checkattachments) {
        this.checkattachments = checkattachments;
    }

    /**
     * Same rule as the check list: a null field yields a new, unstored empty list on every call.
     */
    public List<AttachEntity> getRectifyattachments() {
        return rectifyattachments == null ? new ArrayList<AttachEntity>() : rectifyattachments;
    }

    public void setRectifyattachments(List<AttachEntity> rectifyattachments) {
        this.rectifyattachments = rectifyattachments;
    }
}
