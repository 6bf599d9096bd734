package net.telvonix.mdzhaj.entity;

/**
 * 审批详情中的一个字段：no 为所属分组，name 为标签，value 为值；
 * id 不为空时该字段为正文，id 为正文记录号。
 */
public class ThreeInfo {
    public String no;//分组
    public String name;//标签
    public String value;//值
    public String id;//正文记录号
}
