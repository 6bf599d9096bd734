/*
 * Holds the header of one self-assessment card as parsed from the server: the record key, the
 * employee's unit, name, position, department, group and date, two free-text sections, and the
 * approving leader. Every getter maps a null field to an empty string, so a card with no data
 * binds to a form as blank fields rather than failing on null.
 */
package net.telvonix.mdzhaj.ui.staffassess.detail;

/**
 * 自我评估卡主表（getSelfAssessInfo），新建页和详情页共用。
 */
public class SelfAssessInfoBean {

    private String result;
    private String message;
    private String pkValue; //主键
    private String orgname; //所属站、队
    private String name; //雇员名称
    private String job; //岗位
    private String cst; //主管部门
    private String group; //所属班组
    private String date; //自评日期
    private String summary; //上月工作主要特点和总结
    private String opinion; //本月或本阶段特殊生产条件和相关要求
    private String leaderno;
    private String leader; //审批领导

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Unlike the list beans' pkvalue, this property is spelled pkValue; when absent it reads as an
     * empty string.
     */
    public String getPkValue() {
        return pkValue == null ? "" : pkValue;
    }

    public void setPkValue(String pkValue) {
        this.pkValue = pkValue;
    }

    public String getOrgname() {
        return orgname == null ? "" : orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob() {
        return job == null ? "" : job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCst() {
        return cst == null ? "" : cst;
    }

    public void setCst(String cst) {
        this.cst = cst;
    }

    public String getGroup() {
        return group == null ? "" : group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * The date stays text in whatever form the server sends; no parsing happens here.
     */
    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Free text can be long; an absent value reads as an empty string.
     */
    public String getSummary() {
        return summary == null ? "" : summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getOpinion() {
        return opinion == null ? "" : opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getLeaderno() {
        return leaderno == null ? "" : leaderno;
    }

    public void setLeaderno(String leaderno) {
        this.leaderno = leaderno;
    }

    public String getLeader() {
        return leader == null ? "" : leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }
}
