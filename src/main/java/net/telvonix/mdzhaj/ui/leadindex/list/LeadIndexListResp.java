/*
 * Holds the parsed reply of the lead index list request: a result flag, a message, the total row
 * count as text, and the rows of the current page. Every String getter returns an empty string in
 * place of null, and getRows returns an empty list in place of null, so callers can compare, parse
 * or add without null checks. LeadIndexListItem carries one card's fields in the same style.
 */
package net.telvonix.mdzhaj.ui.leadindex.list;

import java.util.ArrayList;
import java.util.List;

public class LeadIndexListResp {


    /**
     *  "result":"success",
     "msg":"",
     "total":"1",
     "rows":
     */
    private String result;
    private String msg;
    private String total;
    private List<LeadIndexListItem> rows;

    /**
     * The list screen accepts the reply only when this equals "success"; a missing result reads as
     * "" and counts as failure.
     */
    public String getResult() {
        return result == null?"":result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg == null?"":msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The server's overall row count, kept as text; the list screen parses it to decide whether
     * more pages remain.
     */
    public String getTotal() {
        return total == null?"":total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * A missing rows field yields a new empty list on each call that is not stored, so changes
     * made to it are lost.
     */
    public List<LeadIndexListItem> getRows() {
        return rows == null?new ArrayList<LeadIndexListItem>():rows;
    }

    public void setRows(List<LeadIndexListItem> rows) {
        this.rows = rows;
    }

    /**
     * Prints the raw fields, so absent values appear as "null" here rather than the empty strings
     * the getters return.
     */
    @Override
    public String toString() {
        return "LeadIndexListResp{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", total='" + total + '\'' +
                ", rows=" + rows +
                '}';
    }

    /**
     * One card as listed by the server; the adapter shows four of its fields and the list screen
     * passes indexno on to the detail screen.
     */
    public static class LeadIndexListItem{
        private String indexno;
        private String content;
        private String place;
        private String cardtypename;
        private String checkdate;
        private String checkuserid;

        /**
         * Key handed to the detail screen when the row is tapped; a missing value passes an empty
         * string.
         */
        public String getIndexno() {
            return indexno == null?"":indexno;
        }

        public void setIndexno(String indexno) {
            this.indexno = indexno;
        }

        public String getContent() {
            return content == null?"":content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPlace() {
            return place == null?"":place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getCardtypename() {
            return cardtypename == null?"":cardtypename;
        }

        public void setCardtypename(String cardtypename) {
            this.cardtypename = cardtypename;
        }

        public String getCheckdate() {
            return checkdate == null?"":checkdate;
        }

        public void setCheckdate(String checkdate) {
            this.checkdate = checkdate;
        }

        public String getCheckuserid() {
            return checkuserid == null?"":checkuserid;
        }

        public void setCheckuserid(String checkuserid) {
            this.checkuserid = checkuserid;
        }

        @Override
        public String toString() {
            return "LeadIndexListItem{" +
                    "indexno='" + indexno + '\'' +
                    ", content='" + content + '\'' +
                    ", place='" + place + '\'' +
                    ", cardtypename='" + cardtypename + '\'' +
                    ", checkdate='" + checkdate + '\'' +
                    ", checkuserid='" + checkuserid + '\'' +
                    '}';
        }
    }
}
