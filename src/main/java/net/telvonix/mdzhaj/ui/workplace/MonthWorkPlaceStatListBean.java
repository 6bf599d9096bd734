/*
 * Maps the monthly per-person attendance reply into a result flag, an int total and a list of
 * person rows. Each row owns a nested list of places with visit counts. A row's places list starts
 * as an empty ArrayList, and setPlaces swaps null for a new empty list, so code walking a row can
 * call size() or iterate without a null check. Rates, amounts and counts stay strings exactly as
 * sent.
 */
package net.telvonix.mdzhaj.ui.workplace;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 月上岗到位统计 getWorkPlaceStatListByDept 的返回。列表只解析 rows，total 直接从JSON读取。
 */
public class MonthWorkPlaceStatListBean {

    /**
     * result : success
     * total : 35
     * rows : [{"deptname":"","personname":"","arriverate":"","checkmoney":"","places":[{"placename":"","arrivenum":""}]}]
     */

    private String result;
    /**
     * An int cannot be null, so a reply without total leaves it at 0.
     */
    private int total;
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一个人当月的上岗到位情况：部门、姓名、到位率、考核金额，以及到过的地点
     */
    public static class RowsBean {
        private String deptname;//部门
        private String personname;//人员
        private String arriverate;//到位率
        private String checkmoney;//考核金额
        /**
         * Never null: a row without "places" keeps the empty list, because the adapter reads its
         * size.
         */
        private List<PlacesBean> places = new ArrayList<>();

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }

        public String getPersonname() {
            return personname;
        }

        public void setPersonname(String personname) {
            this.personname = personname;
        }

        public String getArriverate() {
            return arriverate;
        }

        public void setArriverate(String arriverate) {
            this.arriverate = arriverate;
        }

        public String getCheckmoney() {
            return checkmoney;
        }

        public void setCheckmoney(String checkmoney) {
            this.checkmoney = checkmoney;
        }

        /**
         * Returns the stored list itself, so adding to or clearing the result changes the row.
         */
        public List<PlacesBean> getPlaces() {
            return places;
        }

        public void setPlaces(List<PlacesBean> places) {
            // Keeps the non-null invariant for both parsed and hand-set values. For example,
            // setPlaces(null) followed by getPlaces().size() gives 0 rather than throwing.
            this.places = places == null ? new ArrayList<PlacesBean>() : places;
        }
    }

    /**
     * 到位地点及当月到位次数
     */
    public static class PlacesBean {
        private String placename;//地点
        private String arrivenum;//到位次数

        public String getPlacename() {
            return placename;
        }

        public void setPlacename(String placename) {
            this.placename = placename;
        }

        public String getArrivenum() {
            return arrivenum;
        }

        public void setArrivenum(String arrivenum) {
            this.arrivenum = arrivenum;
        }
    }
}
