/*
 * Holds one risk record as seven plain string fields, each with a getter and setter. The ins*
 * fields describe who recorded the risk and where. The rec* fields name the department and person
 * assigned to it. No value is validated or converted, and the time stays as text.
 */
package net.telvonix.mdzhaj.ui.team_meeting.entity.sub;

import java.io.Serializable;

/**
 * Serializable allows a record to be passed whole through a Bundle or Intent extra. Every field is
 * a String, so that works without any custom handling.
 */
public class RiskInfoBean implements Serializable{

    private String riskSpace;//": "风险地点",
    private String riskDes;//": "风险描述",
    private String insDepartment;//": "记录部门",
    private String insUserName;//": "记录者",
    private String insTime;//": "记录时间",
    private String recDepartment;//": "责任部门",
    private String recUserName;//": "落实责任人"

    public String getRiskSpace() {
        return riskSpace;
    }

    public void setRiskSpace(String riskSpace) {
        this.riskSpace = riskSpace;
    }

    public String getRiskDes() {
        return riskDes;
    }

    public void setRiskDes(String riskDes) {
        this.riskDes = riskDes;
    }

    public String getInsDepartment() {
        return insDepartment;
    }

    public void setInsDepartment(String insDepartment) {
        this.insDepartment = insDepartment;
    }

    public String getInsUserName() {
        return insUserName;
    }

    public void setInsUserName(String insUserName) {
        this.insUserName = insUserName;
    }

    public String getInsTime() {
        return insTime;
    }

    public void setInsTime(String insTime) {
        this.insTime = insTime;
    }

    public String getRecDepartment() {
        return recDepartment;
    }

    public void setRecDepartment(String recDepartment) {
        this.recDepartment = recDepartment;
    }

    public String getRecUserName() {
        return recUserName;
    }

    public void setRecUserName(String recUserName) {
        this.recUserName = recUserName;
    }
}
