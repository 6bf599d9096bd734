package net.telvonix.mdzhaj.entity;

/**
 * 出差申请列表（getMyEvectionList）中的一条。
 */
public class Evection {
    public String evectionno;//出差单号
    public String evectionid;//出差编号
    public String evectionreason;//出差事由
    public String evectionplace;//出差地点
    public String evectiontime;//出差时间
}
