/*
 * Public-field holder for a monthly staff report reply: status strings, report month, record key
 * and creator details.
 */
package net.telvonix.mdzhaj.ui.AHB.staffmouthsummary;

//人员月报
public class StaffMouthReportBean {

    /**
     * message :
     * monthday : 201701
     * result : success
     */

    public  String message;
    public  String monthday;
    public  String pkvalue;
    public String result;
    public  String createrid;
    public  String creatername;
    public  String createtime;
}
