/*
 * Holds one overwork record as public strings; ovwamt and the begin and end times are text too, so
 * readers parse them as needed.
 */
package net.telvonix.mdzhaj.util.responseBean;

public class OverWorkInfo {

    public String result;
    public String tblNam;
    public String pgmId;
    public String appdec;
    public String ovwamt;
    public String begindtm;
    public String enddtm;
    public String ovwno;
    public String appusr;
    public String wfsta;
    public String appdtm;
    public String isfv;
    public String appcstnam;
    public String caltyp;
}
