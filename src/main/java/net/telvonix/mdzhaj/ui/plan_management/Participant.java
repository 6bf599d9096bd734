/*
 * A participant with a user id and a display name; both getters return an empty string instead of
 * null, so the views that show them need no null checks.
 */
package net.telvonix.mdzhaj.ui.plan_management;

/**
 * 参与人：userid 用于取头像，username 为显示的名字。由 UserUtil 从参与人 JSON 数组解析。
 */
public class Participant {

    private String userid;//用户ID
    private String username;//姓名

    public String getUserid() {
        return userid == null ? "" : userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
