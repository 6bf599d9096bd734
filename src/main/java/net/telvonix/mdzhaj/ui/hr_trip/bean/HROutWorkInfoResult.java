/*
 * Carries one trip request detail as parsed from the server: the result and message strings, the
 * request form and its attachment list. Every getter avoids returning null. getInfo and getAttach
 * also create and store any missing objects, so TripDetailActivity can read fields and rows
 * without null checks, and a missing value shows as empty text.
 */
package net.telvonix.mdzhaj.ui.hr_trip.bean;

import java.util.ArrayList;

import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.util.responseBean.AttachListResp;

/**
 * 出差申请详情（getOutWorkInfo）：info 为申请单，attach 为附件。
 */
public class HROutWorkInfoResult {

    private String result;
    private String msg;
    private InfoBean info;//申请单
    private AttachListResp attach;//附件

    /**
     * Returns "" instead of null, so a missing result compares as an empty string.
     */
    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * An absent message reads as "", by the same rule as getResult.
     */
    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 申请单。返回不为 null，服务端没有返回时为空的申请单。
     */
    public InfoBean getInfo() {
        // The new InfoBean is kept in the field, so repeated calls return the same object. A
        // response with no info yields a form whose getters all return "".
        if (info == null) {
            info = new InfoBean();
        }
        return info;
    }

    /**
     * Accepts null; the next getInfo call then creates an empty form.
     */
    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * 附件。返回不为 null，rows 也不为 null，没有附件时为空列表。
     */
    public AttachListResp getAttach() {
        // Created and stored on demand like info; the rows repair below then runs on this same
        // object.
        if (attach == null) {
            attach = new AttachListResp();
        }
        // rows can be absent even inside a present attach object. Filling it with an empty list
        // lets callers test rows.size() directly, which the detail screen does to hide the
        // attachment area.
        if (attach.rows == null) {
            attach.rows = new ArrayList<AttachEntity>();
        }
        return attach;
    }

    /**
     * Accepts null, including an object whose rows is null; getAttach repairs both cases.
     */
    public void setAttach(AttachListResp attach) {
        this.attach = attach;
    }

    /**
     * 出差申请单，字段与新建时提交的同名；tab_nam、program_no、trip_no 用于审批流程。
     */
    public static class InfoBean {

        private String trip_no;//申请单号（主键）
        private String app_user;//申请人
        private String app_date;//申请日期
        private String trip_typ;//出差类型
        private String plan_begin_dtm;//计划开始时间
        private String plan_end_dtm;//计划结束时间
        private String trip_jtgj_sht;//交通工具
        private String job_handover;//工作交接
        private String expense_amt;//预计费用
        private String trip_address;//出差地点
        private String trip_reason;//出差事由
        private String trip_not;//备注
        private String wf_sta;//流程状态
        private String tab_nam;//表名
        private String program_no;//程序编号

        /**
         * trip_no is the key the detail screen posts as the flow event's pkValue; an absent key
         * reads as "".
         */
        public String getTrip_no() {
            return trip_no == null ? "" : trip_no;
        }

        public void setTrip_no(String trip_no) {
            this.trip_no = trip_no;
        }

        public String getApp_user() {
            return app_user == null ? "" : app_user;
        }

        public void setApp_user(String app_user) {
            this.app_user = app_user;
        }

        public String getApp_date() {
            return app_date == null ? "" : app_date;
        }

        public void setApp_date(String app_date) {
            this.app_date = app_date;
        }

        public String getTrip_typ() {
            return trip_typ == null ? "" : trip_typ;
        }

        public void setTrip_typ(String trip_typ) {
            this.trip_typ = trip_typ;
        }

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

        public String getTrip_jtgj_sht() {
            return trip_jtgj_sht == null ? "" : trip_jtgj_sht;
        }

        public void setTrip_jtgj_sht(String trip_jtgj_sht) {
            this.trip_jtgj_sht = trip_jtgj_sht;
        }

        public String getJob_handover() {
            return job_handover == null ? "" : job_handover;
        }

        public void setJob_handover(String job_handover) {
            this.job_handover = job_handover;
        }

        /**
         * The expected cost stays text and is shown as received, with no numeric parsing.
         */
        public String getExpense_amt() {
            return expense_amt == null ? "" : expense_amt;
        }

        public void setExpense_amt(String expense_amt) {
            this.expense_amt = expense_amt;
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

        public String getTrip_not() {
            return trip_not == null ? "" : trip_not;
        }

        public void setTrip_not(String trip_not) {
            this.trip_not = trip_not;
        }

        public String getWf_sta() {
            return wf_sta == null ? "" : wf_sta;
        }

        public void setWf_sta(String wf_sta) {
            this.wf_sta = wf_sta;
        }

        /**
         * tab_nam and program_no feed the workflow setup on the detail screen; either reads as ""
         * when absent.
         */
        public String getTab_nam() {
            return tab_nam == null ? "" : tab_nam;
        }

        public void setTab_nam(String tab_nam) {
            this.tab_nam = tab_nam;
        }

        public String getProgram_no() {
            return program_no == null ? "" : program_no;
        }

        public void setProgram_no(String program_no) {
            this.program_no = program_no;
        }
    }
}
