package net.telvonix.mdzhaj.entity;

/**
 * 报销单列表中的一条。
 */
public class TravelfeeEntity {
    public String travelfeeno;//报销单号
    public String travelreason;//报销事由
    public String type = "";//报销类型
    public String creatorname;//申请人
    public String creatordate;//申请日期
    public String approvenode;//审批节点
    public String travelfee;//金额
    public String tblNam;//表名
}
