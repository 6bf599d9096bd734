/*
 * Holds the response of the overtime detail request: a status and message, the application itself
 * in InfoBean, and its attachments. Callers can chain calls through getInfo and getAttach without
 * null checks, because both create and store empty objects when the response lacked them. Every
 * String getter, here and in InfoBean, turns null into "", so the values can go straight into text
 * views or be compared with literals.
 */
package net.telvonix.mdzhaj.ui.hr_overwork.bean;

import java.util.ArrayList;

import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.util.responseBean.AttachListResp;

/**
 * 加班申请详情（getWorkOverInfo）：info 为申请单，attach 为附件。
 */
public class HROverWorkDetailResult {

    /**
     * Compared against a status literal by callers; getResult returns "" when the field is absent,
     * so such a check treats a missing status as not matching.
     */
    private String result;
    private String msg;
    private InfoBean info;//申请单
    private AttachListResp attach;//附件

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

    /**
     * 申请单。返回不为 null，服务端没有返回时为空的申请单。
     */
    public InfoBean getInfo() {
        // The empty InfoBean is stored, not just returned, so later calls return the same instance
        // and anything set on it is kept.
        if (info == null) {
            info = new InfoBean();
        }
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * 附件。返回不为 null，rows 也不为 null，没有附件时为空列表。
     */
    public AttachListResp getAttach() {
        // attach and its rows are checked separately, because a response may contain an attachment
        // object whose rows list is missing.
        if (attach == null) {
            attach = new AttachListResp();
        }
        // After this, callers can iterate or size attach.rows directly; an application without
        // attachments yields an empty list.
        if (attach.rows == null) {
            attach.rows = new ArrayList<AttachEntity>();
        }
        return attach;
    }

    public void setAttach(AttachListResp attach) {
        this.attach = attach;
    }

    /**
     * 加班申请单，字段与新建时提交的同名；tab_nam、program_no、work_no 用于审批流程。
     */
    public static class InfoBean {

        /**
         * work_no is the key the list screen passes to the detail screen as "pkValue".
         */
        private String work_no;//申请单号（主键）
        private String app_user;//申请人
        private String app_date;//申请日期
        private String typ_no;//加班类型
        private String typ_nam;
        private String begin_dtm;//开始时间
        private String end_dtm;//结束时间
        private String app_hours_amt;//申请小时数
        private String app_day_amt;//申请天数
        /**
         * Holds the deduction minutes that the new-application screen sends, as "0" when the user
         * left them empty.
         */
        private String reduce_mintue_amt;//扣除分钟数
        private String work_belong_dat;//归属日期
        private String settle_rule;//结算方式
        private String settle_hours_amt;//结算小时数
        private String settle_day_amt;//结算天数
        private String extra_reason;//加班事由
        /**
         * The list screen passes the same status as "currNode" when opening the detail.
         */
        private String wf_sta;//流程状态
        private String tab_nam;//表名
        private String program_no;//程序编号

        /**
         * Each getter maps null to "" and leaves the field itself unchanged, unlike getInfo and
         * getAttach, which store what they create.
         */
        public String getWork_no() {
            return work_no == null ? "" : work_no;
        }

        public void setWork_no(String work_no) {
            this.work_no = work_no;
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

        public String getTyp_no() {
            return typ_no == null ? "" : typ_no;
        }

        public void setTyp_no(String typ_no) {
            this.typ_no = typ_no;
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

        public String getReduce_mintue_amt() {
            return reduce_mintue_amt == null ? "" : reduce_mintue_amt;
        }

        public void setReduce_mintue_amt(String reduce_mintue_amt) {
            this.reduce_mintue_amt = reduce_mintue_amt;
        }

        public String getWork_belong_dat() {
            return work_belong_dat == null ? "" : work_belong_dat;
        }

        public void setWork_belong_dat(String work_belong_dat) {
            this.work_belong_dat = work_belong_dat;
        }

        public String getSettle_rule() {
            return settle_rule == null ? "" : settle_rule;
        }

        public void setSettle_rule(String settle_rule) {
            this.settle_rule = settle_rule;
        }

        public String getSettle_hours_amt() {
            return settle_hours_amt == null ? "" : settle_hours_amt;
        }

        public void setSettle_hours_amt(String settle_hours_amt) {
            this.settle_hours_amt = settle_hours_amt;
        }

        public String getSettle_day_amt() {
            return settle_day_amt == null ? "" : settle_day_amt;
        }

        public void setSettle_day_amt(String settle_day_amt) {
            this.settle_day_amt = settle_day_amt;
        }

        public String getExtra_reason() {
            return extra_reason == null ? "" : extra_reason;
        }

        public void setExtra_reason(String extra_reason) {
            this.extra_reason = extra_reason;
        }

        public String getWf_sta() {
            return wf_sta == null ? "" : wf_sta;
        }

        public void setWf_sta(String wf_sta) {
            this.wf_sta = wf_sta;
        }

        /**
         * tab_nam and program_no come back with the application; their getters return "" when the
         * server omits them.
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
