package net.telvonix.mdzhaj.ui.team_meeting.entity;

/**
 * Reply of getDefaultDeptAndTeam: the department and team the current user belongs to, used to
 * prefill a new meeting and as the default of the person pickers.
 */
public class DefaultDeptAndTeamBean {
    private String result;  //接口返回信息
    private String msg;     //接口报错信息
    private String deptNo;  //部门编号
    private String deptName;//部门名称
    private String teamNo;  //班组编号
    private String teamName;//班组名称

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDeptNo() {
        return deptNo;
    }

    public void setDeptNo(String deptNo) {
        this.deptNo = deptNo;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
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
}
