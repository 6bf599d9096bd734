/*
 * Holds one row of the overtime application list. HROverWorkListAdapter displays the type, times,
 * amounts, reason and status from it, and HROverWorkListActivity sends work_no and wf_sta to the
 * detail screen. Every getter returns "" for a missing field, so setText never receives null.
 */
package net.telvonix.mdzhaj.ui.hr_overwork.bean;

/**
 * 加班申请列表（getMyOverWorkList）的一行，work_no 为申请单号。getter 不返回 null。
 */
public class HROverWorkListBean {

    private String work_no;//申请单号
    private String typ_nam;//加班类型
    private String begin_dtm;//开始时间
    private String end_dtm;//结束时间
    private String app_hours_amt;//申请小时数
    private String app_day_amt;//申请天数
    private String extra_reason;//加班事由
    private String wf_sta;//流程状态

    /**
     * Sent as the "pkValue" extra when the row is tapped.
     */
    public String getWork_no() {
        return work_no == null ? "" : work_no;
    }

    public void setWork_no(String work_no) {
        this.work_no = work_no;
    }

    public String getTyp_nam() {
        return typ_nam == null ? "" : typ_nam;
    }

    public void setTyp_nam(String typ_nam) {
        this.typ_nam = typ_nam;
    }

    public String getBegin_dtm() {
        return begin_dtm == null ? "" : begin_dtm;
    }

    public void setBegin_dtm(String begin_dtm) {
        this.begin_dtm = begin_dtm;
    }

    public String getEnd_dtm() {
        return end_dtm == null ? "" : end_dtm;
    }

    public void setEnd_dtm(String end_dtm) {
        this.end_dtm = end_dtm;
    }

    public String getApp_hours_amt() {
        return app_hours_amt == null ? "" : app_hours_amt;
    }

    public void setApp_hours_amt(String app_hours_amt) {
        this.app_hours_amt = app_hours_amt;
    }

    public String getApp_day_amt() {
        return app_day_amt == null ? "" : app_day_amt;
    }

    public void setApp_day_amt(String app_day_amt) {
        this.app_day_amt = app_day_amt;
    }

    public String getExtra_reason() {
        return extra_reason == null ? "" : extra_reason;
    }

    public void setExtra_reason(String extra_reason) {
        this.extra_reason = extra_reason;
    }

    /**
     * Shown in the row and also sent as the "currNode" extra to the detail screen.
     */
    public String getWf_sta() {
        return wf_sta == null ? "" : wf_sta;
    }

    public void setWf_sta(String wf_sta) {
        this.wf_sta = wf_sta;
    }
}
