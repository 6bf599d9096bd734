/*
 * Carries one record as plain String fields plus two attachment lists and is filled through
 * fastjson. @JSONField binds lowercase JSON keys to the uppercase-named fields, and those fields'
 * accessors use the JSON-style names. Most getters turn null into "" so callers can show text
 * without null checks. The attachment getters turn null into an empty list. The accessors at the
 * top of the class return the raw field.
 */
package net.telvonix.mdzhaj.ui.safevision;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

public class SafeVisionBean {

    private String result;
    private String msg;//异常情况描述

    private String pgmid;
    private String tblnam;
    private String PLATE_NAM;
    private String PLATE_NO;
    private String UNIT_NAM;
    private String UNIT_NO;
    private String todolistno;
    private String state;//状态
    private String orgname;//所在机构
    private String orgno;
    private String checkusername;//检查人
    private String checkuserid;
    private String checkcstname;//分厂
    private String checkcstno;
    private String checkdate;//检查时间
    private String checkcontentname;//隐患项
    private String checkcontentno;
    private String placename;//区域
    private String placeno;
    private String placenoscan;//扫码发现
    private String failname;//隐患类别
    private String failno;
    private String standard;//规范要求
    private String content;//问题说明
    /**
     * The payload's "action" key lands in JZ_NOT, which is reached through getJZ_NOT and
     * setJZ_NOT.
     */
    @JSONField(name = "action")
    private String JZ_NOT;//检测结果
    /**
     * The "reason" key lands in REASON, which is exposed as getReason and setReason.
     */
    @JSONField(name = "reason")
    private String REASON;//整改自评

    private String managercstname;//隐患归属责任主体
    private String managercstno;
    private String majorname;//隐患归属责任中心
    private String majorno;


    /**
     * The four rectify* keys fill the CST_ and ZGSKL_ fields. Their getters and setters carry the
     * key-style names (getRectifycstname, getRectifymajorno and so on), so callers never touch the
     * field names.
     */
    @JSONField(name = "rectifycstname")
    private String CST_NAM;//整改责任主体
    @JSONField(name = "rectifycstno")
    private String CST_NO;
    @JSONField(name = "rectifymajorname")
    private String ZGSKL_NAM;//整改责任中心
    @JSONField(name = "rectifymajorno")
    private String ZGSKL_NO;
    /**
     * The "plandate" key is stored here and read with getPLAN_DTM.
     */
    @JSONField(name = "plandate")
    private String PLAN_DTM;//整改时限

    /**
     * The "acceptdate" key is stored here and read with getDO_DTM.
     */
    @JSONField(name = "acceptdate")
    private String DO_DTM;//验证时间

    @JSONField(name = "platename")
    private String PLATE_NAM_PLACEHOLDER_UNUSED;

    /**
     * Amounts are kept as text, so any caller that adds or compares them has to parse them first.
     */
    private String departmoney;//分厂考核金额
    private String delaymoney;//延期考核金额
    /**
     * The "score" and "money" keys fill KH_FS and KH_NUM, also as text, and their getters may
     * return null.
     */
    @JSONField(name = "score")
    private String KH_FS;//扣除考核绩效分数
    @JSONField(name = "money")
    private String KH_NUM;//扣除考核金额


    /**
     * The "rectifyusername" and "rectifyuserid" keys fill GLUSR_NAM and GLUSR_ID, which are
     * exposed as getRectifyusername and getRectifyuserid.
     */
    @JSONField(name = "rectifyusername")
    private String GLUSR_NAM;//整改人
    @JSONField(name = "rectifyuserid")
    private String GLUSR_ID;

    private String finalcheck;

    private String acceptusername;// 验证人
    /**
     * The "askcontent" key is stored here and read with getZGYQ_NOT.
     */
    @JSONField(name = "askcontent")
    private String ZGYQ_NOT;//整改要求

    private String levelname;//隐患等级
    private String levelno;

    /**
     * Despite the plural names, each holds a single String, and this class does no splitting of
     * it.
     */
    private String checkusernames;
    private String checkuserids;

    private String recorduserid;
    private String recordusername;


    /**
     * Either list may stay null after parsing when its key is absent; the getters below hide that
     * case.
     */
    private List<AttachEntity> checkattachments;
    private List<AttachEntity> rectifyattachments;

    /**
     * The accessors from here through getRecordusername return the field as stored, so each may
     * return null. Callers must check for it, unlike with the getters that follow.
     */
    public String getZGYQ_NOT() {
        return ZGYQ_NOT;
    }

    public void setZGYQ_NOT(String ZGYQ_NOT) {
        this.ZGYQ_NOT = ZGYQ_NOT;
    }

    public String getKH_FS() {
        return KH_FS;
    }

    public void setKH_FS(String KH_FS) {
        this.KH_FS = KH_FS;
    }

    public String getKH_NUM() {
        return KH_NUM;
    }

    public void setKH_NUM(String KH_NUM) {
        this.KH_NUM = KH_NUM;
    }

    /**
     * This reads GLUSR_ID, the field filled from the "rectifyuserid" key.
     */
    public String getRectifyuserid() {
        return GLUSR_ID;
    }

    public void setRectifyuserid(String rectifyuserid) {
        this.GLUSR_ID = rectifyuserid;
    }

    public String getRectifyusername() {
        return GLUSR_NAM;
    }

    public void setRectifyusername(String rectifyusername) {
        this.GLUSR_NAM = rectifyusername;
    }

    public String getLevelno() {
        return levelno;
    }

    public void setLevelno(String levelno) {
        this.levelno = levelno;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getCheckusernames() {
        return checkusernames;
    }

    public void setCheckusernames(String checkusernames) {
        this.checkusernames = checkusernames;
    }

    public String getCheckuserids() {
        return checkuserids;
    }

    public void setCheckuserids(String checkuserids) {
        this.checkuserids = checkuserids;
    }

    public String getRecorduserid() {
        return recorduserid;
    }

    public void setRecorduserid(String recorduserid) {
        this.recorduserid = recorduserid;
    }

    public String getRecordusername() {
        return recordusername;
    }

    public void setRecordusername(String recordusername) {
        this.recordusername = recordusername;
    }

    /**
     * From here on, every String getter maps null to "". A missing key and an empty value
     * therefore read the same, and callers cannot tell them apart.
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

    public String getPLATE_NAM() {
        return PLATE_NAM == null ? "" : PLATE_NAM;
    }

    public void setPLATE_NAM(String PLATE_NAM) {
        this.PLATE_NAM = PLATE_NAM;
    }

    public String getPLATE_NO() {
        return PLATE_NO == null ? "" : PLATE_NO;
    }

    public void setPLATE_NO(String PLATE_NO) {
        this.PLATE_NO = PLATE_NO;
    }

    public String getUNIT_NAM() {
        return UNIT_NAM == null ? "" : UNIT_NAM;
    }

    public void setUNIT_NAM(String UNIT_NAM) {
        this.UNIT_NAM = UNIT_NAM;
    }

    public String getUNIT_NO() {
        return UNIT_NO == null ? "" : UNIT_NO;
    }

    public void setUNIT_NO(String UNIT_NO) {
        this.UNIT_NO = UNIT_NO;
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

    public String getCheckcontentname() {
        return checkcontentname == null ? "" : checkcontentname;
    }

    public void setCheckcontentname(String checkcontentname) {
        this.checkcontentname = checkcontentname;
    }

    public String getCheckcontentno() {
        return checkcontentno == null ? "" : checkcontentno;
    }

    public void setCheckcontentno(String checkcontentno) {
        this.checkcontentno = checkcontentno;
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

    public String getFailname() {
        return failname == null ? "" : failname;
    }

    public void setFailname(String failname) {
        this.failname = failname;
    }

    public String getFailno() {
        return failno == null ? "" : failno;
    }

    public void setFailno(String failno) {
        this.failno = failno;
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

    public String getManagercstname() {
        return managercstname == null ? "" : managercstname;
    }

    public void setManagercstname(String managercstname) {
        this.managercstname = managercstname;
    }

    public String getManagercstno() {
        return managercstno == null ? "" : managercstno;
    }

    public void setManagercstno(String managercstno) {
        this.managercstno = managercstno;
    }

    public String getMajorname() {
        return majorname == null ? "" : majorname;
    }

    public void setMajorname(String majorname) {
        this.majorname = majorname;
    }

    public String getMajorno() {
        return majorno == null ? "" : majorno;
    }

    public void setMajorno(String majorno) {
        this.majorno = majorno;
    }

    /**
     * These four accessors bridge the rectify* names to the CST_NAM, CST_NO, ZGSKL_NAM and
     * ZGSKL_NO fields; the setters write those same fields.
     */
    public String getRectifycstname() {
        return CST_NAM == null ? "" : CST_NAM;
    }

    public void setRectifycstname(String rectifycstname) {
        this.CST_NAM = rectifycstname;
    }

    public String getRectifycstno() {
        return CST_NO == null ? "" : CST_NO;
    }

    public void setRectifycstno(String rectifycstno) {
        this.CST_NO = rectifycstno;
    }

    public String getRectifymajorname() {
        return ZGSKL_NAM == null ? "" : ZGSKL_NAM;
    }

    public void setRectifymajorname(String rectifymajorname) {
        this.ZGSKL_NAM = rectifymajorname;
    }

    public String getRectifymajorno() {
        return ZGSKL_NO == null ? "" : ZGSKL_NO;
    }

    public void setRectifymajorno(String rectifymajorno) {
        this.ZGSKL_NO = rectifymajorno;
    }

    /**
     * Returned as text and "" when absent, so a caller parsing it must handle the empty string
     * before converting it to a number.
     */
    public String getDepartmoney() {
        return departmoney == null ? "" : departmoney;
    }

    public void setDepartmoney(String departmoney) {
        this.departmoney = departmoney;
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
     * Reads the "plandate" value and gives "" when it is missing.
     */
    public String getPLAN_DTM() {
        return PLAN_DTM == null ? "" : PLAN_DTM;
    }

    public void setPLAN_DTM(String PLAN_DTM) {
        this.PLAN_DTM = PLAN_DTM;
    }

    public String getJZ_NOT() {
        return JZ_NOT == null ? "" : JZ_NOT;
    }

    public void setJZ_NOT(String JZ_NOT) {
        this.JZ_NOT = JZ_NOT;
    }

    public String getDO_DTM() {
        return DO_DTM == null ? "" : DO_DTM;
    }

    public void setDO_DTM(String DO_DTM) {
        this.DO_DTM = DO_DTM;
    }

    /**
     * Reads REASON, so "reason" in the JSON and getReason in code refer to the same value.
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
     * When the field is null this returns a new empty list without storing it, so anything added
     * to that list is lost. Once the field is set, the stored list itself is returned, and changes
     * to it reach the bean.
     */
    public List<AttachEntity> getCheckattachments() {
        return checkattachments == null ? new ArrayList<AttachEntity>() : checkattachments;
    }

    public void setCheckattachments(List<AttachEntity> checkattachments) {
        this.checkattachments = checkattachments;
    }

    /**
     * Behaves the same way as getCheckattachments: a new, unstored list when null, the live list
     * otherwise.
     */
    public List<AttachEntity> getRectifyattachments() {
        return rectifyattachments == null ? new ArrayList<AttachEntity>() : rectifyattachments;
    }

    public void setRectifyattachments(List<AttachEntity> rectifyattachments) {
        this.rectifyattachments = rectifyattachments;
    }
}
