/*
 * Holds the on-site test questions parsed from the server, one row per question with its number,
 * text and answer options. String getters return an empty string for null, and list getters
 * create, store and return an empty list when none was sent.
 */
package net.telvonix.mdzhaj.ui.staffassess.add.e;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.staffassess.add.AnswerBean;

/**
 * 现场测试题（getSpareTestList），rows 每行一道题及其答案选项。
 */
public class SqureTestListBean {

    private String result;
    private String message;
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

    /**
     * The rows list is created on first use and reused afterwards.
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
        private String no; //题目编号
        private String title; //题目
        private List<AnswerBean> answer; //答案选项

        public String getNo() {
            return no == null ? "" : no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * A question sent without options yields an empty list, which is kept, so additions
         * through it stay in this row.
         */
        public List<AnswerBean> getAnswer() {
            if (answer == null) {
                answer = new ArrayList<>();
            }
            return answer;
        }

        public void setAnswer(List<AnswerBean> answer) {
            this.answer = answer;
        }
    }
}
