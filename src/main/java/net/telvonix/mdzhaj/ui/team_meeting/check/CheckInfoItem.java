/*
 * Holds one inspection entry as four strings: the inspector's account and name, the check time and
 * a remark. Lists of these are passed between screens as Intent extras and sent to the server as
 * JSON.
 */
package net.telvonix.mdzhaj.ui.team_meeting.check;

import java.io.Serializable;

/**
 * Serializable because whole ArrayLists of these entries are put into and read back from Intent
 * extras.
 */
public class CheckInfoItem implements Serializable {
    private String  inspectUserid;      //	账号
    private String  inspectUserName;    //	姓名
    private String  inspectTime;        //	检查时间
    private String  inspectComment;     //	备注

    public String getInspectUserid() {
        return inspectUserid;
    }

    public void setInspectUserid(String inspectUserid) {
        this.inspectUserid = inspectUserid;
    }

    public String getInspectUserName() {
        return inspectUserName;
    }

    public void setInspectUserName(String inspectUserName) {
        this.inspectUserName = inspectUserName;
    }

    public String getInspectTime() {
        return inspectTime;
    }

    public void setInspectTime(String inspectTime) {
        this.inspectTime = inspectTime;
    }

    public String getInspectComment() {
        return inspectComment;
    }

    public void setInspectComment(String inspectComment) {
        this.inspectComment = inspectComment;
    }
}
