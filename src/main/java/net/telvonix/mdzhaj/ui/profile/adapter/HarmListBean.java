/*
 * Holds the hazard exposure response: result, message and rows. Each RowsBean is one record of ten
 * text fields with plain getters and setters. Work type and hazard factor each have a name field
 * and a code field that are set independently, so nothing in the bean keeps a name in step with
 * its code.
 */
package net.telvonix.mdzhaj.ui.profile.adapter;

import java.util.List;

/**
 * 危害接触史（getDiseaseInfo 的返回）：rows 中每一项是一条接触记录，由 fastjson 按字段名填充。
 * 保存时只回传编号字段（workTypeno、diseaseInfono），名称字段只用于显示。
 */
public class HarmListBean {

    private String result;
    private String message;
    /**
     * Null when the response has no rows key; getRows returns this same list, not a copy.
     */
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条接触记录。新增的行 mxno 为空，保存时由服务器分配。getter 原样返回，未设置的字段为 null。
     */
    public static class RowsBean {
        private String mxno;//明细编号
        /**
         * Both times are stored as text, with no format check and no check that the start comes
         * before the end.
         */
        private String startTime;//开始时间
        private String endTime;//结束时间
        private String workPlace;//工作场所
        /**
         * When a work type is chosen, set both workType and workTypeno, since display reads the
         * name and saving sends only the code.
         */
        private String workType;//工种
        private String workTypeno;//工种编号
        /**
         * The same pairing rule applies as for work type: diseaseInfono is what gets saved.
         */
        private String diseaseInfo;//危害因素
        private String diseaseInfono;//危害因素编号
        /**
         * Free text, like remark.
         */
        private String defense;//防护措施
        private String remark;//备注

        public String getMxno() {
            return mxno;
        }

        public void setMxno(String mxno) {
            this.mxno = mxno;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getWorkPlace() {
            return workPlace;
        }

        public void setWorkPlace(String workPlace) {
            this.workPlace = workPlace;
        }

        public String getWorkType() {
            return workType;
        }

        public void setWorkType(String workType) {
            this.workType = workType;
        }

        public String getWorkTypeno() {
            return workTypeno;
        }

        public void setWorkTypeno(String workTypeno) {
            this.workTypeno = workTypeno;
        }

        public String getDiseaseInfo() {
            return diseaseInfo;
        }

        public void setDiseaseInfo(String diseaseInfo) {
            this.diseaseInfo = diseaseInfo;
        }

        public String getDiseaseInfono() {
            return diseaseInfono;
        }

        public void setDiseaseInfono(String diseaseInfono) {
            this.diseaseInfono = diseaseInfono;
        }

        public String getDefense() {
            return defense;
        }

        public void setDefense(String defense) {
            this.defense = defense;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
