/*
 * Models one page of list results: the status in result and msg, the overall row count in total,
 * and the page's rows as SafeObserveListItem objects. Getters turn unset fields into empty strings
 * and an unset rows list into an empty list, while toString shows the raw values.
 */
package net.telvonix.mdzhaj.ui.safeobserve.list;

import java.util.ArrayList;
import java.util.List;

public class SafeObserveListResp {
    private String result;
    private String msg;
    /**
     * total is kept as text; the list screen parses it with Integer.valueOf to compare it against
     * the number of rows already loaded.
     */
    private String total;

    private List<SafeObserveListItem> rows;

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTotal() {
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * A null rows field yields a fresh empty list that is not stored, so the caller's addAll adds
     * nothing instead of failing.
     */
    public List<SafeObserveListItem> getRows() {
        return rows == null ? new ArrayList<>() : rows;
    }

    public void setRows(List<SafeObserveListItem> rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        return "SafeObserveListResp{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", total='" + total + '\'' +
                ", rows=" + rows +
                '}';
    }

    /**
     * This is one row of the list. observeno is the value the list screen hands to the detail
     * screen, and the other five fields fill the row's text views.
     */
    public static class SafeObserveListItem {
        private String observeno;
        private String content;
        private String observetask;
        private String observearea;
        private String observeusername;
        private String observedate;

        /**
         * This follows the same null-to-empty rule as the outer getters, so a missing observeno
         * reaches the detail screen as "" rather than null.
         */
        public String getObserveno() {
            return observeno == null ? "" : observeno;
        }

        public void setObserveno(String observeno) {
            this.observeno = observeno;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getObservetask() {
            return observetask == null ? "" : observetask;
        }

        public void setObservetask(String observetask) {
            this.observetask = observetask;
        }

        public String getObservearea() {
            return observearea == null ? "" : observearea;
        }

        public void setObservearea(String observearea) {
            this.observearea = observearea;
        }

        public String getObserveusername() {
            return observeusername == null ? "" : observeusername;
        }

        public void setObserveusername(String observeusername) {
            this.observeusername = observeusername;
        }

        public String getObservedate() {
            return observedate == null ? "" : observedate;
        }

        public void setObservedate(String observedate) {
            this.observedate = observedate;
        }

        /**
         * Prints the raw fields, so an unset value appears here as null even though its getter
         * returns "".
         */
        @Override
        public String toString() {
            return "SafeObserveListItem{" +
                    "observeno='" + observeno + '\'' +
                    ", content='" + content + '\'' +
                    ", observetask='" + observetask + '\'' +
                    ", observearea='" + observearea + '\'' +
                    ", observeusername='" + observeusername + '\'' +
                    ", observedate='" + observedate + '\'' +
                    '}';
        }
    }
}
