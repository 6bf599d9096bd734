package net.telvonix.mdzhaj.entity;

/**
 * 报销时可选择的出差申请。
 */
public class TravelfeeEvection {
    public String evectionno;//出差单号
    public String evectionid;//出差编号
    public String evectionreason;//出差事由
    public String evectionplace;//出差地点
    public String evectiontime;//出差时间
    public boolean check;//是否选中
}
