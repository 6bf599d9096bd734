/*
 * Holds one page of the file study list reply: total as the server's string, and rows as RowsBean
 * records with number, file name, status, giver and time. Getters return "" for missing strings
 * and create an empty row list, so callers can bind fields without null checks.
 */
package net.telvonix.mdzhaj.ui.filestudy.list;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件学习列表（getFileStudyList）。字段名与服务端的 json 相同，getter 不返回 null。
 */
public class FileStudyListBean {
    /**
     * Text, not a number: callers must parse it, and an absent total reads as "", which
     * Integer.parseInt rejects.
     */
    private String total;//总条数
    private List<RowsBean> rows;//本页数据

    public String getTotal() {
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        if (rows == null) {
            // Stored before returning, so the same list comes back on later calls and items added
            // to it stay in the bean.
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条文件学习记录。fileStudyStatus 形如 "编号,名称"，由 SplitUtil 拆开。
     */
    public static class RowsBean {
        private String fileStudyNo;//学习记录编号
        private String fileStudyNam;//文件名称
        private String fileStudyStatus;//状态
        private String fileStudyGiver;//下发人
        private String fileStudyTime;//下发时间

        public String getFileStudyNo() {
            return fileStudyNo == null ? "" : fileStudyNo;
        }

        public void setFileStudyNo(String fileStudyNo) {
            this.fileStudyNo = fileStudyNo;
        }

        public String getFileStudyNam() {
            return fileStudyNam == null ? "" : fileStudyNam;
        }

        public void setFileStudyNam(String fileStudyNam) {
            this.fileStudyNam = fileStudyNam;
        }

        public String getFileStudyStatus() {
            // An absent status reads as "", so code splitting it receives an empty string rather
            // than null.
            return fileStudyStatus == null ? "" : fileStudyStatus;
        }

        public void setFileStudyStatus(String fileStudyStatus) {
            this.fileStudyStatus = fileStudyStatus;
        }

        public String getFileStudyGiver() {
            return fileStudyGiver == null ? "" : fileStudyGiver;
        }

        public void setFileStudyGiver(String fileStudyGiver) {
            this.fileStudyGiver = fileStudyGiver;
        }

        public String getFileStudyTime() {
            return fileStudyTime == null ? "" : fileStudyTime;
        }

        public void setFileStudyTime(String fileStudyTime) {
            this.fileStudyTime = fileStudyTime;
        }
    }
}
