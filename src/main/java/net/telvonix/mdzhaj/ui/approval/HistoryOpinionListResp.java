/*
 * A plain holder for the parsed opinion-list reply, filled through its setters. RowsBean is one
 * opinion row, and the activity binds its handler, time and message.
 */
package net.telvonix.mdzhaj.ui.approval;

import java.util.ArrayList;
import java.util.List;

/**
 * 某条审批历史（wfachNo）下的意见列表（getRevopinionList）的返回，
 * 例如 {"result":"success","rows":[{"handler":..,"handlemessage":..,"handletime":..}]}。
 * 行的字段与审批节点（ApprovalNode）的处理人、意见、时间同名。getter 不返回 null。
 */
public class HistoryOpinionListResp {

    /**
     * Stored as sent. getResult returns "" rather than null, so comparing it with "success" needs
     * no null check.
     */
    private String result;
    private String msg;
    private List<RowsBean> rows;//意见列表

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

    public List<RowsBean> getRows() {
        // When rows is null, each call returns a new empty list that is not stored, so items added
        // to it are lost; use setRows to attach a list.
        return rows == null ? new ArrayList<RowsBean>() : rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条意见：谁在什么时间写了什么。
     */
    public static class RowsBean {

        private String handler;//填写人
        /**
         * Not shown by HistoryOpinionListActivity, which binds only handler, time and message.
         */
        private String handlerid;//填写人ID
        private String handlemessage;//意见
        private String handletime;//时间

        public String getHandler() {
            return handler == null ? "" : handler;
        }

        public void setHandler(String handler) {
            this.handler = handler;
        }

        public String getHandlerid() {
            return handlerid == null ? "" : handlerid;
        }

        public void setHandlerid(String handlerid) {
            this.handlerid = handlerid;
        }

        public String getHandlemessage() {
            return handlemessage == null ? "" : handlemessage;
        }

        public void setHandlemessage(String handlemessage) {
            this.handlemessage = handlemessage;
        }

        public String getHandletime() {
            return handletime == null ? "" : handletime;
        }

        public void setHandletime(String handletime) {
            this.handletime = handletime;
        }
    }
}
