/*
 * Holds one parsed server reply for sub-records: a result flag, a message and a list of rows,
 * filled through setters and read back through getters. Each RowsBean keeps its values under
 * JX_-prefixed field names and also implements ToolMechElecInfoActivity.IData, whose shorter
 * getters simply forward to the prefixed ones. Code written against IData can therefore show these
 * rows without knowing the prefixed names. No method computes or checks anything, and a value that
 * was never set reads back as null.
 */
package net.telvonix.mdzhaj.ui.tools.entity;

import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.ui.tools.act.ToolMechElecInfoActivity;

public class ToolMechSubInfoEntity {

    private String result;
    private String msg;
    /**
     * Null until setRows is called; getRows hands back the same list reference that was stored, so
     * changes made to it show in this object.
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

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One row of the reply. Each JX_-prefixed value has a plain getter and setter, and the IData
     * overrides below expose them again, pairing a code field with its name field for the same
     * record.
     */
    public static class RowsBean implements ToolMechElecInfoActivity.IData{

        private String subNo;
        private String JX_SJ;
        private String JX_WT;
        private String JX_JG;
        private String JX_JG_NAM;
        private String JX_USR;
        private String JX_USR_NAM;
        private String JX_ZGDSC;
        private String JX_FJUSR;
        private String JX_FJUSR_NAM;
        private String JX_DTM;
        private String JX_BZ;
        private String JX_FAF;
        private String JX_FJDTM;
        /**
         * Attachment list for the row; getList returns this same reference, so it is null if
         * setAttach was never called.
         */
        private List<AttachEntity> attach;

        /**
         * getSubNo is the one IData member backed by a field of the same name, so its plain getter
         * carries the override directly.
         */
        @Override
        public String getSubNo() {
            return subNo;
        }

        public void setSubNo(String subNo) {
            this.subNo = subNo;
        }

        public String getJX_DTM() {
            return JX_DTM;
        }

        public void setJX_DTM(String JX_DTM) {
            this.JX_DTM = JX_DTM;
        }

        public String getJX_FAF() {
            return JX_FAF;
        }

        public void setJX_FAF(String JX_FAF) {
            this.JX_FAF = JX_FAF;
        }

        public String getJX_BZ() {
            return JX_BZ;
        }

        public void setJX_BZ(String JX_BZ) {
            this.JX_BZ = JX_BZ;
        }

        public String getJX_SJ() {
            return JX_SJ;
        }

        public void setJX_SJ(String JX_SJ) {
            this.JX_SJ = JX_SJ;
        }

        public String getJX_WT() {
            return JX_WT;
        }

        public void setJX_WT(String JX_WT) {
            this.JX_WT = JX_WT;
        }

        public String getJX_JG() {
            return JX_JG;
        }

        public void setJX_JG(String JX_JG) {
            this.JX_JG = JX_JG;
        }

        public String getJX_JG_NAM() {
            return JX_JG_NAM;
        }

        public void setJX_JG_NAM(String JX_JG_NAM) {
            this.JX_JG_NAM = JX_JG_NAM;
        }

        public String getJX_USR() {
            return JX_USR;
        }

        public void setJX_USR(String JX_USR) {
            this.JX_USR = JX_USR;
        }

        public String getJX_USR_NAM() {
            return JX_USR_NAM;
        }

        public void setJX_USR_NAM(String JX_USR_NAM) {
            this.JX_USR_NAM = JX_USR_NAM;
        }

        public String getJX_ZGDSC() {
            return JX_ZGDSC;
        }

        public void setJX_ZGDSC(String JX_ZGDSC) {
            this.JX_ZGDSC = JX_ZGDSC;
        }

        public String getJX_FJUSR() {
            return JX_FJUSR;
        }

        public void setJX_FJUSR(String JX_FJUSR) {
            this.JX_FJUSR = JX_FJUSR;
        }

        public String getJX_FJUSR_NAM() {
            return JX_FJUSR_NAM;
        }

        public void setJX_FJUSR_NAM(String JX_FJUSR_NAM) {
            this.JX_FJUSR_NAM = JX_FJUSR_NAM;
        }

        public String getJX_FJDTM() {
            return JX_FJDTM;
        }

        public void setJX_FJDTM(String JX_FJDTM) {
            this.JX_FJDTM = JX_FJDTM;
        }

        public List<AttachEntity> getAttach() {
            return attach;
        }

        public void setAttach(List<AttachEntity> attach) {
            this.attach = attach;
        }

        /**
         * The date, remark and text getters here and below forward one-to-one to the matching JX_
         * getter, with no conversion or default for null.
         */
        @Override
        public String getDTM() {
            return getJX_DTM();
        }

        @Override
        public String getFAF() {
            return getJX_FAF();
        }

        @Override
        public String getBZ() {
            return getJX_BZ();
        }

        @Override
        public String getSJ() {
            return getJX_SJ();
        }

        @Override
        public String getWT() {
            return getJX_WT();
        }

        /**
         * The code and name variants differ: getJGID returns JX_JG while getJG returns JX_JG_NAM,
         * so a caller wanting display text must use getJG and one wanting the code must use
         * getJGID.
         */
        @Override
        public String getJGID() {
            return getJX_JG();
        }

        @Override
        public String getJG() {
            return getJX_JG_NAM();
        }

        /**
         * Same split for the user: getUSR returns JX_USR_NAM and getUSRID returns JX_USR; swapping
         * them would show the raw value where a name is expected.
         */
        @Override
        public String getUSR() {
            return getJX_USR_NAM();
        }

        @Override
        public String getUSRID() {
            return getJX_USR();
        }

        @Override
        public String getZGDSC() {
            return getJX_ZGDSC();
        }

        /**
         * Likewise getFJUSR returns JX_FJUSR_NAM and getFJUSRID returns JX_FJUSR.
         */
        @Override
        public String getFJUSR() {
            return getJX_FJUSR_NAM();
        }

        @Override
        public String getFJUSRID() {
            return getJX_FJUSR();
        }

        @Override
        public String getFJDTM() {
            return getJX_FJDTM();
        }

        /**
         * Exposes the attach list through the interface's getList, unchanged and possibly null.
         */
        @Override
        public List<AttachEntity> getList() {
            return getAttach();
        }
    }
}
