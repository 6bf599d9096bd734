/*
 * Holds the work-hazard and personal-protection section parsed from the server: a page title and
 * rows, each pairing a main item with its answer options and a sub item with its own options. The
 * answer lists use the shared AnswerBean type, which the other assessment sections also use. Every
 * string getter returns an empty string for null. Every list getter creates, stores and returns an
 * empty list when none was sent, so callers can iterate without null checks and edits to a
 * returned list stay in the bean.
 */
package net.telvonix.mdzhaj.ui.staffassess.add.a;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.staffassess.add.AnswerBean;

/**
 * 工作危害与个人防护（getDangerProtectList）。maintitle 为页面标题，
 * rows 每行一项：主项答案可多选，子项答案单选。
 */
public class DangerProtectListBean {

    private String result;
    private String message;
    private String maintitle; //标题
    private List<RowsBean> rows;

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMaintitle() {
        return maintitle == null ? "" : maintitle;
    }

    public void setMaintitle(String maintitle) {
        this.maintitle = maintitle;
    }

    public List<RowsBean> getRows() {
        if (rows == null) {
            rows = new ArrayList<>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String mainno; //主项编号
        private List<AnswerBean> mainanswer; //主项答案（多选）
        private String subno; //子项编号
        private List<AnswerBean> subanswer; //子项答案（单选）

        public String getMainno() {
            return mainno == null ? "" : mainno;
        }

        public void setMainno(String mainno) {
            this.mainno = mainno;
        }

        /**
         * Lazily created and stored, so every later call returns the same list.
         */
        public List<AnswerBean> getMainanswer() {
            if (mainanswer == null) {
                mainanswer = new ArrayList<>();
            }
            return mainanswer;
        }

        public void setMainanswer(List<AnswerBean> mainanswer) {
            this.mainanswer = mainanswer;
        }

        public String getSubno() {
            return subno == null ? "" : subno;
        }

        public void setSubno(String subno) {
            this.subno = subno;
        }

        /**
         * Nothing here enforces the single-choice rule; the list holds whatever the server sent,
         * or an empty list when it sent none.
         */
        public List<AnswerBean> getSubanswer() {
            if (subanswer == null) {
                subanswer = new ArrayList<>();
            }
            return subanswer;
        }

        public void setSubanswer(List<AnswerBean> subanswer) {
            this.subanswer = subanswer;
        }
    }
}
