package net.telvonix.mdzhaj.ui.AHB.staffweekly;

import java.util.List;

/**
 * Response of the content-only row lists (getEmployeeWeekworkInfo, getPartSignWorkInfo,
 * getMonthWorkInfo): one list of work rows of a report section.
 */
public class WorkContentBean {

    /**
     * message :
     * result : success
     * rows : [{"childpkvalue":"","content":"","sort":""}]
     */

    public String message;
    public String result;
    public List<Rows> rows;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * One work row. childpkvalue is set for rows loaded from the server and empty for rows added on
     * the device.
     */
    public static class Rows {
        private String childpkvalue;
        private String content;//工作内容
        private String sort;

        public String getChildpkvalue() {
            return childpkvalue;
        }

        public void setChildpkvalue(String childpkvalue) {
            this.childpkvalue = childpkvalue;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
