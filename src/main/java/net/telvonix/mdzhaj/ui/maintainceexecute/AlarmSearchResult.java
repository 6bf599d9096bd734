/*
 * Carries the option lists for the preventive maintenance search filters, which
 * MaintainExecuteListActivity turns into popup choices. Getters swap null for "" or for an empty
 * list, so the screen can loop over the options before any reply has arrived or after a reply that
 * lacks a list. The empty list is created anew on each call and is never stored, so adding to it
 * leaves this object unchanged.
 */
package net.telvonix.mdzhaj.ui.maintainceexecute;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 维护执行查询条件（getYFXWHInitSearch）：可选的部门、班组和状态，
 * 选项的 value 即查询时 departmentId、teamId、statusId 的值。列表 getter 不返回 null。
 */
public class AlarmSearchResult {

    private String result;
    private String msg;
    private List<NameValueBean> departments;//部门
    private List<NameValueBean> teams;//班组
    private List<NameValueBean> statuses;//状态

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

    public List<NameValueBean> getDepartments() {
        return departments == null ? new ArrayList<NameValueBean>() : departments;
    }

    public void setDepartments(List<NameValueBean> departments) {
        this.departments = departments;
    }

    public List<NameValueBean> getTeams() {
        return teams == null ? new ArrayList<NameValueBean>() : teams;
    }

    public void setTeams(List<NameValueBean> teams) {
        this.teams = teams;
    }

    public List<NameValueBean> getStatuses() {
        return statuses == null ? new ArrayList<NameValueBean>() : statuses;
    }

    public void setStatuses(List<NameValueBean> statuses) {
        this.statuses = statuses;
    }
}
