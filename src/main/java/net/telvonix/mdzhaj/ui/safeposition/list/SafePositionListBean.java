/*
 * Holds one page of the on-duty position list response: a result code, a message, the total count
 * as text and the page's records. String getters return an empty string for null. Each record
 * carries the key for opening it, the filer's number and a combined status string. Unlike several
 * list beans here, getRows does not store its fallback list.
 */
package net.telvonix.mdzhaj.ui.safeposition.list;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of getSafePositionList. The list fragment parses only "rows" (as RowsBean) and
 * "total"; getters replace absent values so callers need no null checks.
 */
public class SafePositionListBean {

    private String result;
    private String msg;
    /**
     * Kept as text, so callers parse it themselves; an absent total reads as an empty string, on
     * which Integer.parseInt throws NumberFormatException.
     */
    private String total;
    private List<RowsBean> rows;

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

    public List<RowsBean> getRows() {
        // When the field is null, a new empty list is returned on every call and is not stored, so
        // items added to it are dropped; call setRows to attach a list that lasts.
        return rows == null ? new ArrayList<RowsBean>() : rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条上岗到位记录。postionno 是打开记录的主键，builderid 是填报人编号；
     * status 为“编号|名称”格式，由 SplitUtil 拆分。
     */
    public static class RowsBean {
        private String postionno;//记录编号
        private String content;//活动内容
        private String status;//状态
        private String leader;//参会领导
        private String follower;//陪同人员
        private String time;//活动时间
        private String builderid;//填报人编号

        /**
         * Returns an empty string when absent, so opening a record from such a row would pass an
         * empty key.
         */
        public String getPostionno() {
            return postionno == null ? "" : postionno;
        }

        public void setPostionno(String postionno) {
            this.postionno = postionno;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Returns the combined text unchanged; an absent status comes back as an empty string,
         * which holds no separator to split on.
         */
        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLeader() {
            return leader == null ? "" : leader;
        }

        public void setLeader(String leader) {
            this.leader = leader;
        }

        public String getFollower() {
            return follower == null ? "" : follower;
        }

        public void setFollower(String follower) {
            this.follower = follower;
        }

        public String getTime() {
            return time == null ? "" : time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * Empty string when absent, so comparisons against a user's number will simply not match.
         */
        public String getBuilderid() {
            return builderid == null ? "" : builderid;
        }

        public void setBuilderid(String builderid) {
            this.builderid = builderid;
        }
    }
}
