package net.telvonix.mdzhaj.ui.team_meeting.entity.sub;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * The people a picker handed back as names and ids joined with ",", in the same order.
     */
    public static List<JoinPersonBean> list(String names, String ids) {
        List<JoinPersonBean> people = new ArrayList<>();
        String[] userNames = names.split(",");
        for (String id : TextUtils.isEmpty(ids) ? new String[0] : ids.split(",")) {
            JoinPersonBean person = new JoinPersonBean();
            person.setUserid(id);
            person.setUserName(people.size() < userNames.length ? userNames[people.size()] : "");
            people.add(person);
        }
        return people;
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
