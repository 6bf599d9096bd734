/*
 * Holds the submit response and new record keys read by parseSubmitCheckEvent.
 */
package net.telvonix.mdzhaj.ui.checksituation.info;

public class SubmitCheckEventBean {
    public String tblnam;
    public String pgmid;
    public String pkvalue;
    public String msg;
    public String result;

}
