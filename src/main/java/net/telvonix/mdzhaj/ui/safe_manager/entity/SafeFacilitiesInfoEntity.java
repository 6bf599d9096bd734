/*
 * Carries one detail record: the status strings result, msg and status, a flat set of string
 * attributes, and a list of RowsBean entries. Fields are only read and written through plain
 * accessors, and no value is parsed or checked here. Top-level getters return null for anything
 * unset, while every RowsBean getter turns null into an empty string, so row text can be shown
 * without null checks.
 */
package net.telvonix.mdzhaj.ui.safe_manager.entity;

import java.util.List;

public class SafeFacilitiesInfoEntity {

    /**
     * These three status strings are separate fields; unlike CommonAddEntity, getMsg here has no
     * fallback and can return null.
     */
    private String result;
    private String msg;
    private String status;
    /**
     * Every attribute below, including those whose names end in _NUM or _DTM, is kept as a raw
     * String, so any numeric or date handling happens in the code that reads it.
     */
    private String SS_ID;
    private String SS_NAM;
    private String ORG_NO;
    private String ORG_NAM;
    private String DL_NO;
    private String DL_NAM;
    private String XL_NO;
    private String XL_NAM;
    private String SS_STA;
    private String SS_STA_NAM;
    private String TY_DTM;
    private String YXYEAR_NUM;
    private String FZUSR_ID;
    private String FZUSR_NAM;
    private String CST_NO;
    private String CST_NAM;
    private String CRW_NO;
    private String CRW_NAM;
    private String JC_STA;
    private String XH_TXT;
    private String GG_TXT;
    private String ZZDW_DSC;
    private String ZQ_NUM;
    private String DW_TYP;
    private String DW_TYP_NAM;
    private String GZYEAR_NUM;
    private String CFDD_DSC;
    private String XN_TXT;
    private String BZ_TXT;
    /**
     * Null until setRows is called, so code that iterates it must handle both null and an empty
     * list.
     */
    private List<RowsBean> rows;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored value as-is, which is null when unset; the other top-level getters behave
     * the same way.
     */
    public String getSS_ID() {
        return SS_ID;
    }

    /**
     * Setters store the argument without trimming or checks, so null and empty strings are kept
     * exactly as given.
     */
    public void setSS_ID(String SS_ID) {
        this.SS_ID = SS_ID;
    }

    public String getSS_NAM() {
        return SS_NAM;
    }

    public void setSS_NAM(String SS_NAM) {
        this.SS_NAM = SS_NAM;
    }

    public String getORG_NO() {
        return ORG_NO;
    }

    public void setORG_NO(String ORG_NO) {
        this.ORG_NO = ORG_NO;
    }

    public String getORG_NAM() {
        return ORG_NAM;
    }

    public void setORG_NAM(String ORG_NAM) {
        this.ORG_NAM = ORG_NAM;
    }

    public String getDL_NO() {
        return DL_NO;
    }

    public void setDL_NO(String DL_NO) {
        this.DL_NO = DL_NO;
    }

    public String getDL_NAM() {
        return DL_NAM;
    }

    public void setDL_NAM(String DL_NAM) {
        this.DL_NAM = DL_NAM;
    }

    public String getXL_NO() {
        return XL_NO;
    }

    public void setXL_NO(String XL_NO) {
        this.XL_NO = XL_NO;
    }

    public String getXL_NAM() {
        return XL_NAM;
    }

    public void setXL_NAM(String XL_NAM) {
        this.XL_NAM = XL_NAM;
    }

    public String getSS_STA() {
        return SS_STA;
    }

    public void setSS_STA(String SS_STA) {
        this.SS_STA = SS_STA;
    }

    public String getSS_STA_NAM() {
        return SS_STA_NAM;
    }

    public void setSS_STA_NAM(String SS_STA_NAM) {
        this.SS_STA_NAM = SS_STA_NAM;
    }

    public String getTY_DTM() {
        return TY_DTM;
    }

    public void setTY_DTM(String TY_DTM) {
        this.TY_DTM = TY_DTM;
    }

    public String getYXYEAR_NUM() {
        return YXYEAR_NUM;
    }

    public void setYXYEAR_NUM(String YXYEAR_NUM) {
        this.YXYEAR_NUM = YXYEAR_NUM;
    }

    public String getFZUSR_ID() {
        return FZUSR_ID;
    }

    public void setFZUSR_ID(String FZUSR_ID) {
        this.FZUSR_ID = FZUSR_ID;
    }

    public String getFZUSR_NAM() {
        return FZUSR_NAM;
    }

    public void setFZUSR_NAM(String FZUSR_NAM) {
        this.FZUSR_NAM = FZUSR_NAM;
    }

    public String getCST_NO() {
        return CST_NO;
    }

    public void setCST_NO(String CST_NO) {
        this.CST_NO = CST_NO;
    }

    public String getCST_NAM() {
        return CST_NAM;
    }

    public void setCST_NAM(String CST_NAM) {
        this.CST_NAM = CST_NAM;
    }

    public String getCRW_NO() {
        return CRW_NO;
    }

    public void setCRW_NO(String CRW_NO) {
        this.CRW_NO = CRW_NO;
    }

    public String getCRW_NAM() {
        return CRW_NAM;
    }

    public void setCRW_NAM(String CRW_NAM) {
        this.CRW_NAM = CRW_NAM;
    }

    public String getJC_STA() {
        return JC_STA;
    }

    public void setJC_STA(String JC_STA) {
        this.JC_STA = JC_STA;
    }

    public String getXH_TXT() {
        return XH_TXT;
    }

    public void setXH_TXT(String XH_TXT) {
        this.XH_TXT = XH_TXT;
    }

    public String getGG_TXT() {
        return GG_TXT;
    }

    public void setGG_TXT(String GG_TXT) {
        this.GG_TXT = GG_TXT;
    }

    public String getZZDW_DSC() {
        return ZZDW_DSC;
    }

    public void setZZDW_DSC(String ZZDW_DSC) {
        this.ZZDW_DSC = ZZDW_DSC;
    }

    public String getZQ_NUM() {
        return ZQ_NUM;
    }

    public void setZQ_NUM(String ZQ_NUM) {
        this.ZQ_NUM = ZQ_NUM;
    }

    public String getDW_TYP() {
        return DW_TYP;
    }

    public void setDW_TYP(String DW_TYP) {
        this.DW_TYP = DW_TYP;
    }

    public String getDW_TYP_NAM() {
        return DW_TYP_NAM;
    }

    public void setDW_TYP_NAM(String DW_TYP_NAM) {
        this.DW_TYP_NAM = DW_TYP_NAM;
    }

    public String getGZYEAR_NUM() {
        return GZYEAR_NUM;
    }

    public void setGZYEAR_NUM(String GZYEAR_NUM) {
        this.GZYEAR_NUM = GZYEAR_NUM;
    }

    public String getCFDD_DSC() {
        return CFDD_DSC;
    }

    public void setCFDD_DSC(String CFDD_DSC) {
        this.CFDD_DSC = CFDD_DSC;
    }

    public String getXN_TXT() {
        return XN_TXT;
    }

    public void setXN_TXT(String XN_TXT) {
        this.XN_TXT = XN_TXT;
    }

    /**
     * This outer getter returns null when unset, unlike the row-level getBZ_TXT, which returns "".
     */
    public String getBZ_TXT() {
        return BZ_TXT;
    }

    public void setBZ_TXT(String BZ_TXT) {
        this.BZ_TXT = BZ_TXT;
    }

    /**
     * Returns the same list reference that was set, so changes made through it show up in this
     * entity.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One entry of rows with ten string fields; each getter maps null to "" while setters store
     * the argument unchanged, so a null passed to a setter reads back as "".
     */
    public static class RowsBean {

        private String JC_DSC_NAM;
        private String JC_DTM;
        private String JC_DSC;
        private String JCUSR_ID;
        private String JCUSR_NAM;
        private String CLR_ID;
        private String CLR_NAM;
        private String QUE_DSC;
        private String NEXT_DTM;
        /**
         * BZ_TXT also exists on the outer class; the two are independent fields with separate
         * accessors.
         */
        private String BZ_TXT;

        public String getJC_DSC_NAM() {
            // After setJC_DSC_NAM(null), this returns "" rather than null; a stored "" also
            // returns "".
            return JC_DSC_NAM == null ? "" : JC_DSC_NAM;
        }

        public void setJC_DSC_NAM(String JC_DSC_NAM) {
            this.JC_DSC_NAM = JC_DSC_NAM;
        }

        public String getJC_DTM() {
            // Returned unformatted, in whatever shape it was set.
            return JC_DTM == null ? "" : JC_DTM;
        }

        public void setJC_DTM(String JC_DTM) {
            this.JC_DTM = JC_DTM;
        }

        public String getJC_DSC() {
            return JC_DSC == null ? "" : JC_DSC;
        }

        public void setJC_DSC(String JC_DSC) {
            this.JC_DSC = JC_DSC;
        }

        public String getJCUSR_ID() {
            // As with the other row getters, an empty result cannot tell a missing value from an
            // explicit empty one.
            return JCUSR_ID == null ? "" : JCUSR_ID;
        }

        public void setJCUSR_ID(String JCUSR_ID) {
            this.JCUSR_ID = JCUSR_ID;
        }

        public String getJCUSR_NAM() {
            return JCUSR_NAM == null ? "" : JCUSR_NAM;
        }

        public void setJCUSR_NAM(String JCUSR_NAM) {
            this.JCUSR_NAM = JCUSR_NAM;
        }

        public String getCLR_ID() {
            return CLR_ID == null ? "" : CLR_ID;
        }

        public void setCLR_ID(String CLR_ID) {
            this.CLR_ID = CLR_ID;
        }

        public String getCLR_NAM() {
            return CLR_NAM == null ? "" : CLR_NAM;
        }

        public void setCLR_NAM(String CLR_NAM) {
            this.CLR_NAM = CLR_NAM;
        }

        public String getQUE_DSC() {
            return QUE_DSC == null ? "" : QUE_DSC;
        }

        public void setQUE_DSC(String QUE_DSC) {
            this.QUE_DSC = QUE_DSC;
        }

        public String getNEXT_DTM() {
            // Returned as stored; no parsing or comparison with JC_DTM happens here.
            return NEXT_DTM == null ? "" : NEXT_DTM;
        }

        public void setNEXT_DTM(String NEXT_DTM) {
            this.NEXT_DTM = NEXT_DTM;
        }

        public String getBZ_TXT() {
            // Reads this row's own BZ_TXT, not the outer entity's field of the same name.
            return BZ_TXT == null ? "" : BZ_TXT;
        }

        public void setBZ_TXT(String BZ_TXT) {
            this.BZ_TXT = BZ_TXT;
        }
    }
}
