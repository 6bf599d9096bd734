/*
 * Carries one row of the leave list as six string fields. Each getter maps null to an empty
 * string, so the list adapter can put values into TextViews directly and callers can compare or
 * concatenate them without null checks.
 */
package net.telvonix.mdzhaj.ui.hr_vaction.bean;

/**
 * 休假申请列表（getMyLeaveList）的一行。打开详情时 app_no 作为主键，wf_sta 作为当前节点。
 * getter 不返回 null。
 */
public class HRVactionListBean {

    private String app_no;//申请单号
    private String app_name;//申请名称
    private String vac_typ;//休假类型
    private String vac_year;//考勤期间
    private String app_date;//申请日期
    private String wf_sta;//流程状态

    public String getApp_no() {
        // An absent key reads as an empty string, not null.
        return app_no == null ? "" : app_no;
    }

    public void setApp_no(String app_no) {
        this.app_no = app_no;
    }

    public String getApp_name() {
        return app_name == null ? "" : app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getVac_typ() {
        return vac_typ == null ? "" : vac_typ;
    }

    public void setVac_typ(String vac_typ) {
        this.vac_typ = vac_typ;
    }

    public String getVac_year() {
        return vac_year == null ? "" : vac_year;
    }

    public void setVac_year(String vac_year) {
        this.vac_year = vac_year;
    }

    public String getApp_date() {
        return app_date == null ? "" : app_date;
    }

    public void setApp_date(String app_date) {
        this.app_date = app_date;
    }

    public String getWf_sta() {
        // Returns "" when no status was received, so the status can be compared as text without a
        // null check.
        return wf_sta == null ? "" : wf_sta;
    }

    public void setWf_sta(String wf_sta) {
        this.wf_sta = wf_sta;
    }
}
