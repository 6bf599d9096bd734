/*
 * Row type of VacationListBean with five public strings; it implements Serializable, so a whole
 * row can go through Java serialization.
 */
package net.telvonix.mdzhaj.util.responseBean;

import java.io.Serializable;

//"vactypename":"事假",
//        "detailexplain":"测试",
//        "status":"审批中",
//        "vacateno":"10000069-17022",
//        "appdtm":"2017/02/20 13:58"
public class VacationItemBean implements Serializable{
    public String detailexplain;
    public String status;
    public String appdtm;
    public String vactypename;
    public String vacateno;
}
