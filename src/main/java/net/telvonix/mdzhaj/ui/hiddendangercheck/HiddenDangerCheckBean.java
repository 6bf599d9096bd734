/*
 * Holds one hidden-danger check record with the result, msg, pgmid and tblnam fields that come
 * with it, using field names and @JSONField keys that fastjson reads. Most String getters turn a
 * null field into an empty string, and the two attachment getters turn a null list into an empty
 * list, so screens can show a partly filled record without null checks. Some getters return the
 * raw field and can still give null. parseListBean copies a small subset of the record into a
 * HiddenDangerCheckListBean row flagged as offline.
 */
package net.telvonix.mdzhaj.ui.hiddendangercheck;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.ui.hiddendangercheck.list.HiddenDangerCheckListBean;
import net.telvonix.mdzhaj.ui.offline.DetailParse;

/**
 * Implementing DetailParse lets offline code turn a full detail record into the shorter row type
 * that the check list shows.
 */
public class HiddenDangerCheckBean implements DetailParse<HiddenDangerCheckListBean> {
    private String result;
    private String msg;
    private String pgmid;
    private String tblnam;
    private String PLATE_NAM;//联系专业名称
    private String PLATE_NO;//联系专业编号
    private String UNIT_NAM;//联系单位名称
    private String UNIT_NO;//联系单位编号
    private String visionno;//隐患卡片编号
    private String todolistno;
    private String state;
    private String orgname;
    private String orgno;
    private String checkusername;
    private String checkuserid;
    private String checkcstname;
    private String checkcstno;
    private String checkdate;
    private String checkcontentname;
    private String checkcontentno;
    private String placename;//作业场地名称
    private String placeno;//作业场地编号
    private String placenoscan;//作业场地编号(扫码时用)
    private String failname;//失效名称
    private String failno;//失效编号
    private String standard;
    private String content;//一般隐患内容
    private String managercstname;//项目管理人员姓名
    private String managercstno;//项目管理人员编号
    private String majorname;//项目管理专业
    private String majorno;//项目管理专业编号
    @JSONField(name = "rectifycstname")
    private String CST_NAM;//整改联系人名称
    @JSONField(name = "rectifycstno")
    private String CST_NO;//整改联系人编号
    @JSONField(name = "rectifymajorname")
    private String ZGSKL_NAM;//专业名称
    @JSONField(name = "rectifymajorno")
    private String ZGSKL_NO;//专业编号
    @JSONField(name = "rectifyuserid")
    private String ZR_USR;//整改责任人编号
    /**
     * The key is rectifyusername, so this field holds a person's name even though its identifier
     * ends in _ID.
     */
    @JSONField(name = "rectifyusername")
    private String GLUSR_ID;//负责人名称
    private String departmoney;//部室扣款金额
    private String delaymoney;//延时扣款
    private String finalcheck;//最终点检
    /**
     * For some of these bound fields the accessors keep the field name (getPLAN_DTM, getKH_FS),
     * and for others they follow the JSON key (getAnalysis, getMeasure, getReason), so look up
     * both forms when searching for uses.
     */
    @JSONField(name = "plandate")
    private String PLAN_DTM;//整改完成时间
    @JSONField(name = "score")
    private String KH_FS;//考核分数
    @JSONField(name = "money")
    private String KH_NUM;//考核费用
    @JSONField(name = "askcontent")
    private String ZGYQ_NOT;//整改要求
    @JSONField(name = "analysis")
    private String CAU_ANA;//原因分析
    @JSONField(name = "measure")
    private String ZG_NOT;//整改措施
    @JSONField(name = "action")
    private String JZ_NOT;//纠正预防措施
    @JSONField(name = "acceptdate")
    private String DO_DTM;//验收时间
    @JSONField(name = "reason")
    private String REASON;//未整改原因
    private String ADR_DSC;//区域描述
    private String levelno;
    private String levelname;//等级名称

    /**
     * Both lists stay null until a setter or the parser fills them; their getters hide that null
     * from callers.
     */
    private List<AttachEntity> checkattachments;//检查照片
    private List<AttachEntity> rectifyattachments;//整改照片

    /**
     * Unlike most getters below, this one, GLUSR_ID, KH_FS, KH_NUM, ZGYQ_NOT and levelname return
     * the stored value unchanged, so callers must be ready for null.
     */
    public String getADR_DSC() {
        return ADR_DSC;
    }

    public void setADR_DSC(String ADR_DSC) {
        this.ADR_DSC = ADR_DSC;
    }

    public String getGLUSR_ID() {
        return GLUSR_ID;
    }

    public void setGLUSR_ID(String GLUSR_ID) {
        this.GLUSR_ID = GLUSR_ID;
    }

    /**
     * The score and the money amount are held as strings, so any arithmetic needs parsing first,
     * and a null or empty value has to be handled before that.
     */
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

    public String getZGYQ_NOT() {
        return ZGYQ_NOT;
    }

    public void setZGYQ_NOT(String ZGYQ_NOT) {
        this.ZGYQ_NOT = ZGYQ_NOT;
    }

    private String checkusernames;   //检查人名称，多个之间用英文逗号分隔，和checkuserids的顺序一致
    private String checkuserids;    //检查人编号，多个之间用英文逗号分隔

    private String recorduserid;    //备案人的ID
    private String recordusername; //备案人的姓名

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    /**
     * The names and ids are matched by position, so edit both strings together: to drop the second
     * checker from ids "1,2,3", the ids become "1,3" and the second name must be removed as well.
     */
    public String getCheckusernames() {
        return checkusernames;
    }

    public void setCheckusernames(String checkusernames) {
        this.checkusernames = checkusernames;
    }

    /**
     * Like the names getter, this returns the raw comma-joined string or null; it is not split
     * here.
     */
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

    public String getLevelno() {
        return levelno;
    }

    public void setLevelno(String levelno) {
        this.levelno = levelno;
    }

    /**
     * Returns "" for a null result, so a caller comparing it with a success code gets a plain
     * mismatch rather than a NullPointerException.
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
     * These getters and setters are named after the JSON key, not after the field they read, and
     * they add the same null-to-empty rule.
     */
    public String getRectifycstname() {
        return CST_NAM == null ? "" : CST_NAM;
    }

    public void setRectifycstname(String CST_NAM) {
        this.CST_NAM = CST_NAM;
    }

    public String getRectifycstno() {
        return CST_NO == null ? "" : CST_NO;
    }

    public void setRectifycstno(String CST_NO) {
        this.CST_NO = CST_NO;
    }

    public String getRectifymajorname() {
        return ZGSKL_NAM == null ? "" : ZGSKL_NAM;
    }

    public void setRectifymajorname(String ZGSKL_NAM) {
        this.ZGSKL_NAM = ZGSKL_NAM;
    }

    public String getRectifymajorno() {
        return ZGSKL_NO == null ? "" : ZGSKL_NO;
    }

    public void setRectifymajorno(String ZGSKL_NO) {
        this.ZGSKL_NO = ZGSKL_NO;
    }

    public String getRectifyuserid() {
        return ZR_USR == null ? "" : ZR_USR;
    }

    public void setRectifyuserid(String ZR_USR) {
        this.ZR_USR = ZR_USR;
    }

    /**
     * The deduction amounts stay as text, and null becomes "", so a caller parsing them must treat
     * "" as no value.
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

    public String getPLAN_DTM() {
        return PLAN_DTM == null ? "" : PLAN_DTM;
    }

    public void setPLAN_DTM(String PLAN_DTM) {
        this.PLAN_DTM = PLAN_DTM;
    }

    public String getAnalysis() {
        return CAU_ANA == null ? "" : CAU_ANA;
    }

    public void setAnalysis(String CAU_ANA) {
        this.CAU_ANA = CAU_ANA;
    }

    public String getMeasure() {
        return ZG_NOT == null ? "" : ZG_NOT;
    }

    public void setMeasure(String ZG_NOT) {
        this.ZG_NOT = ZG_NOT;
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

    public String getReason() {
        return REASON == null ? "" : REASON;
    }

    public void setReason(String REASON) {
        this.REASON = REASON;
    }

    private String acceptusername;

    public String getAcceptusername() {
        return acceptusername == null ? "" : acceptusername;
    }

    public void setAcceptusername(String acceptusername) {
        this.acceptusername = acceptusername;
    }

    /**
     * When the field is null, each call creates a new empty list that is never stored, so items
     * added to it are lost; attach photos with setCheckattachments instead.
     */
    public List<AttachEntity> getCheckattachments() {
        return checkattachments == null ? new ArrayList<AttachEntity>() : checkattachments;
    }

    public void setCheckattachments(List<AttachEntity> checkattachments) {
        this.checkattachments = checkattachments;
    }

    /**
     * Follows the same rule as getCheckattachments: a null field gives a fresh, unstored empty
     * list on each call.
     */
    public List<AttachEntity> getRectifyattachments() {
        return rectifyattachments == null ? new ArrayList<AttachEntity>() : rectifyattachments;
    }

    public void setRectifyattachments(List<AttachEntity> rectifyattachments) {
        this.rectifyattachments = rectifyattachments;
    }

    /**
     * Returns the card number unchanged, so it can be null, unlike most of the plain-text getters.
     */
    public String getVisionno() {
        return visionno;
    }

    public void setVisionno(String visionno) {
        this.visionno = visionno;
    }

    @Override
    public HiddenDangerCheckListBean parseListBean() {
        HiddenDangerCheckListBean result = new HiddenDangerCheckListBean();
        // Each row built here has offlineMode set to true, whatever the record's state.
        result.setOfflineMode(true);
        // These copies read the fields directly rather than through the getters, so a null field
        // arrives in the row as null, not as "".
        result.setVisionno(visionno);
        result.setContent(content);
        result.setState(state);
        result.setPlacename(placename);
        result.setFailname(failname);
        result.setCheckdate(checkdate);
        // The row's single-checker fields receive the full comma-joined lists; for ids "1,2" the
        // row's checkuserid becomes "1,2", with names in the same order.
        result.setCheckuserid(checkuserids);
        result.setCheckusername(checkusernames);
        return result;
    }
}
