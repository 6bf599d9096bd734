/*
 * Holds a result, an integer total and a list of VacationItemBean rows.
 */
package net.telvonix.mdzhaj.util.responseBean;

import java.util.ArrayList;

public class VacationListBean {
    public String result;
    public int total;
    public ArrayList<VacationItemBean> rows;
}
