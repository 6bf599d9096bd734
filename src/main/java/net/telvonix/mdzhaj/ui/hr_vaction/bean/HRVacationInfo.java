package net.telvonix.mdzhaj.ui.hr_vaction.bean;

import java.util.List;

/**
 * 休假申请单。tab_nam、program_no 和 app_no 用于审批流程；leaves 为各段休假明细。
 */
public class HRVacationInfo {
    public String app_no;//申请单号（主键）
    public String app_id;//申请编号
    public String app_name;//申请名称
    public String app_date;//申请日期
    public String app_user;//申请人
    public String vac_typ;//休假类型
    public String vac_year;//考勤期间
    public String vac_dqxyts;//当期享有天数
    public String vac_yxts;//已休天数
    public String vac_jyts;//结余天数
    public String wf_sta;//流程状态
    public String tab_nam;//表名
    public String program_no;//程序编号
    public List<LeaveDetail> leaves;//休假明细
}
