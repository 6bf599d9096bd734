/*
 * Holds one team meeting record as getter and setter pairs. It has text fields, lists of
 * attendees, plans, files, violations, work tickets, risks and inspection entries, and single
 * voice and video files. Eight getters swap a null field for an empty value: QRCodeUrl and
 * signState return an empty string, and riskInfo, workTicket, illegalList, meetingPlan,
 * superiorFile and studyFile return a new empty list. The other getters return the field as
 * stored, so they can return null. When a list field is null the returned list is fresh and never
 * stored, so items added to it are not kept in the record.
 */
package net.telvonix.mdzhaj.ui.team_meeting.entity;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.team_meeting.check.CheckInfoItem;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.BreakRuleBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.FileBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.JoinPersonBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.MeetingPlanBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.NewFileBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.RiskInfoBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.WorkTicketBean;

public class MeetingInfoEntity {
    private String                  message;    //接口报错信息
    private String                  meetingType;//	班会类型
    private String                  meetingTypeNo;//	班会类型编号
    private String                  result;     //	接口返回信息
    private String                  teamNo;     //	班组编号
    private String                  teamName;   //	班组名称
    private String                  teamLeaderNo;//	班组长编号
    private String                  teamLeader; //	班组长
    private String                  meetingTime;//	班会时间
    private String                  meetingSpace;//	班会地点
    /**
     * Both counts are stored as text, so parse them before comparing; either one may be null.
     */
    private String                  joinNum;    //	应参会人数
    private String                  signNum;    //	实参会人数
    private String                  accident;   //	安全事故
    private String                  protective; //	防护措施
    private String                  exigence;   //	应急知识
    private List<JoinPersonBean>    joinPerson; //	参会人员信息
    private List<MeetingPlanBean>   meetingPlan;//	班会策划
    private List<FileBean>          images;     //	班会图片
    private List<BreakRuleBean>     illegalList;//	违规详情
    private List<NewFileBean>       studyFile;  //	生产相关文件/学习材料
    private List<NewFileBean>       superiorFile;//	上级印发文件/会议纪要
    private FileBean                voice;      //	语音流
    private FileBean                video;      //	视频流
    /**
     * Stored as a text code, so compare it with equals; getMeetingState can return null, but
     * getSignState cannot.
     */
    private String                  meetingState;//	班会状态：1待录音 2待签字 3已完成
    private String                  signState;  //	班会签字状态：Y已签字 N 待签字
    private List<WorkTicketBean>    workTicket; //	工作票
    private String                  deptNo;     //	部门编号
    private String                  deptName;   //	部门名称
    private String                  QRCodeUrl;  //	二维码
    private List<RiskInfoBean>      riskInfo;   //  安全风险
    /**
     * Unlike the other lists, it starts empty, so getInspectList is non-null unless setInspectList
     * is passed null.
     */
    private List<CheckInfoItem>     inspectList = new ArrayList<>();

    public List<CheckInfoItem> getInspectList() {
        // Returns the stored list itself, so entries added to it stay in the record.
        return inspectList;
    }

    public void setInspectList(List<CheckInfoItem> inspectList) {
        this.inspectList = inspectList;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptNo() {
        return deptNo;
    }

    public void setDeptNo(String deptNo) {
        this.deptNo = deptNo;
    }

    public String getQRCodeUrl() {
        // A null URL becomes an empty string, so callers can test isEmpty without checking for
        // null first.
        return QRCodeUrl==null?"":QRCodeUrl;
    }

    public void setQRCodeUrl(String QRCodeUrl) {
        this.QRCodeUrl = QRCodeUrl;
    }

    public String getSignState() {
        // Null becomes an empty string, so equals checks against Y and against N are both false
        // when the state is missing.
        return signState == null ? "" : signState;
    }

    public void setSignState(String signState) {
        this.signState = signState;
    }

    public List<RiskInfoBean> getRiskInfo() {
        // A null field yields a new empty ArrayList on each call; anything added to that list is
        // lost, so use setRiskInfo to store items.
        return riskInfo == null ? new ArrayList<RiskInfoBean>() : riskInfo;
    }

    public void setRiskInfo(List<RiskInfoBean> riskInfo) {
        this.riskInfo = riskInfo;
    }

    public List<WorkTicketBean> getWorkTicket() {
        // Same null rule as getRiskInfo: a fresh empty list that is never stored.
        return workTicket == null ? new ArrayList<WorkTicketBean>() : workTicket;
    }

    public void setWorkTicket(List<WorkTicketBean> workTicket) {
        this.workTicket = workTicket;
    }

    public List<BreakRuleBean> getIllegalList() {
        // Same null rule: with no violations set, each call returns a new empty list.
        return illegalList == null ? new ArrayList<BreakRuleBean>() : illegalList;
    }

    public void setIllegalList(List<BreakRuleBean> illegalList) {
        this.illegalList = illegalList;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    public String getMeetingTypeNo() {
        return meetingTypeNo;
    }

    public void setMeetingTypeNo(String meetingTypeNo) {
        this.meetingTypeNo = meetingTypeNo;
    }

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

    public String getMeetingState() {
        return meetingState;
    }

    public void setMeetingState(String meetingState) {
        this.meetingState = meetingState;
    }

    public String getTeamNo() {
        return teamNo;
    }

    public void setTeamNo(String teamNo) {
        this.teamNo = teamNo;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamLeaderNo() {
        return teamLeaderNo;
    }

    public void setTeamLeaderNo(String teamLeaderNo) {
        this.teamLeaderNo = teamLeaderNo;
    }

    public String getTeamLeader() {
        return teamLeader;
    }

    public void setTeamLeader(String teamLeader) {
        this.teamLeader = teamLeader;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public String getMeetingSpace() {
        return meetingSpace;
    }

    public void setMeetingSpace(String meetingSpace) {
        this.meetingSpace = meetingSpace;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getSignNum() {
        return signNum;
    }

    public void setSignNum(String signNum) {
        this.signNum = signNum;
    }

    public String getAccident() {
        return accident;
    }

    public void setAccident(String accident) {
        this.accident = accident;
    }

    public String getProtective() {
        return protective;
    }

    public void setProtective(String protective) {
        this.protective = protective;
    }

    public String getExigence() {
        return exigence;
    }

    public void setExigence(String exigence) {
        this.exigence = exigence;
    }

    public FileBean getVideo() {
        // Returns null when no video file was set.
        return video;
    }

    public void setVideo(FileBean video) {
        this.video = video;
    }

    public FileBean getVoice() {
        return voice;
    }

    public void setVoice(FileBean voice) {
        this.voice = voice;
    }

    public List<JoinPersonBean> getJoinPerson() {
        // Has no null fallback, so check the result for null before iterating.
        return joinPerson;
    }

    public void setJoinPerson(List<JoinPersonBean> joinPerson) {
        this.joinPerson = joinPerson;
    }

    public List<MeetingPlanBean> getMeetingPlan() {
        // A null plan list yields a fresh empty list, so loops over plans run zero times instead
        // of failing.
        return meetingPlan == null ? new ArrayList<MeetingPlanBean>() : meetingPlan;
    }

    public void setMeetingPlan(List<MeetingPlanBean> meetingPlan) {
        this.meetingPlan = meetingPlan;
    }

    public List<FileBean> getImages() {
        // Can return null, unlike the two file lists below.
        return images;
    }

    public void setImages(List<FileBean> images) {
        this.images = images;
    }

    public List<NewFileBean> getSuperiorFile() {
        // A null field yields a new empty list each call, not stored in the record.
        return superiorFile == null ? new ArrayList<NewFileBean>() : superiorFile;
    }

    public void setSuperiorFile(List<NewFileBean> superiorFile) {
        this.superiorFile = superiorFile;
    }

    public List<NewFileBean> getStudyFile() {
        // Same rule as getSuperiorFile: a fresh empty list when nothing was set.
        return studyFile == null ? new ArrayList<NewFileBean>() : studyFile;
    }

    public void setStudyFile(List<NewFileBean> studyFile) {
        this.studyFile = studyFile;
    }
}
