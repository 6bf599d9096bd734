/*
 * Holds one meeting list entry as public string fields, set directly with no checks.
 */
package net.telvonix.mdzhaj.ui.regularmeeting.info;

/**
 * Function : 例会列表
 */

public class InfoBean {
    public String stateno;
    public String pgmId;
    public String result;
    public String statename;
    public String tblNam;
    public String toDoListNo;
    public String creatername;
    public String pkvalue;
    public String createrid;
    public String monthday;
    public String message;
}
