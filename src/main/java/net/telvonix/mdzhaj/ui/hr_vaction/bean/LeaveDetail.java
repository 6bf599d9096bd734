package net.telvonix.mdzhaj.ui.hr_vaction.bean;

/**
 * 一段休假：起止时间和天数。
 */
public class LeaveDetail {
    public String begin_dtm;//开始时间
    public String end_dtm;//结束时间
    public String leave_days;//天数
}
