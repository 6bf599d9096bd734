package net.telvonix.mdzhaj.ui.work;

/**
 * 执行情况实体类
 */
public class WorkStatusItem
{
    //执行id
    public String prtlid;
    //执行情况
    public String prtlnam;
}
