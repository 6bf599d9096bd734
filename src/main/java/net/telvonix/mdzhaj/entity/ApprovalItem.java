package net.telvonix.mdzhaj.entity;

/**
 * 审批待办/已办列表中的一行，由列表接口 rows 中的对象逐项填充。
 */
public class ApprovalItem {
    public String tblName;//表名
    public String pkValue;//单据号
    public String pgmId;//程序标识
    public String instNo;//流程实例号
    public String isHurry = "";//"1" 为催办
    public String content;//内容
    public String startUsrId;//发起人
    public String nodeSht;//当前节点
    public String arrivedDtm;//到达时间
    public String pgmNam;//程序名称
    public String toDoListNo = "";//待办单号
    /**
     * objectNo#isAviso#isColl，只有同一类型的条目可以一起批量审批。
     */
    public String itemType = "";
    public boolean isChecked;//批量模式下是否选中
}
