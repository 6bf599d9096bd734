package net.telvonix.mdzhaj.ui.work;

/**
 * ontime and done are held as strings, while execdo and total are ints.
 */
public class PeriodWorkItem {

    public String sklno;
    public String sklnam;
    public String ontime;//按时 指定工单下按时完成的数目
    public String done;//完成 指定工单下完成的数目
    public int execdo;//执行中数量
    public int total;//工单数量
}
