/*
 * Plain data row for one unit under an organization.
 */
package net.telvonix.mdzhaj.ui.power.network;

public class BaseUnitBean {
    public String unitno;
    public String unitname;
    public String danwei;
    public String value;
    public String unitid;
}
