/*
 * Six public string fields that make up one row in OverWorkListBean's rows list.
 */
package net.telvonix.mdzhaj.util.responseBean;

public class OverWorkItemBean {
    public String wfsta;
    public String over_reason;
    public String enddtm;
    public String begindtm;
    public String ovwamt;
    public String ovwno;

}
