package net.telvonix.mdzhaj.ui.AHB.departmentmouthsummary;

import java.util.List;

/**
 * Response of getPartMonthSignwork: the work rows of one section of a department monthly summary.
 */
public class DepartDetailBean {

    /**
     * message :
     * result : success
     * rows : [{"childpkvalue":"","content":"","worktypeno":"","worktypename":"","sort":""}]
     */

    public String message;
    public String result;
    public List<Row> rows;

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

    public List<Row> getRows() {
        return rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    /**
     * One work row. childpkvalue is empty for rows added on the device; worktypeno is the option
     * value of the category (only section "0" has one) and worktypename its display name.
     */
    public static class Row {
        private String childpkvalue;
        private String content;//工作内容
        private String worktypeno;//类别编号
        private String worktypename;//类别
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

        public String getWorktypeno() {
            return worktypeno;
        }

        public void setWorktypeno(String worktypeno) {
            this.worktypeno = worktypeno;
        }

        public String getWorktypename() {
            return worktypename;
        }

        public void setWorktypename(String worktypename) {
            this.worktypename = worktypename;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
