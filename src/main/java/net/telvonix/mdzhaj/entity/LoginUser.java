/*
 * Holds the signed-in user's identity, organisation, department, team, position and language,
 * whether filled from the login response or read back from saved preferences. Each getter returns
 * "" when its field is null, so a partly filled record, such as a response that leaves some keys
 * out, can be read and shown without null checks. The setters store values unchanged, including
 * null, and the getters apply the mapping only when a field is read. Code that needs to tell a
 * missing value from an empty one has to read the field itself.
 */
package net.telvonix.mdzhaj.entity;

/**
 * 登录用户信息：登录接口的返回，或保存在 "LoginUser" 偏好设置中的值。getter 不返回 null。
 */
public class LoginUser {
    private String result;//登录结果：success、error、multiuser
    private String userId;//人员编号
    private String userName;//姓名
    private String password;//密码
    private String orgId;//单位ID
    private String orgNo;//单位编号
    private String orgName;//单位名称
    private String orgVerNo;//单位版本号
    private String deptNo;//部门编号
    private String deptName;//部门名称
    private String cstNo;//班组编号
    private String cstName;//班组名称
    private String groupNo;//分组编号
    private String groupName;//分组名称
    private String positionNo;//岗位编号
    private String position;//岗位
    private String photo;//头像
    private String LANG_ID;//语言

    /**
     * A missing result reads as "", which matches none of the outcomes listed on the field, so a
     * comparison against one of them falls through to its else case.
     */
    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Because of the null-to-"" rule, this getter cannot tell an absent user id from an empty one.
     */
    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * A missing password reads as "" like every other field, so a length check here cannot tell
     * unset from empty.
     */
    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOrgId() {
        return orgId == null ? "" : orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgNo() {
        return orgNo == null ? "" : orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public String getOrgName() {
        return orgName == null ? "" : orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * The version number is kept as a string, so comparing two versions needs parsing first, and a
     * missing version reads as "".
     */
    public String getOrgVerNo() {
        return orgVerNo == null ? "" : orgVerNo;
    }

    public void setOrgVerNo(String orgVerNo) {
        this.orgVerNo = orgVerNo;
    }

    public String getDeptNo() {
        return deptNo == null ? "" : deptNo;
    }

    public void setDeptNo(String deptNo) {
        this.deptNo = deptNo;
    }

    public String getDeptName() {
        return deptName == null ? "" : deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getCstNo() {
        return cstNo == null ? "" : cstNo;
    }

    public void setCstNo(String cstNo) {
        this.cstNo = cstNo;
    }

    public String getCstName() {
        return cstName == null ? "" : cstName;
    }

    public void setCstName(String cstName) {
        this.cstName = cstName;
    }

    public String getGroupNo() {
        return groupNo == null ? "" : groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPositionNo() {
        return positionNo == null ? "" : positionNo;
    }

    public void setPositionNo(String positionNo) {
        this.positionNo = positionNo;
    }

    public String getPosition() {
        return position == null ? "" : position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPhoto() {
        return photo == null ? "" : photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * The getter and setter keep the field's exact upper-case name, LANG_ID, rather than a
     * camel-case form.
     */
    public String getLANG_ID() {
        return LANG_ID == null ? "" : LANG_ID;
    }

    public void setLANG_ID(String LANG_ID) {
        this.LANG_ID = LANG_ID;
    }
}
