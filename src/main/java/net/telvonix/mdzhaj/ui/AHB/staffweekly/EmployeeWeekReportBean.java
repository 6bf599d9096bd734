/*
 * Holds eight public string fields with no methods, so callers read and write them directly.
 */
package net.telvonix.mdzhaj.ui.AHB.staffweekly;

public class EmployeeWeekReportBean
{
    public String createrid;
    public String creatername;
    public String createtime;
    public String weekdayno;
    public String weekday;
    public String pkvalue;
    public String message;
    public String result;
}
