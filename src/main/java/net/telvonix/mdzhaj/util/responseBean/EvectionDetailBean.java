/*
 * Holds one evection record as public strings only, so the start and end times and every other
 * value need parsing by whatever reads them.
 */
package net.telvonix.mdzhaj.util.responseBean;

public class EvectionDetailBean {
    public String result;
    public String tblNam;
    public String pgmId;
    public String evectionid;
    public String evectiongoal;
    public String evectiontype;
    public String evectionway;
    public String evectionno;
    public String status;
    public String evectionplace;
    public String ownernam;
    public String ownercstnam;
    public String evectionreason;
    public String evectionstarttime;
    public String evectionendtime;
    public String participant;
}
