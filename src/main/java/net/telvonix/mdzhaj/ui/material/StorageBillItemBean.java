package net.telvonix.mdzhaj.ui.material;

/**
 * 出入库单、盘点单的物资明细（各详情接口 item 中的元素）。qty 为出入库数量；
 * 盘点单的 qty 为账面数量，pdqty 为盘点数量，mxno 为明细主键。
 */
public class StorageBillItemBean {
    public String mxno;//明细主键
    public String partid;//物资编码
    public String ptsnam;//物资名称
    public String parspedsc;//规格型号
    public String uninam;//计量单位
    public String qty;//数量
    public String prc;//单价
    public String jeamt;//金额
    public String pdqty;//盘点数量
}
