package net.telvonix.mdzhaj.ui.workbill;

import net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillSurveyBean;

/**
 * 工作票列表中的一行。字段（票号、状态、工作内容、负责人、计划完成时间）与
 * WorkNewBillSurveyBean 相同，故直接沿用。
 */
public class WorkBillSurveyBean extends WorkNewBillSurveyBean {
}
