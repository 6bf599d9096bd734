/*
 * Holds one detail record: the status fields result and msg, a set of string header fields, a list
 * of item rows and a list of attachments. It has no logic, and each field is read and written only
 * through its getter and setter pair. Lists are stored and returned by reference, so a caller that
 * edits a returned list also edits this object.
 */
package net.telvonix.mdzhaj.ui.traffic;

import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

public class TrafficGoodsInfoBean {

    private String result;
    private String msg;
    private String tabNam;
    private String VEN_DSC;
    private String TYLC_DTM;
    private String FSTUSR_ID;
    private String CAR_ID;
    private String VEN_PLACE;
    /**
     * Null until setRows is called, so callers must check it before iterating.
     */
    private List<RowsBean> rows;
    /**
     * Null until setAttachs is called, and it is stored as given, with no copy.
     */
    private List<AttachEntity> attachs;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTabNam() {
        return tabNam;
    }

    public void setTabNam(String tabNam) {
        this.tabNam = tabNam;
    }

    public String getVEN_DSC() {
        return VEN_DSC;
    }

    public void setVEN_DSC(String VEN_DSC) {
        this.VEN_DSC = VEN_DSC;
    }

    public String getTYLC_DTM() {
        return TYLC_DTM;
    }

    public void setTYLC_DTM(String TYLC_DTM) {
        this.TYLC_DTM = TYLC_DTM;
    }

    public String getFSTUSR_ID() {
        return FSTUSR_ID;
    }

    public void setFSTUSR_ID(String FSTUSR_ID) {
        this.FSTUSR_ID = FSTUSR_ID;
    }

    public String getCAR_ID() {
        return CAR_ID;
    }

    public void setCAR_ID(String CAR_ID) {
        this.CAR_ID = CAR_ID;
    }

    public String getVEN_PLACE() {
        return VEN_PLACE;
    }

    public void setVEN_PLACE(String VEN_PLACE) {
        this.VEN_PLACE = VEN_PLACE;
    }

    public List<AttachEntity> getAttachs() {
        return attachs;
    }

    public void setAttachs(List<AttachEntity> attachs) {
        this.attachs = attachs;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * A static nested class, so a row can be created without an enclosing TrafficGoodsInfoBean
     * instance, for example by a parser filling the rows list. Each row holds three strings.
     */
    public static class RowsBean {

        private String WZ_DSC;
        private String VEN_DSC;
        private String WZ_NUM;

        public String getWZ_DSC() {
            return WZ_DSC;
        }

        public void setWZ_DSC(String WZ_DSC) {
            this.WZ_DSC = WZ_DSC;
        }

        public String getVEN_DSC() {
            return VEN_DSC;
        }

        public void setVEN_DSC(String VEN_DSC) {
            this.VEN_DSC = VEN_DSC;
        }

        public String getWZ_NUM() {
            return WZ_NUM;
        }

        public void setWZ_NUM(String WZ_NUM) {
            this.WZ_NUM = WZ_NUM;
        }
    }
}
