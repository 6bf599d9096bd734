package net.telvonix.mdzhaj.entity;

/**
 * 动态的一条评论。commentType 不为 "0" 时为回复，be_commenter 为被回复人。
 */
public class DynamicCommentInfoBean {
    public String commenter;//评论人
    public String commenterId;//评论人ID
    public String be_commenter;//被回复人
    public String commentType = "0";//"0" 为评论，其他为回复
    public String content;//内容
    public String time;//时间
}
