/*
 * Holds one work ticket as seven plain string fields, each with its own getter and setter. Nothing
 * is validated, defaulted or converted. The state and the ticket type are kept as raw strings
 * rather than fixed values, so callers compare them as text.
 */
package net.telvonix.mdzhaj.ui.team_meeting.entity.sub;

import java.io.Serializable;

/**
 * Serializable lets a ticket be passed whole through a Bundle or Intent extra. Any non-String
 * field added later must also be serializable.
 */
public class WorkTicketBean implements Serializable {

    private String workticketNo;
    private String workSpace;
    private String workContent;
    private String workState;
    private String workDepartment;
    private String workTeam;
    private String workticketType;

    public String getWorkticketType() {
        return workticketType;
    }

    public void setWorkticketType(String workticketType) {
        this.workticketType = workticketType;
    }

    public String getWorkticketNo() {
        return workticketNo;
    }

    public void setWorkticketNo(String workticketNo) {
        this.workticketNo = workticketNo;
    }

    public String getWorkSpace() {
        return workSpace;
    }

    public void setWorkSpace(String workSpace) {
        this.workSpace = workSpace;
    }

    public String getWorkContent() {
        return workContent;
    }

    public void setWorkContent(String workContent) {
        this.workContent = workContent;
    }

    public String getWorkState() {
        return workState;
    }

    public void setWorkState(String workState) {
        this.workState = workState;
    }

    public String getWorkDepartment() {
        return workDepartment;
    }

    public void setWorkDepartment(String workDepartment) {
        this.workDepartment = workDepartment;
    }

    public String getWorkTeam() {
        return workTeam;
    }

    public void setWorkTeam(String workTeam) {
        this.workTeam = workTeam;
    }


}
