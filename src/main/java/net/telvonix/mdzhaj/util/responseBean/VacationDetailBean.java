/*
 * Holds one vacation record as public strings; daynum and the start, end and apply times stay
 * text, so readers must parse them themselves.
 */
package net.telvonix.mdzhaj.util.responseBean;

public class VacationDetailBean {
    public String result;
    public String tblNam;
    public String pgmId;
    public String vacname;
    public String enddtm;
    public String vacid;
    public String username;
    public String chargename;
    public String detailexplain;
    public String daynum;
    public String emernum;
    public String deptname;
    public String applydtm;
    public String status;
    public String vacateno;
    public String startdtm;
}
