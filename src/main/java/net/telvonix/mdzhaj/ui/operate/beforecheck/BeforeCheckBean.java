/*
 * Holds one check item as read from the server and edited in the list.
 */
package net.telvonix.mdzhaj.ui.operate.beforecheck;

public class BeforeCheckBean {

    public String checkNo;
    public String checkid;
    public String checkName;
    public String checkContent;
    public String Flg;
    public String note;
    public String execStatus;
}
