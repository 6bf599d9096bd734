/*
 * Holds the meeting detail reply as filled from JSON, and guards every getter so callers never see
 * null: text fields fall back to an empty string and the participant list to a new empty list. The
 * activity depends on this when it joins the times, compares the result and sign-in status, and
 * copies the participants.
 */
package net.telvonix.mdzhaj.ui.Meeting;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.plan_management.Participant;

/**
 * 会议详情（getMeetingInfo 的返回）。fastjson 按属性名填充，字段名与 json 的键一致；
 * getter 不返回 null。
 */
public class MeetingDetailBean {
    /**
     * Any value other than success, including a missing key read as empty, is treated by the
     * activity as a failure.
     */
    private String result;//"success" 为成功
    private String message;//失败原因
    private String meetingno;//会议编号
    private String meetingname;//会议名称
    private String meetingtype;//会议类型
    private String starttime;//开始时间
    private String endtime;//结束时间
    private String place;//地点
    private String hostname;//主持人
    private String content;//会议内容
    /**
     * 当前用户的签到状态，"1" 为已签到
     */
    private String signstatus;
    /**
     * Stays null when the reply has no participants key; the getter covers that case.
     */
    private List<Participant> participants;//参会人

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

    public String getMeetingno() {
        return meetingno == null ? "" : meetingno;
    }

    public void setMeetingno(String meetingno) {
        this.meetingno = meetingno;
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

    public String getStarttime() {
        return starttime == null ? "" : starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime == null ? "" : endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getPlace() {
        return place == null ? "" : place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getHostname() {
        return hostname == null ? "" : hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSignstatus() {
        return signstatus == null ? "" : signstatus;
    }

    public void setSignstatus(String signstatus) {
        this.signstatus = signstatus;
    }

    public List<Participant> getParticipants() {
        // When the field is null a new list is built on each call and never stored, so items added
        // to the returned list are not kept.
        return participants == null ? new ArrayList<Participant>() : participants;
    }

    public void setParticipants(List<Participant> participants) {
        // Stores the given list itself, so later changes to it show through the getter.
        this.participants = participants;
    }
}
