/*
 * Plain data holder for one demand record: public string fields pair codes with their display
 * names and keep amounts and dates as text, and rows carries the material lines.
 */
package net.telvonix.mdzhaj.ui.demand.bean;

import java.util.List;

public class DemandInfoBean {

    public String applymoney;
    public String budget;
    public String checkmoney;
    public String demanddate;
    public String demanddeptnam;
    public String demanddeptno;
    public String demanddesc;
    public String demandid;
    public String demandno;
    public String demandtypnam;
    public String demandtypno;
    public String expendtypnnam;
    public String expendtypno;
    public String majornam;
    public String majorno;
    public String orgname;
    public String orgno;
    public String plantypnam;
    public String plantypno;
    public String projectnam;
    public String projectno;
    public String purchaseorgnam;
    public String purchaseorgno;
    public String userid;
    public String usernam;
    /**
     * Material lines of the demand; each one computes its own money from demand or checknum times
     * unitprice.
     */
    public List<MaterialFormBean> rows;

}
