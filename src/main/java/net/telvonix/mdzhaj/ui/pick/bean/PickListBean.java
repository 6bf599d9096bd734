package net.telvonix.mdzhaj.ui.pick.bean;

/**
 * 领料单列表的一行（getPickList、searchPickList 的 rows）。
 */
public class PickListBean {

    public String pickno;//领料单主键
    public String pickid;//领料单号
    public String flowsta;//流程状态，"00" 为未提交
    public String flowstanam;
    public String todono;//待办号
    public String picktypnam;//领料类型
    public String pickdesc;//领料说明

}
