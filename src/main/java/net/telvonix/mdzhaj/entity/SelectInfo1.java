package net.telvonix.mdzhaj.entity;

/**
 * 外键选择列表中的一项；other 为其他返回字段的值，以 @@ 连接。
 */
public class SelectInfo1 {
    public String no;//编号
    public String name;//名称
    public String other;//其他字段
    public boolean check;//是否选中
}
