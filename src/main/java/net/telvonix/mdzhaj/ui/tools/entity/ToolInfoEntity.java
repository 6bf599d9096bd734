/*
 * Holds one tool record as plain String fields, along with the result and msg that arrive with it.
 * It has no logic beyond getters and setters. ToolInfoVH.inject reads it: each code field is
 * tagged onto a widget beside its matching *_NAM display field, and the remaining fields are shown
 * as text. Every value, counts and years included, stays a String, so nothing is parsed or
 * range-checked here and any field may be null.
 */
package net.telvonix.mdzhaj.ui.tools.entity;

/**
 * <p>Title:工器具详情页面Entity</p>
 */

public class ToolInfoEntity {

    /**
     * getResult and getMsg are not read by ToolInfoVH; only the record fields below reach the
     * screen.
     */
    private String result;  //结果
    private String msg;     //描述
    /**
     * ORG_NO and ORG_NAM form a code/name pair. The view shows the name and keeps the code as a
     * tag that generateParamMap later sends, so setting one without the other lets the shown text
     * and the sent code disagree.
     */
    private String ORG_NO;  //归属单位
    private String ORG_NAM;
    private String GQJ_LB;  //工器具类型
    private String GQJ_LB_NAM;
    private String EWM_ID;  //二维码
    private String GQJ_NAM; //名称
    private String GQJ_GUIG;    //规格
    private String GQJ_XH;  //型号
    /**
     * PLA_NO/PLA_NAM and CRW_NO/CRW_NAM follow the same code/name pattern as ORG.
     */
    private String PLA_NO;  //存放地点
    private String PLA_NAM;
    private String CRW_NO;  //存放仓库
    private String CRW_NAM;
    /**
     * This pair uses the GQL prefix, not GQJ, and its getters carry the same prefix; ToolInfoVH
     * calls them under exactly these names.
     */
    private String GQL_ZRUSR;   //责任人
    private String GQL_ZRUSR_NAM;
    private String GQJ_TYTIME;  //启用时间
    private String GQJ_EXPYEAR; //有效日期
    private String GQJ_YEAR;    //生产年份
    private String GQJ_ADR;     //制造厂商
    /**
     * GQJ_XN and GQJ_BZ go into plain TextViews with setText rather than into KVWidgets with
     * setValue.
     */
    private String GQJ_XN;  //绝缘电阻
    private String GQJ_BZ;
    /**
     * JX_NUM and DQ_NUM are display-only. ToolInfoVH shows them, but their widgets are outside its
     * views list, so generateParamMap never sends them back.
     */
    private String JX_NUM;  //校验次数
    private String DQ_NUM;  //定期试验次数

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getORG_NO() {
        return ORG_NO;
    }

    public void setORG_NO(String ORG_NO) {
        this.ORG_NO = ORG_NO;
    }

    public String getORG_NAM() {
        return ORG_NAM;
    }

    public void setORG_NAM(String ORG_NAM) {
        this.ORG_NAM = ORG_NAM;
    }

    public String getGQJ_LB() {
        return GQJ_LB;
    }

    public void setGQJ_LB(String GQJ_LB) {
        this.GQJ_LB = GQJ_LB;
    }

    public String getGQJ_LB_NAM() {
        return GQJ_LB_NAM;
    }

    public void setGQJ_LB_NAM(String GQJ_LB_NAM) {
        this.GQJ_LB_NAM = GQJ_LB_NAM;
    }

    public String getEWM_ID() {
        return EWM_ID;
    }

    public void setEWM_ID(String EWM_ID) {
        this.EWM_ID = EWM_ID;
    }

    public String getGQJ_NAM() {
        return GQJ_NAM;
    }

    public void setGQJ_NAM(String GQJ_NAM) {
        this.GQJ_NAM = GQJ_NAM;
    }

    public String getGQJ_GUIG() {
        return GQJ_GUIG;
    }

    public void setGQJ_GUIG(String GQJ_GUIG) {
        this.GQJ_GUIG = GQJ_GUIG;
    }

    public String getGQJ_XH() {
        return GQJ_XH;
    }

    public void setGQJ_XH(String GQJ_XH) {
        this.GQJ_XH = GQJ_XH;
    }

    public String getPLA_NO() {
        return PLA_NO;
    }

    public void setPLA_NO(String PLA_NO) {
        this.PLA_NO = PLA_NO;
    }

    public String getPLA_NAM() {
        return PLA_NAM;
    }

    public void setPLA_NAM(String PLA_NAM) {
        this.PLA_NAM = PLA_NAM;
    }

    public String getCRW_NO() {
        return CRW_NO;
    }

    public void setCRW_NO(String CRW_NO) {
        this.CRW_NO = CRW_NO;
    }

    public String getCRW_NAM() {
        return CRW_NAM;
    }

    public void setCRW_NAM(String CRW_NAM) {
        this.CRW_NAM = CRW_NAM;
    }

    public String getGQL_ZRUSR() {
        return GQL_ZRUSR;
    }

    public void setGQL_ZRUSR(String GQL_ZRUSR) {
        this.GQL_ZRUSR = GQL_ZRUSR;
    }

    public String getGQL_ZRUSR_NAM() {
        return GQL_ZRUSR_NAM;
    }

    public void setGQL_ZRUSR_NAM(String GQL_ZRUSR_NAM) {
        this.GQL_ZRUSR_NAM = GQL_ZRUSR_NAM;
    }

    public String getGQJ_TYTIME() {
        return GQJ_TYTIME;
    }

    public void setGQJ_TYTIME(String GQJ_TYTIME) {
        this.GQJ_TYTIME = GQJ_TYTIME;
    }

    public String getGQJ_EXPYEAR() {
        return GQJ_EXPYEAR;
    }

    public void setGQJ_EXPYEAR(String GQJ_EXPYEAR) {
        this.GQJ_EXPYEAR = GQJ_EXPYEAR;
    }

    public String getGQJ_YEAR() {
        return GQJ_YEAR;
    }

    public void setGQJ_YEAR(String GQJ_YEAR) {
        this.GQJ_YEAR = GQJ_YEAR;
    }

    public String getGQJ_ADR() {
        return GQJ_ADR;
    }

    public void setGQJ_ADR(String GQJ_ADR) {
        this.GQJ_ADR = GQJ_ADR;
    }

    public String getGQJ_XN() {
        return GQJ_XN;
    }

    public void setGQJ_XN(String GQJ_XN) {
        this.GQJ_XN = GQJ_XN;
    }

    public String getGQJ_BZ() {
        return GQJ_BZ;
    }

    public void setGQJ_BZ(String GQJ_BZ) {
        this.GQJ_BZ = GQJ_BZ;
    }

    public String getJX_NUM() {
        return JX_NUM;
    }

    public void setJX_NUM(String JX_NUM) {
        this.JX_NUM = JX_NUM;
    }

    public String getDQ_NUM() {
        return DQ_NUM;
    }

    /**
     * Like every setter here, it stores the value as given with no trimming or validation. inject
     * has to run again before a change appears on screen.
     */
    public void setDQ_NUM(String DQ_NUM) {
        this.DQ_NUM = DQ_NUM;
    }
}
