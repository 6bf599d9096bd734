package net.telvonix.mdzhaj.entity;

/**
 * 审批流程中的一个节点：当前节点（current 为 true）或历史处理记录。
 */
public class ApprovalNode {
    public String approvenode;//节点名称
    public String handler;//处理人
    public String handlerid;//处理人ID
    public String handletime;//处理时间
    public String handleway;//处理方式
    public String handlemessage;//处理意见
    public String wfAchNo;//历史记录号
    public boolean current;//是否当前节点
    public boolean isNotify;//是否知会节点

    public String getHandletime() {
        return handletime == null ? "" : handletime;
    }
}
