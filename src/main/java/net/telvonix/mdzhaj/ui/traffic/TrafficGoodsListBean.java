/*
 * Holds the reply for the goods-leaving list: result and msg plus all leaving records. Each record
 * has its form number, unit, applicant, place, plate number and leaving time as strings. Every
 * getter maps a missing value to an empty string or an empty list.
 */
package net.telvonix.mdzhaj.ui.traffic;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通物资离场列表（getTransportWzLeaveList）的返回，rows 为全部离场记录。
 * 字段名保持服务端的大写写法，getter 不返回 null。
 */
public class TrafficGoodsListBean {

    private String result;
    private String msg;
    private List<RowsBean> rows;

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<RowsBean> getRows() {
        // Storing the created list means later calls return the same instance, so changes made
        // through it are kept.
        if (rows == null) {
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条离场记录，JTWZ_NO 为主键，打开详情时作为 pkValue 传入。
     */
    public static class RowsBean {

        /**
         * Because the field names match the reply keys, renaming a field would stop it matching
         * its key.
         */
        private String JTWZ_NO;//离场单号
        private String VEN_DSC;//单位
        private String FSTUSR_ID;//申请人
        private String VEN_PLACE;//离场地点
        private String CAR_ID;//车牌号
        /**
         * The leaving time is kept as received text and is not parsed into a date here.
         */
        private String TYLC_DTM;//离场时间

        public String getJTWZ_NO() {
            return JTWZ_NO == null ? "" : JTWZ_NO;
        }

        public void setJTWZ_NO(String JTWZ_NO) {
            this.JTWZ_NO = JTWZ_NO;
        }

        public String getVEN_DSC() {
            return VEN_DSC == null ? "" : VEN_DSC;
        }

        public void setVEN_DSC(String VEN_DSC) {
            this.VEN_DSC = VEN_DSC;
        }

        public String getFSTUSR_ID() {
            return FSTUSR_ID == null ? "" : FSTUSR_ID;
        }

        public void setFSTUSR_ID(String FSTUSR_ID) {
            this.FSTUSR_ID = FSTUSR_ID;
        }

        public String getVEN_PLACE() {
            return VEN_PLACE == null ? "" : VEN_PLACE;
        }

        public void setVEN_PLACE(String VEN_PLACE) {
            this.VEN_PLACE = VEN_PLACE;
        }

        public String getCAR_ID() {
            return CAR_ID == null ? "" : CAR_ID;
        }

        public void setCAR_ID(String CAR_ID) {
            this.CAR_ID = CAR_ID;
        }

        public String getTYLC_DTM() {
            return TYLC_DTM == null ? "" : TYLC_DTM;
        }

        public void setTYLC_DTM(String TYLC_DTM) {
            this.TYLC_DTM = TYLC_DTM;
        }
    }
}
