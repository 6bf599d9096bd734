/*
 * Holds one plan's detail as returned by getPlanInfo: a result flag, a failure message, the plan's
 * descriptive text fields and its participant list. Each field has a plain setter and a getter
 * that turns a missing value into an empty string or an empty list, so display code can use the
 * values directly.
 */
package net.telvonix.mdzhaj.ui.plan_management;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划详情（getPlanInfo 的返回）。fastjson 按属性名填充，字段名与 json 的键一致；
 * getter 不返回 null。
 */
public class PlanDetailBean {
    private String result;//"success" 为成功
    private String message;//失败原因
    private String planno;//计划编号
    private String planname;//计划名称
    private String plantype;//计划类型
    private String planstatus;//状态
    private String deptname;//责任部门
    private String chargename;//负责人
    private String starttime;//开始时间
    private String endtime;//结束时间
    private String content;//计划内容
    /**
     * The type of each entry is not defined here; the bean only stores and returns the list.
     */
    private List<Participant> participants;//参与人

    /**
     * A response without the result key reads as "", which never equals "success", so callers can
     * compare without a null check.
     */
    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * The message is only meaningful when the result is not "success"; when the key is absent it
     * reads as "".
     */
    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPlanno() {
        return planno == null ? "" : planno;
    }

    public void setPlanno(String planno) {
        this.planno = planno;
    }

    public String getPlanname() {
        return planname == null ? "" : planname;
    }

    public void setPlanname(String planname) {
        this.planname = planname;
    }

    public String getPlantype() {
        return plantype == null ? "" : plantype;
    }

    public void setPlantype(String plantype) {
        this.plantype = plantype;
    }

    public String getPlanstatus() {
        return planstatus == null ? "" : planstatus;
    }

    public void setPlanstatus(String planstatus) {
        this.planstatus = planstatus;
    }

    public String getDeptname() {
        return deptname == null ? "" : deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getChargename() {
        return chargename == null ? "" : chargename;
    }

    public void setChargename(String chargename) {
        this.chargename = chargename;
    }

    public String getStarttime() {
        return starttime == null ? "" : starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime == null ? "" : endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * When no list was set, each call returns a new empty list, so entries added to that returned
     * list are not kept. Store a list through setParticipants first.
     */
    public List<Participant> getParticipants() {
        return participants == null ? new ArrayList<Participant>() : participants;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getParticipants.
     */
    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }
}
