package net.telvonix.mdzhaj.ui.team_meeting.entity.sub;

import java.io.Serializable;

import net.telvonix.mdzhaj.ui.view.bottom_pop.AbsWrapper;

/**
 * A meeting participant. In the proxy-sign picker the name is shown and the id is the user id
 * the signature is made for.
 */
public class JoinPersonBean extends AbsWrapper.AbsData implements Serializable {
    private String userid;  //人员编号
    private String userName;//人员姓名

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getId() {
        return userid;
    }

    @Override
    public String getTitle() {
        return userName;
    }
}
