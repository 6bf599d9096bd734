/*
 * Carries one person row from the to-do list reply as eleven string fields, each with a plain
 * setter and a getter that returns an empty string instead of null. One class serves three lists,
 * so a field that one list leaves unset simply reads as empty.
 */
package net.telvonix.mdzhaj.ui.todo;

/**
 * 待办管理列表（getToDoTaskList 的 rows）的一行人员信息。年龄超限、证件超期和黑名单共用此类，
 * 各自的适配器只显示其中一部分字段。getter 不返回 null。
 */
public class UserTodoListBean {

    private String username;//姓名
    private String worknumber;//工号
    private String sex;//性别
    private String birthday;//出生日期
    /**
     * Age is kept as text, so any comparison or sorting by age must parse it first.
     */
    private String age;//年龄
    private String unitname;//单位
    private String postname;//岗位
    private String phone;//电话
    private String idtype;//证件类型
    /**
     * Dates here are plain strings exactly as received, with no format checked or converted.
     */
    private String indate;//有效期
    private String reviewdate;//复审日期

    public String getUsername() {
        // The null-to-empty rule lets callers show the value directly without a null check.
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWorknumber() {
        return worknumber == null ? "" : worknumber;
    }

    public void setWorknumber(String worknumber) {
        this.worknumber = worknumber;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age == null ? "" : age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getUnitname() {
        return unitname == null ? "" : unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getPostname() {
        return postname == null ? "" : postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdtype() {
        return idtype == null ? "" : idtype;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public String getIndate() {
        return indate == null ? "" : indate;
    }

    public void setIndate(String indate) {
        this.indate = indate;
    }

    public String getReviewdate() {
        return reviewdate == null ? "" : reviewdate;
    }

    public void setReviewdate(String reviewdate) {
        this.reviewdate = reviewdate;
    }
}
