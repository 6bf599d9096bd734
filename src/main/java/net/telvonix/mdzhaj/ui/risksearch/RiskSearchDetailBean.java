/*
 * Plain data holder for one risk detail reply. Fastjson fills it through the setters by matching
 * JSON keys to property names, and RiskSearchDetailActivity reads it through the getters. Every
 * field is a String, so values are shown exactly as the server sends them, and any key missing
 * from the reply leaves its field null.
 */
package net.telvonix.mdzhaj.ui.risksearch;

/**
 * 风险详情
 */
public class RiskSearchDetailBean {

    /**
     * Status word; the detail screen accepts a reply only when this equals "success".
     */
    private String result;
    /**
     * Server message, stored here but not read by the detail screen.
     */
    private String message;


    private String deptname;//主管部门
    private String filiale;//事业部
    private String risktype;//风险类别
    private String riskrank;//风险等级
    private String riskname;//风险名称
    private String harmfactor;//危害因素
    private String accidenttype;//事故类型
    /**
     * Shown in the standard text view of the detail screen.
     */
    private String standard;
    /**
     * The JSON key must be exactly "mearsure" for fastjson to fill this field and for the control
     * measures to appear.
     */
    private String mearsure;//控制措施
    /**
     * Shown in the controlrank text view of the detail screen.
     */
    private String controlrank;
    /**
     * Person responsible, shown in the dutyer text view.
     */
    private String dutyer;//责任人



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

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getFiliale() {
        return filiale;
    }

    public void setFiliale(String filiale) {
        this.filiale = filiale;
    }

    public String getRisktype() {
        return risktype;
    }

    public void setRisktype(String risktype) {
        this.risktype = risktype;
    }

    public String getRiskrank() {
        return riskrank;
    }

    public void setRiskrank(String riskrank) {
        this.riskrank = riskrank;
    }

    public String getRiskname() {
        return riskname;
    }

    public void setRiskname(String riskname) {
        this.riskname = riskname;
    }

    public String getHarmfactor() {
        return harmfactor;
    }

    public void setHarmfactor(String harmfactor) {
        this.harmfactor = harmfactor;
    }

    public String getAccidenttype() {
        return accidenttype;
    }

    public void setAccidenttype(String accidenttype) {
        this.accidenttype = accidenttype;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getMearsure() {
        return mearsure;
    }

    public void setMearsure(String mearsure) {
        this.mearsure = mearsure;
    }

    public String getControlrank() {
        return controlrank;
    }

    public void setControlrank(String controlrank) {
        this.controlrank = controlrank;
    }

    public String getDutyer() {
        return dutyer;
    }

    public void setDutyer(String dutyer) {
        this.dutyer = dutyer;
    }
}
