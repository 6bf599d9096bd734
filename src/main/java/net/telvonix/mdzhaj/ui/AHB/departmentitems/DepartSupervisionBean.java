/*
 * Field holder that fastjson fills from the getPartHandleWork response; bindView copies its key,
 * flow, month, creator and state values into the screen.
 */
package net.telvonix.mdzhaj.ui.AHB.departmentitems;

public class DepartSupervisionBean {
    public String toDoListNo;
    public String message;
    public String statename;
    public String createrid;
    public String pgmId;
    public String tblNam;
    public String creatername;
    public String monthday;
    public String pkvlaue;
    public String result;
    public String stateno;
}
