/*
 * Holds one violation record as six plain string fields, each with a getter and setter. Nothing is
 * checked, trimmed or converted, so null or empty values pass through unchanged. The record time
 * is kept as text, so its format is whatever the supplier of the data used.
 */
package net.telvonix.mdzhaj.ui.team_meeting.entity.sub;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole record be put into a Bundle or Intent extra and rebuilt
 * on the other side. Any field type added later must also be serializable, or that step fails.
 */
public class BreakRuleBean implements Serializable{

    private String illegalSpace;//": "违章地点",
    private String illegalInfo;//": "违章信息",
    private String insDepartment;//": "记录部门",
    private String insUserName;//": "记录者",
    private String insTime;//": "记录时间",
    private String responsibleName;//": "应责人"

    public String getIllegalSpace() {
        return illegalSpace;
    }

    public void setIllegalSpace(String illegalSpace) {
        this.illegalSpace = illegalSpace;
    }

    public String getIllegalInfo() {
        return illegalInfo;
    }

    public void setIllegalInfo(String illegalInfo) {
        this.illegalInfo = illegalInfo;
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

    public String getResponsibleName() {
        return responsibleName;
    }

    public void setResponsibleName(String responsibleName) {
        this.responsibleName = responsibleName;
    }
}
