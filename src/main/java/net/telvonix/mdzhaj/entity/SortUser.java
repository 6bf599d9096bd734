/*
 * Holds one address-book person and can be passed between screens as a Parcelable. Identity is the
 * userId alone: equals and hashCode ignore every other field, so contains and remove calls on
 * lists and sets match a person whatever their selection state, and two records that both lack a
 * userId count as equal. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: fifteen strings, then selectednum as an int, then isChecked as a
 * byte. Adding or reordering a field means changing both methods the same way. The getters return
 * stored values, null included, so callers must check the String fields for null.
 */
package net.telvonix.mdzhaj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通讯录人员。sortLetters 为按拼音排序用的首字母（"A"~"Z" 或 "#"），
 * firstLetters 为姓名各字拼音首字母，用于搜索。选人结果通过 Bundle 以 Parcelable 列表返回。
 * 同一 userId 视为同一人员；sortLetters 为 null 的人员视为无效数据。
 */
public class SortUser implements Parcelable {
    private String userId;//人员编号
    private String userName;//姓名
    private String positionNo;//岗位编号
    private String position;//岗位
    private String orgNo;//单位编号
    private String orgName;//单位名称
    private String dept;//部门
    private String cstNo;//部门编号
    private String phone;//电话
    private String email;//邮箱
    private String cloudSta;//云通讯状态
    private String reportno;//日报编号
    private String userStatus;//日报状态
    private String sortLetters;//排序首字母
    private String firstLetters;//拼音首字母
    private int selectednum;//被选次数（常用联系人）
    private boolean isChecked;//是否选中

    public SortUser() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPositionNo() {
        return positionNo;
    }

    public void setPositionNo(String positionNo) {
        this.positionNo = positionNo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getCstNo() {
        return cstNo;
    }

    public void setCstNo(String cstNo) {
        this.cstNo = cstNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCloudSta() {
        return cloudSta;
    }

    public void setCloudSta(String cloudSta) {
        this.cloudSta = cloudSta;
    }

    public String getReportno() {
        return reportno;
    }

    public void setReportno(String reportno) {
        this.reportno = reportno;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getFirstLetters() {
        return firstLetters;
    }

    public void setFirstLetters(String firstLetters) {
        this.firstLetters = firstLetters;
    }

    public int getSelectednum() {
        return selectednum;
    }

    public void setSelectednum(int selectednum) {
        this.selectednum = selectednum;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SortUser)) {
            return false;
        }
        String other = ((SortUser) o).userId;
        // A null id equals only another null id; a null id and a non-null id are never equal.
        return userId == null ? other == null : userId.equals(other);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps hashCode consistent with equals for records that have
        // no id.
        return userId == null ? 0 : userId.hashCode();
    }

    /**
     * Must mirror writeToParcel field by field, since a Parcel has no keys; reading one value out
     * of order shifts every value after it into the wrong field.
     */
    protected SortUser(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        positionNo = in.readString();
        position = in.readString();
        orgNo = in.readString();
        orgName = in.readString();
        dept = in.readString();
        cstNo = in.readString();
        phone = in.readString();
        email = in.readString();
        cloudSta = in.readString();
        reportno = in.readString();
        userStatus = in.readString();
        sortLetters = in.readString();
        firstLetters = in.readString();
        selectednum = in.readInt();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        isChecked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(positionNo);
        dest.writeString(position);
        dest.writeString(orgNo);
        dest.writeString(orgName);
        dest.writeString(dept);
        dest.writeString(cstNo);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(cloudSta);
        dest.writeString(reportno);
        dest.writeString(userStatus);
        dest.writeString(sortLetters);
        dest.writeString(firstLetters);
        // The int and the byte come after all the strings, so the constructor must read them last
        // and in this same order.
        dest.writeInt(selectednum);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild instances from a parcel, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<SortUser> CREATOR = new Creator<SortUser>() {
        @Override
        public SortUser createFromParcel(Parcel in) {
            return new SortUser(in);
        }

        @Override
        public SortUser[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new SortUser[size];
        }
    };
}
