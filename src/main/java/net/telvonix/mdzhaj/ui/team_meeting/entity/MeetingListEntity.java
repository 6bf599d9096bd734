package net.telvonix.mdzhaj.ui.team_meeting.entity;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.MeetingItemEntity;

/**
 * One page of a meeting list (班前会/班后会/工前会/安全活动). total is the number of meetings over
 * all pages; MeetingListFragment turns load-more off once it is reached. getRows never returns
 * null.
 */
public class MeetingListEntity {
    private String result;  //接口返回信息
    private String message; //接口报错信息
    private int total;      //总条数
    private List<MeetingItemEntity> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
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

    public List<MeetingItemEntity> getRows() {
        return rows == null ? new ArrayList<MeetingItemEntity>() : rows;
    }

    public void setRows(List<MeetingItemEntity> rows) {
        this.rows = rows;
    }
}
