/*
 * Models a response of electrical test records: result, msg and a list of RowsBean rows. Each
 * RowsBean stores DQ_-prefixed fields and implements ToolMechElecInfoActivity.IData by forwarding
 * every IData getter to one of them, so code written against IData can read these rows without
 * knowing the prefix. For JG, USR and FJUSR, the plain getter returns the *_NAM display name and
 * the *ID getter returns the bare code. No field is checked or converted, and rows and attach stay
 * null until set.
 */
package net.telvonix.mdzhaj.ui.tools.entity;

import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.ui.tools.act.ToolMechElecInfoActivity;

/**
 * <p>Title:电气试验详情页面Entity</p>
 */

public class ToolElecSubInfoEntity {

    private String result;
    private String msg;
    /**
     * setRows stores the caller's list object and getRows hands back that same object, so changes
     * made through either reference are seen by both.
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
     * One test record. The DQ_ fields hold all of its data; the IData methods below add no state
     * and only route reads to those fields.
     */
    public static class RowsBean implements ToolMechElecInfoActivity.IData{

        private String DQ_DTM;
        private String DQ_FAF;
        private String DQ_BZ;
        private String DQ_SJ;
        private String DQ_WT;
        private String DQ_JG;
        private String DQ_JG_NAM;
        private String DQ_USR;
        private String DQ_USR_NAM;
        private String DQ_ZGDSC;
        private String DQ_FJUSR;
        private String DQ_FJUSR_NAM;
        private String DQ_FJDTM;
        private List<AttachEntity> attach;

        /**
         * subNo is not one of the DQ_ fields. It is filled only through setSubNo and read through
         * the IData getSubNo.
         */
        private String subNo;

        @Override
        public String getSubNo() {
            return subNo;
        }

        public void setSubNo(String subNo) {
            this.subNo = subNo;
        }

        public String getDQ_DTM() {
            return DQ_DTM;
        }

        public void setDQ_DTM(String DQ_DTM) {
            this.DQ_DTM = DQ_DTM;
        }

        public String getDQ_FAF() {
            return DQ_FAF;
        }

        public void setDQ_FAF(String DQ_FAF) {
            this.DQ_FAF = DQ_FAF;
        }

        public String getDQ_BZ() {
            return DQ_BZ;
        }

        public void setDQ_BZ(String DQ_BZ) {
            this.DQ_BZ = DQ_BZ;
        }

        public String getDQ_SJ() {
            return DQ_SJ;
        }

        public void setDQ_SJ(String DQ_SJ) {
            this.DQ_SJ = DQ_SJ;
        }

        public String getDQ_WT() {
            return DQ_WT;
        }

        public void setDQ_WT(String DQ_WT) {
            this.DQ_WT = DQ_WT;
        }

        public String getDQ_JG() {
            return DQ_JG;
        }

        public void setDQ_JG(String DQ_JG) {
            this.DQ_JG = DQ_JG;
        }

        public String getDQ_JG_NAM() {
            return DQ_JG_NAM;
        }

        public void setDQ_JG_NAM(String DQ_JG_NAM) {
            this.DQ_JG_NAM = DQ_JG_NAM;
        }

        public String getDQ_USR() {
            return DQ_USR;
        }

        public void setDQ_USR(String DQ_USR) {
            this.DQ_USR = DQ_USR;
        }

        public String getDQ_USR_NAM() {
            return DQ_USR_NAM;
        }

        public void setDQ_USR_NAM(String DQ_USR_NAM) {
            this.DQ_USR_NAM = DQ_USR_NAM;
        }

        public String getDQ_ZGDSC() {
            return DQ_ZGDSC;
        }

        public void setDQ_ZGDSC(String DQ_ZGDSC) {
            this.DQ_ZGDSC = DQ_ZGDSC;
        }

        public String getDQ_FJUSR() {
            return DQ_FJUSR;
        }

        public void setDQ_FJUSR(String DQ_FJUSR) {
            this.DQ_FJUSR = DQ_FJUSR;
        }

        public String getDQ_FJUSR_NAM() {
            return DQ_FJUSR_NAM;
        }

        public void setDQ_FJUSR_NAM(String DQ_FJUSR_NAM) {
            this.DQ_FJUSR_NAM = DQ_FJUSR_NAM;
        }

        public String getDQ_FJDTM() {
            return DQ_FJDTM;
        }

        public void setDQ_FJDTM(String DQ_FJDTM) {
            this.DQ_FJDTM = DQ_FJDTM;
        }

        public List<AttachEntity> getAttach() {
            return attach;
        }

        public void setAttach(List<AttachEntity> attach) {
            this.attach = attach;
        }

        /**
         * From here on, each IData method reads a DQ_ getter on every call. Nothing is cached, so
         * a later setter call changes what IData callers see at once.
         */
        @Override
        public String getDTM() {
            return getDQ_DTM();
        }

        @Override
        public String getFAF() {
            return getDQ_FAF();
        }

        @Override
        public String getBZ() {
            return getDQ_BZ();
        }

        @Override
        public String getSJ() {
            return getDQ_SJ();
        }

        @Override
        public String getWT() {
            return getDQ_WT();
        }

        /**
         * getJG and getJGID split one pair: getJG gives the name DQ_JG_NAM for display and getJGID
         * gives the code DQ_JG. Swapping the two would show codes where names are expected.
         */
        @Override
        public String getJG() {
            return getDQ_JG_NAM();
        }

        @Override
        public String getJGID() {
            return getDQ_JG();
        }

        /**
         * Same split as JG: getUSR returns the name DQ_USR_NAM and getUSRID returns the code
         * DQ_USR.
         */
        @Override
        public String getUSR() {
            return getDQ_USR_NAM();
        }

        @Override
        public String getUSRID() {
            return getDQ_USR();
        }

        @Override
        public String getZGDSC() {
            return getDQ_ZGDSC();
        }

        /**
         * Same split again: getFJUSR returns DQ_FJUSR_NAM and getFJUSRID returns DQ_FJUSR.
         */
        @Override
        public String getFJUSR() {
            return getDQ_FJUSR_NAM();
        }

        @Override
        public String getFJUSRID() {
            return getDQ_FJUSR();
        }

        @Override
        public String getFJDTM() {
            return getDQ_FJDTM();
        }

        /**
         * Returns the attach list itself rather than a copy, or null when no attachments were set.
         */
        @Override
        public List<AttachEntity> getList() {
            return getAttach();
        }
    }
}
