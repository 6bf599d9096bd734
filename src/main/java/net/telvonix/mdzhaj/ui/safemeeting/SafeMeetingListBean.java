/*
 * Holds one page of the safe-meeting list response: a result code, a message, the total count as
 * an int and the page's meeting rows. String getters return an empty string for null, and getRows
 * creates and keeps an empty list when none was set. Each row's safeno is the value a caller hands
 * on when opening that meeting's detail.
 */
package net.telvonix.mdzhaj.ui.safemeeting;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全会议列表（getSafeMeetingList）的返回：rows 为当前页的会议，total 为总条数。
 * getter 不返回 null。
 */
public class SafeMeetingListBean {

    private String result;
    private String message;
    /**
     * An int, so it has no null fallback: if setTotal is never called it stays at the default 0.
     */
    private int total;//总条数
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Lazily created and kept, so items added through the returned list remain in this bean on
     * later calls.
     */
    public List<RowsBean> getRows() {
        if (rows == null) {
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    /**
     * Null is accepted; the next getRows call replaces it with a new empty list.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一次会议。safeno 为主键，打开详情时传入。
     */
    public static class RowsBean {

        private String safeno;//会议编号（主键）
        private String meetingid;//会议编码
        private String meetingname;//会议名称
        private String meetingtype;//会议类型
        private String meetingdate;//会议时间
        private String orgname;//单位
        private String place;//地点
        private String hoster;//主持人

        /**
         * Returns an empty string when the key was absent, so a detail request opened from such a
         * row would carry an empty key.
         */
        public String getSafeno() {
            return safeno == null ? "" : safeno;
        }

        public void setSafeno(String safeno) {
            this.safeno = safeno;
        }

        public String getMeetingid() {
            return meetingid == null ? "" : meetingid;
        }

        public void setMeetingid(String meetingid) {
            this.meetingid = meetingid;
        }

        public String getMeetingname() {
            return meetingname == null ? "" : meetingname;
        }

        public void setMeetingname(String meetingname) {
            this.meetingname = meetingname;
        }

        public String getMeetingtype() {
            return meetingtype == null ? "" : meetingtype;
        }

        public void setMeetingtype(String meetingtype) {
            this.meetingtype = meetingtype;
        }

        public String getMeetingdate() {
            return meetingdate == null ? "" : meetingdate;
        }

        public void setMeetingdate(String meetingdate) {
            this.meetingdate = meetingdate;
        }

        public String getOrgname() {
            return orgname == null ? "" : orgname;
        }

        public void setOrgname(String orgname) {
            this.orgname = orgname;
        }

        public String getPlace() {
            return place == null ? "" : place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getHoster() {
            return hoster == null ? "" : hoster;
        }

        public void setHoster(String hoster) {
            this.hoster = hoster;
        }
    }
}
