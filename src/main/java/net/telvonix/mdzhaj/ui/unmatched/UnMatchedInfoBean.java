/*
 * Holds one non-conformity record as plain string fields plus two attachment lists, filled from
 * and written to JSON by fastjson and read by screens through getters and setters. Each getter
 * turns a null field into an empty value: strings read as "" and lists as a fresh empty ArrayList.
 * Callers therefore never see null, but they also cannot tell an unset field from one set to
 * empty. Setters store whatever they are given, null included. The fields marked with @JSONField
 * keep upper-case Java names but appear in JSON under the lower-case keys given in each
 * annotation.
 */
package net.telvonix.mdzhaj.ui.unmatched;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

/**
 * No field is validated or cross-checked here, so any combination of values, including none at
 * all, is a valid bean.
 */
public class UnMatchedInfoBean {
    private String result;
    private String msg;
    private String pgmid;
    private String tblnam;
    private String todolistno;
    private String state;
    private String orgname;//安全员单位名称
    private String orgno;//安全员单位编号
    private String checkusername;//安全员名称
    private String checkuserid;//安全员编号
    private String checkcstname;//承包商名称
    private String checkcstno;//承包队编号
    private String checkdate;//检查日期
    private String checkcontentname;//检查内容
    private String checkcontentno;
    private String placename;//安全件名称
    private String placeno;//安全件编号
    /**
     * The scanned place number is stored apart from placeno, and nothing in this class keeps the
     * two equal.
     */
    private String placenoscan;//安全件编号（扫码）
    private String failname;//不符合项名称
    private String failno;//不符合项编号
    private String standard;//标准
    private String content;//描述
    private String managercstname;//承包商管理员
    private String managercstno;//承包商管理人员编号
    private String majorname;//专业名称
    private String majorno;//专业编号
    /**
     * The JSON key comes from the annotation, so to change the wire name you edit the annotation,
     * not the field. The Java name still matters elsewhere: the add screen's field list refers to
     * this field as "CST_NO".
     */
    @JSONField(name = "rectifycstname")
    private String CST_NAM;//整改单位名称
    @JSONField(name = "rectifycstno")
    private String CST_NO;//整改单位编号
    @JSONField(name = "rectifymajorname")
    private String ZGSKL_NAM;//整改专业名称
    @JSONField(name = "rectifymajorno")
    private String ZGSKL_NO;//整改专业编号
    @JSONField(name = "rectifyusername")
    private String ZR_USRNAM;//责任人姓名
    @JSONField(name = "rectifyuserid")
    private String ZR_USR;//责任人id
    /**
     * The score and the three money values are held as text. Any arithmetic must parse them, and
     * an unset value reads as "", which Integer.parseInt or Double.parseDouble reject with
     * NumberFormatException.
     */
    private String score;//打分项
    private String money;
    private String departmoney;
    private String delaymoney;
    /**
     * This review flag is a string, not a boolean, and reads as "" when unset.
     */
    private String finalcheck;//该条任务是否审核
    @JSONField(name = "plandate")
    private String PLAN_DTM;//整改完成时间
    @JSONField(name = "action")
    private String JZ_NOT;//整改措施
    @JSONField(name = "acceptdate")
    private String DO_DTM;//确认日期
    @JSONField(name = "reason")
    private String REASON;//不合格原因

    /**
     * The setters keep the caller's list reference itself, so later changes the caller makes to
     * that list show through the getters.
     */
    private List<AttachEntity> checkattachments;//检查附件
    private List<AttachEntity> rectifyattachments;//整改附件

    private String acceptusername;

    public String getResult() {
        // Every string getter below follows this null-to-"" rule. For example, a bean parsed from
        // JSON with no "result" key returns "" here, not null.
        return result==null?"":result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg==null?"":msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPgmid() {
        return pgmid==null?"":pgmid;
    }

    public void setPgmid(String pgmid) {
        this.pgmid = pgmid;
    }

    public String getTblnam() {
        return tblnam==null?"":tblnam;
    }

    public void setTblnam(String tblnam) {
        this.tblnam = tblnam;
    }

    public String getTodolistno() {
        return todolistno==null?"":todolistno;
    }

    public void setTodolistno(String todolistno) {
        this.todolistno = todolistno;
    }

    public String getState() {
        return state==null?"":state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrgname() {
        return orgname==null?"":orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getOrgno() {
        return orgno==null?"":orgno;
    }

    public void setOrgno(String orgno) {
        this.orgno = orgno;
    }

    public String getCheckusername() {
        return checkusername==null?"":checkusername;
    }

    public void setCheckusername(String checkusername) {
        this.checkusername = checkusername;
    }

    public String getCheckuserid() {
        return checkuserid==null?"":checkuserid;
    }

    public void setCheckuserid(String checkuserid) {
        this.checkuserid = checkuserid;
    }

    public String getCheckcstname() {
        return checkcstname==null?"":checkcstname;
    }

    public void setCheckcstname(String checkcstname) {
        this.checkcstname = checkcstname;
    }

    public String getCheckcstno() {
        return checkcstno==null?"":checkcstno;
    }

    public void setCheckcstno(String checkcstno) {
        this.checkcstno = checkcstno;
    }

    public String getCheckdate() {
        return checkdate==null?"":checkdate;
    }

    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }

    public String getCheckcontentname() {
        return checkcontentname==null?"":checkcontentname;
    }

    public void setCheckcontentname(String checkcontentname) {
        this.checkcontentname = checkcontentname;
    }

    public String getCheckcontentno() {
        return checkcontentno==null?"":checkcontentno;
    }

    public void setCheckcontentno(String checkcontentno) {
        this.checkcontentno = checkcontentno;
    }

    public String getPlacename() {
        return placename==null?"":placename;
    }

    public void setPlacename(String placename) {
        this.placename = placename;
    }

    public String getPlaceno() {
        return placeno==null?"":placeno;
    }

    public void setPlaceno(String placeno) {
        this.placeno = placeno;
    }

    public String getPlacenoscan() {
        return placenoscan==null?"":placenoscan;
    }

    public void setPlacenoscan(String placenoscan) {
        this.placenoscan = placenoscan;
    }

    public String getFailname() {
        return failname==null?"":failname;
    }

    public void setFailname(String failname) {
        this.failname = failname;
    }

    public String getFailno() {
        return failno==null?"":failno;
    }

    public void setFailno(String failno) {
        this.failno = failno;
    }

    public String getStandard() {
        return standard==null?"":standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getContent() {
        return content==null?"":content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getManagercstname() {
        return managercstname==null?"":managercstname;
    }

    public void setManagercstname(String managercstname) {
        this.managercstname = managercstname;
    }

    public String getManagercstno() {
        return managercstno==null?"":managercstno;
    }

    public void setManagercstno(String managercstno) {
        this.managercstno = managercstno;
    }

    public String getMajorname() {
        return majorname==null?"":majorname;
    }

    public void setMajorname(String majorname) {
        this.majorname = majorname;
    }

    public String getMajorno() {
        return majorno==null?"":majorno;
    }

    public void setMajorno(String majorno) {
        this.majorno = majorno;
    }

    /**
     * This getter and setter are named after the JSON key "rectifycstname", not after the field,
     * matching the annotation. The other annotated rectify fields follow the same scheme.
     */
    public String getRectifycstname() {
        return CST_NAM==null?"":CST_NAM;
    }

    public void setRectifycstname(String CST_NAM) {
        this.CST_NAM = CST_NAM;
    }

    public String getRectifycstno() {
        return CST_NO==null?"":CST_NO;
    }

    public void setRectifycstno(String CST_NO) {
        this.CST_NO = CST_NO;
    }

    public String getRectifymajorname() {
        return ZGSKL_NAM==null?"":ZGSKL_NAM;
    }

    public void setRectifymajorname(String ZGSKL_NAM) {
        this.ZGSKL_NAM = ZGSKL_NAM;
    }

    public String getRectifymajorno() {
        return ZGSKL_NO==null?"":ZGSKL_NO;
    }

    public void setRectifymajorno(String ZGSKL_NO) {
        this.ZGSKL_NO = ZGSKL_NO;
    }

    public String getRectifyusername() {
        return ZR_USRNAM==null?"":ZR_USRNAM;
    }

    public void setRectifyusername(String ZR_USRNAM) {
        this.ZR_USRNAM = ZR_USRNAM;
    }

    public String getRectifyuserid() {
        return ZR_USR==null?"":ZR_USR;
    }

    public void setRectifyuserid(String ZR_USR) {
        this.ZR_USR = ZR_USR;
    }

    public String getScore() {
        return score==null?"":score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMoney() {
        return money==null?"":money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDepartmoney() {
        return departmoney==null?"":departmoney;
    }

    public void setDepartmoney(String departmoney) {
        this.departmoney = departmoney;
    }

    public String getDelaymoney() {
        return delaymoney==null?"":delaymoney;
    }

    public void setDelaymoney(String delaymoney) {
        this.delaymoney = delaymoney;
    }

    public String getFinalcheck() {
        return finalcheck==null?"":finalcheck;
    }

    public void setFinalcheck(String finalcheck) {
        this.finalcheck = finalcheck;
    }

    /**
     * Unlike the rectify getters, this one and the JZ_NOT and DO_DTM accessors are named after the
     * field rather than their JSON keys ("plandate", "action", "acceptdate").
     */
    public String getPLAN_DTM() {
        return PLAN_DTM==null?"":PLAN_DTM;
    }

    public void setPLAN_DTM(String PLAN_DTM) {
        this.PLAN_DTM = PLAN_DTM;
    }

    public String getJZ_NOT() {
        return JZ_NOT==null?"":JZ_NOT;
    }

    public void setJZ_NOT(String JZ_NOT) {
        this.JZ_NOT = JZ_NOT;
    }

    public String getDO_DTM() {
        return DO_DTM==null?"":DO_DTM;
    }

    public void setDO_DTM(String DO_DTM) {
        this.DO_DTM = DO_DTM;
    }

    /**
     * Named after the "reason" JSON key, while the backing field is REASON.
     */
    public String getReason() {
        return REASON==null?"":REASON;
    }

    public void setReason(String REASON) {
        this.REASON = REASON;
    }

    public String getAcceptusername() {
        return acceptusername==null?"":acceptusername;
    }

    public void setAcceptusername(String acceptusername) {
        this.acceptusername = acceptusername;
    }

    public List<AttachEntity> getCheckattachments() {
        // When the field is null, each call builds a new empty list that is not stored. Adding an
        // attachment to it is lost on the next call, so use setCheckattachments to keep a new
        // list.
        return checkattachments==null?new ArrayList<>():checkattachments;
    }

    public void setCheckattachments(List<AttachEntity> checkattachments) {
        this.checkattachments = checkattachments;
    }

    public List<AttachEntity> getRectifyattachments() {
        // Same rule as getCheckattachments: the empty list returned for a null field is not saved
        // back into the bean.
        return rectifyattachments==null?new ArrayList<>():rectifyattachments;
    }

    public void setRectifyattachments(List<AttachEntity> rectifyattachments) {
        this.rectifyattachments = rectifyattachments;
    }
}
