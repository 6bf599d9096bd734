package net.telvonix.mdzhaj.ui.material;

/**
 * 出入库单、盘点单列表的一行（各列表接口 item 中的元素），字段名与服务端 json 的键一致。
 */
public class StorageBillBean {
    public String billno;//单据主键
    public String billid;//单据号
    public String whsnam;//仓库
    public String billdtm;//单据日期
    public String usernam;//经办人
    public String jeamt;//金额（盘点单为空）
}
