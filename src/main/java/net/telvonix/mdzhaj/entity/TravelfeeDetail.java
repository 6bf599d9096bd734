package net.telvonix.mdzhaj.entity;

/**
 * 费用报销明细中的一条。
 */
public class TravelfeeDetail {
    public String starttime;//日期
    public String description;//说明
    public String feetypeid;//费用类型编号
    public String feetype;//费用类型
    public String trd_amt1;//申请金额
    public String approvalfee;//核定金额
}
