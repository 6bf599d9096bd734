/*
 * Carries one planned work item: a work state, a description, a risk, a responsible person and the
 * participants. Most of these come as a short code paired with a display name. Beyond plain
 * getters and setters, checkNull is the one piece of logic: it reports the first required field
 * that is missing. Serializable lets the plan travel whole in a Bundle or Intent extra.
 */
package net.telvonix.mdzhaj.ui.team_meeting.entity.sub;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class MeetingPlanBean implements Serializable {

    private String pkvalue;//主键id
    private String workStateNO;//": "作业状态缩写",
    private String workStateName;//": "作业状态",
    private boolean isWorkMeeting; //true为工作会议
    private String workDes;//": "工作描述",

    private String riskInfoNo;//": "风险信息缩写",
    private String riskInfo;//": "风险信息",

    private String responsibleNo;//": "责任人缩写",
    private String responsibleName;//": "责任人",

    private String joinPersonNo;//": "参与人员缩写",
    /**
     * The setter stores the list it is given as-is. Changes the caller makes to that list later
     * show up here, and checkNull never looks at this list.
     */
    private List<JoinPersonBean> joinPerson;//": 参与人员


    public String getPkvalue() {
        return pkvalue;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }

    public String getWorkStateNO() {
        return workStateNO;
    }

    public void setWorkStateNO(String workStateNO) {
        this.workStateNO = workStateNO;
    }

    public String getWorkStateName() {
        return workStateName;
    }

    public void setWorkStateName(String workStateName) {
        this.workStateName = workStateName;
    }

    public String getJoinPersonNo() {
        return joinPersonNo;
    }

    public void setJoinPersonNo(String joinPersonNo) {
        this.joinPersonNo = joinPersonNo;
    }

    public boolean isWorkMeeting() {
        return isWorkMeeting;
    }

    public void setWorkMeeting(boolean workMeeting) {
        isWorkMeeting = workMeeting;
    }

    public MeetingPlanBean() {
    }

    public String getWorkDes() {
        return workDes;
    }

    public void setWorkDes(String workDes) {
        this.workDes = workDes;
    }

    public String getRiskInfoNo() {
        return riskInfoNo;
    }

    public void setRiskInfoNo(String riskInfoNo) {
        this.riskInfoNo = riskInfoNo;
    }

    public String getRiskInfo() {
        return riskInfo;
    }

    public void setRiskInfo(String riskInfo) {
        this.riskInfo = riskInfo;
    }

    public String getResponsibleNo() {
        return responsibleNo;
    }

    public void setResponsibleNo(String responsibleNo) {
        this.responsibleNo = responsibleNo;
    }

    public String getResponsibleName() {
        return responsibleName;
    }

    public void setResponsibleName(String responsibleName) {
        this.responsibleName = responsibleName;
    }

    public List<JoinPersonBean> getJoinPerson() {
        return joinPerson;
    }

    public void setJoinPerson(List<JoinPersonBean> joinPerson) {
        this.joinPerson = joinPerson;
    }

    /**
     * Returns the prompt for the first missing required field, checked in this order: work
     * description, responsible code, participant code. It returns null when all three are present.
     * TextUtils.isEmpty counts both null and "" as missing, but a string of spaces counts as
     * present. Example: workDes "x" and responsibleNo null returns the responsible-person prompt,
     * even if joinPersonNo is also empty.
     */
    public String checkNull() {
        String workDes = getWorkDes();
        getRiskInfoNo();
        String responsibleNo = getResponsibleNo();
        String joinPersonNo = getJoinPersonNo();
        if (TextUtils.isEmpty(workDes)) {
            return "请填写工作描述";
        } else if (TextUtils.isEmpty(responsibleNo)) {
            return "请选择责任人";
        } else if (TextUtils.isEmpty(joinPersonNo)) {
            return "请选择参与人员";
        }
        return null;
    }


}
