/*
 * Holds the HSE training section parsed from the server: a page title and one row per training
 * item, each with the item's title, its answer options, and a state item with its own options.
 * Answers use the shared AnswerBean type. String getters return an empty string for null, and list
 * getters create, store and return an empty list when the reply had none, so a row can be rendered
 * and edited without null checks.
 */
package net.telvonix.mdzhaj.ui.staffassess.add.b;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.staffassess.add.AnswerBean;

/**
 * HSE培训（getHseTestList）。title 为页面标题，
 * rows 每行一项培训：培训答案可多选，状态答案单选。
 */
public class HseTrainListBean {

    private String result;
    private String message;
    private String title; //标题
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

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The list is created once and kept, so later calls return the same instance.
     */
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
        private String trainno; //培训项编号
        private String traintitle; //培训项名称
        private List<AnswerBean> trainanswer; //培训答案（多选）
        private String stateno; //状态项编号
        private List<AnswerBean> stateanswer; //状态答案（单选）

        public String getTrainno() {
            return trainno == null ? "" : trainno;
        }

        public void setTrainno(String trainno) {
            this.trainno = trainno;
        }

        public String getTraintitle() {
            return traintitle == null ? "" : traintitle;
        }

        public void setTraintitle(String traintitle) {
            this.traintitle = traintitle;
        }

        /**
         * Returns the bean's own list, so changes made through it change this row.
         */
        public List<AnswerBean> getTrainanswer() {
            if (trainanswer == null) {
                trainanswer = new ArrayList<>();
            }
            return trainanswer;
        }

        public void setTrainanswer(List<AnswerBean> trainanswer) {
            this.trainanswer = trainanswer;
        }

        public String getStateno() {
            return stateno == null ? "" : stateno;
        }

        public void setStateno(String stateno) {
            this.stateno = stateno;
        }

        /**
         * Same lazy creation as getTrainanswer, so a row without state options still yields an
         * empty list rather than null.
         */
        public List<AnswerBean> getStateanswer() {
            if (stateanswer == null) {
                stateanswer = new ArrayList<>();
            }
            return stateanswer;
        }

        public void setStateanswer(List<AnswerBean> stateanswer) {
            this.stateanswer = stateanswer;
        }
    }
}
