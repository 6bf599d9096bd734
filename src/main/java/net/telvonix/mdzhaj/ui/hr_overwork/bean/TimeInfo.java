/*
 * Carries the server's hour and day calculation for a new overtime application.
 * NewHROverWorkActivity accepts it only when getResult equals "success", and then copies both
 * amounts into the applied and settlement fields.
 */
package net.telvonix.mdzhaj.ui.hr_overwork.bean;

/**
 * 按加班类型、起止时间、扣除分钟数算出的加班时长（getWorkOverDaysHours）。getter 不返回 null。
 */
public class TimeInfo {

    private String result;
    private String msg;
    private String app_hours_amt;//小时数
    private String app_day_amt;//天数

    public String getResult() {
        // A missing result reads as "", which the caller treats as a failed calculation.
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
}
