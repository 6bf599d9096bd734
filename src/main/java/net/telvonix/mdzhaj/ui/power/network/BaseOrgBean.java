/*
 * Holds one organization row of the plant and unit info response: number, names and type, plus
 * unit and boiler lists that start empty instead of null.
 */
package net.telvonix.mdzhaj.ui.power.network;

import java.util.ArrayList;
import java.util.List;

public class BaseOrgBean {
    public String             orgno;
    public String             orgname;
    public String             orgshortname;
    public String             orgtype;
    public List<BaseUnitBean> units    = new ArrayList<>();
    public List<BaseUnitBean> boilers  = new ArrayList<>();

    public BaseOrgBean() {
    }

    public BaseOrgBean(String orgno, String orgname, String orgshortname, String orgtype) {
        this.orgno = orgno;
        this.orgname = orgname;
        this.orgshortname = orgshortname;
        this.orgtype = orgtype;
    }
}
