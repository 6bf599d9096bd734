/*
 * Flat record of eleven public String fields with no accessors, defaults or checks, so each reads
 * null until it is assigned.
 */
package net.telvonix.mdzhaj.ui.monthhandlework.info;

public class InfoBean{

    public String result;
    public String monthday;
    public String pgmId;
    public String toDoListNo;
    public String pkvalue;
    public String createrid;
    public String creatername;
    public String stateno;
    public String statename;
    public String tblNam;
    public String message;

}
