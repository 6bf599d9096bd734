/*
 * Holds a monthly report record as public string fields, with no accessors or validation and every
 * field starting out null.
 */
package net.telvonix.mdzhaj.ui.AHB.departmentmouthsummary;

public class DepartMouthReportBean {
    public String message;
    public String toDoListNo;
    public String result;
    public String monthday;
    public String stateno;
    public String tblNam;
    public String pkvlaue;
    public String statename;
    public String creatername;
    public String pgmId;
    public String createrid;
}
