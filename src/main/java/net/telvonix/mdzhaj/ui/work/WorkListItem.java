/*
 * Holds one periodic work record as public string fields, filled in by callers.
 */
package net.telvonix.mdzhaj.ui.work;

/**
 * 工作计划实体类
 */
public class WorkListItem {

    public String pdexeno;
    public String sklno;
    public String pditmnam;
    public String opusrnam;
    public String oprresflg;
    public String opusrdtm;
    public String sklnam;
    public String dopladat;
}
