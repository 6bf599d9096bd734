/*
 * Holds one vaccination detail reply: result, the epidemic, the staff member, a note, the required
 * count and the reported doses. Each dose carries its date and proof attachments. Every getter
 * returns an empty string or an empty list in place of null.
 */
package net.telvonix.mdzhaj.ui.vaccination.detail;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

/**
 * 疫苗接种详情（getVaccinationInfo）。字段名与服务端的 json 相同，getter 不返回 null。
 */
public class VaccinationDetailResp {
    private String result;//success 为成功
    private String eqidemicno;//疫情名称
    private String staffName;//员工姓名
    private String note;//接种说明
    /**
     * The required count is text, so comparing it with the number of reported rows needs a parse
     * first.
     */
    private String num;//需接种次数
    private List<RowsBean> rows;//已汇报的接种

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getEqidemicno() {
        return eqidemicno == null ? "" : eqidemicno;
    }

    public void setEqidemicno(String eqidemicno) {
        this.eqidemicno = eqidemicno;
    }

    public String getStaffName() {
        return staffName == null ? "" : staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getNote() {
        return note == null ? "" : note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNum() {
        return num == null ? "" : num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<RowsBean> getRows() {
        // The created list is stored, so repeated calls return the same list and items added to it
        // stay.
        if (rows == null) {
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一次接种汇报：接种日期和接种证明。
     */
    public static class RowsBean {
        private String date;//接种日期
        private List<AttachEntity> attachments;//接种证明

        public String getDate() {
            return date == null ? "" : date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<AttachEntity> getAttachments() {
            // Attachments follow the same stored-empty-list rule, so a dose with no proof gives an
            // empty list rather than null.
            if (attachments == null) {
                attachments = new ArrayList<AttachEntity>();
            }
            return attachments;
        }

        public void setAttachments(List<AttachEntity> attachments) {
            this.attachments = attachments;
        }
    }
}
