/*
 * Holds the reference lists for a new trip request, which NewTripActivity reads to fill the trip
 * type and vehicle pickers.
 */
package net.telvonix.mdzhaj.ui.hr_trip.bean;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 新建出差申请的参照数据（getOutWorkCz）：可选的出差类型和交通工具，
 * 选项的 value 即提交时 trip_typ、trip_jtgj_sht 的值。列表 getter 不返回 null。
 */
public class HROutWorkCzResult {

    private String result;
    private List<NameValueBean> trip_typ;//出差类型
    private List<NameValueBean> trip_jtgj;//交通工具

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<NameValueBean> getTrip_typ() {
        // When the server sent no list, each call returns a new empty list, so items added to that
        // returned list are not kept.
        return trip_typ == null ? new ArrayList<NameValueBean>() : trip_typ;
    }

    public void setTrip_typ(List<NameValueBean> trip_typ) {
        this.trip_typ = trip_typ;
    }

    public List<NameValueBean> getTrip_jtgj() {
        return trip_jtgj == null ? new ArrayList<NameValueBean>() : trip_jtgj;
    }

    public void setTrip_jtgj(List<NameValueBean> trip_jtgj) {
        this.trip_jtgj = trip_jtgj;
    }
}
