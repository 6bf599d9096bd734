/*
 * Holds the diagnosis list response: result, message and rows, each with plain accessors. RowsBean
 * holds one record's six text fields. Getters return values exactly as set, so rows is null when
 * the key is absent.
 */
package net.telvonix.mdzhaj.ui.profile.adapter;

import java.util.List;

/**
 * 既往病史 / 职业病诊断（getDiagnoseInfo 的返回，按 type 区分）：rows 中每一项是一条诊断记录，由 fastjson 按字段名填充。
 */
public class DiseaseListBean {

    private String result;
    private String message;
    /**
     * Null when the response has no rows key; an empty JSON array gives an empty list.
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

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条诊断记录：疾病名称、诊断时间、医院、诊疗结果（职业病为诊疗级别）和备注；新增的行 mxno 为空。
     */
    public static class RowsBean {
        /**
         * Set from the server for existing records; the bean does not generate or check it.
         */
        private String mxno;//明细编号
        private String name;//疾病名称
        /**
         * Kept as text; no date parsing or format check is made.
         */
        private String time;//诊断时间
        private String hospital;//诊断医院
        private String diagnoseResult;//诊疗结果
        /**
         * Free text. Every RowsBean getter may return null when its key was missing.
         */
        private String remark;//备注

        public String getMxno() {
            return mxno;
        }

        public void setMxno(String mxno) {
            this.mxno = mxno;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getDiagnoseResult() {
            return diagnoseResult;
        }

        public void setDiagnoseResult(String diagnoseResult) {
            this.diagnoseResult = diagnoseResult;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
