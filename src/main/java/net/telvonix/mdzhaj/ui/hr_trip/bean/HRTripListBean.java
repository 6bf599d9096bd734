/*
 * Holds one row of the paged trip request list. Each getter turns a missing field into "", so
 * TripListAdapter can bind every field without null checks.
 */
package net.telvonix.mdzhaj.ui.hr_trip.bean;

/**
 * 出差申请列表（getOutWorkList）的一行，trip_no 为申请单号。getter 不返回 null。
 */
public class HRTripListBean {

    private String trip_no;//申请单号
    private String trip_typ;//出差类型
    private String plan_begin_dtm;//计划开始时间
    private String plan_end_dtm;//计划结束时间
    private String trip_address;//出差地点
    private String trip_reason;//出差事由
    private String wf_sta;//流程状态

    /**
     * TripListActivity sends this value as the detail screen's pkValue extra; an absent number is
     * sent as "".
     */
    public String getTrip_no() {
        return trip_no == null ? "" : trip_no;
    }

    public void setTrip_no(String trip_no) {
        this.trip_no = trip_no;
    }

    public String getTrip_typ() {
        return trip_typ == null ? "" : trip_typ;
    }

    public void setTrip_typ(String trip_typ) {
        this.trip_typ = trip_typ;
    }

    /**
     * Shown unchanged in the row, so the text format is whatever the server returns.
     */
    public String getPlan_begin_dtm() {
        return plan_begin_dtm == null ? "" : plan_begin_dtm;
    }

    public void setPlan_begin_dtm(String plan_begin_dtm) {
        this.plan_begin_dtm = plan_begin_dtm;
    }

    public String getPlan_end_dtm() {
        return plan_end_dtm == null ? "" : plan_end_dtm;
    }

    public void setPlan_end_dtm(String plan_end_dtm) {
        this.plan_end_dtm = plan_end_dtm;
    }

    public String getTrip_address() {
        return trip_address == null ? "" : trip_address;
    }

    public void setTrip_address(String trip_address) {
        this.trip_address = trip_address;
    }

    public String getTrip_reason() {
        return trip_reason == null ? "" : trip_reason;
    }

    public void setTrip_reason(String trip_reason) {
        this.trip_reason = trip_reason;
    }

    /**
     * Shown as the row's status and also passed to the detail screen as its currNode extra.
     */
    public String getWf_sta() {
        return wf_sta == null ? "" : wf_sta;
    }

    public void setWf_sta(String wf_sta) {
        this.wf_sta = wf_sta;
    }
}
