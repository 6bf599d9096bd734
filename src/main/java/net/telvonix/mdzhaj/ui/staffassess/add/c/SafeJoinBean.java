/*
 * Holds one parsed detail reply: a result status, a message, and six pairs in which a code field
 * goes back to the server on save and a text field is shown on screen. fastjson fills it through
 * the setters by matching JSON keys to property names, so renaming a getter and setter pair
 * changes which key is read. Every property is a plain String with no default, so any key missing
 * from the reply stays null.
 */
package net.telvonix.mdzhaj.ui.staffassess.add.c;

public class SafeJoinBean {
    /**
     * setData applies the record only when this equals "success" exactly; null or any other text
     * leaves the screen as it was.
     */
    private String result;
    private String message;

    /**
     * The activity copies each code field into its own state and posts it back on save, while the
     * paired text field is only displayed.
     */
    private String observeno;   //观察关联多选的NO
    private String observe;     //观察关联多选的值

    private String targetno;     //自保关联对应的NO
    private String target;       //自保关联对应的值

    private String meetingno;    //会议信息对应的NO
    private String meeting;      //会议信息对应的到值

    private String workno;       //工作情况安排对应的NO
    private String work;         //工作情况安排对应的值

    private String safecheckno;     //针对性检查对应的NO
    private String safecheck;       //针对性检查对应的值

    private String safetrainno; //安全培训对应的NO
    private String safetrain;   //安全培训对应的值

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

    public String getObserveno() {
        return observeno;
    }

    public void setObserveno(String observeno) {
        this.observeno = observeno;
    }

    public String getObserve() {
        return observe;
    }

    public void setObserve(String observe) {
        this.observe = observe;
    }

    public String getTargetno() {
        return targetno;
    }

    public void setTargetno(String targetno) {
        this.targetno = targetno;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getMeetingno() {
        return meetingno;
    }

    public void setMeetingno(String meetingno) {
        this.meetingno = meetingno;
    }

    public String getMeeting() {
        return meeting;
    }

    public void setMeeting(String meeting) {
        this.meeting = meeting;
    }

    public String getWorkno() {
        return workno;
    }

    public void setWorkno(String workno) {
        this.workno = workno;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getSafecheckno() {
        return safecheckno;
    }

    public void setSafecheckno(String safecheckno) {
        this.safecheckno = safecheckno;
    }

    public String getSafecheck() {
        return safecheck;
    }

    public void setSafecheck(String safecheck) {
        this.safecheck = safecheck;
    }

    public String getSafetrainno() {
        return safetrainno;
    }

    public void setSafetrainno(String safetrainno) {
        this.safetrainno = safetrainno;
    }

    public String getSafetrain() {
        return safetrain;
    }

    public void setSafetrain(String safetrain) {
        this.safetrain = safetrain;
    }
}
