package net.telvonix.mdzhaj.ui.AHB.departmentweekly;

import java.util.List;

/**
 * Response of getPartSignWeekWork: the key work rows of one department weekly report.
 */
public class DepartmentWeeklyBean {

    /**
     * message :
     * result : success
     * rows : [{"childpkvalue":"","content":"","typeno":"","typename":"","majorno":"","majorname":"","sort":""}]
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
     * One work row. The *no fields are option values sent on save, the *name fields what is shown.
     * childpkvalue is empty for rows added on the device.
     */
    public static class Row {
        private String childpkvalue;
        private String content;//工作内容
        private String typeno;//类别编号
        private String typename;//类别
        private String majorno;//专业编号
        private String majorname;//专业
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

        public String getTypeno() {
            return typeno;
        }

        public void setTypeno(String typeno) {
            this.typeno = typeno;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getMajorno() {
            return majorno;
        }

        public void setMajorno(String majorno) {
            this.majorno = majorno;
        }

        public String getMajorname() {
            return majorname;
        }

        public void setMajorname(String majorname) {
            this.majorname = majorname;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
