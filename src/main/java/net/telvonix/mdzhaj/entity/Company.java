/*
 * Holds one organisation entry used by two screens: the address book reads id, companyName,
 * leafage and the check flag, while daily-report statistics read the cst fields. Every String
 * getter returns "" instead of null, so callers can display or compare values without null checks.
 * The setters store values as given, null included.
 */
package net.telvonix.mdzhaj.entity;

/**
 * 单位或部门。通讯录中用 id、companyName、leafage；
 * 日报统计中用 cstno、cstname、cstdone、csttotal。
 */
public class Company {
    private String id;//单位编号
    private String companyName;//单位名称
    /**
     * "0" 表示还有下级，其他值为末级；服务端未给出时按末级处理。
     */
    private String leafage = "1";
    private boolean check;//选择单位时是否选中
    private String cstno;//部门编号
    private String cstname;//部门名称
    private String cstdone;//已完成数
    private String csttotal;//总数

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName == null ? "" : companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * The field starts as "1", so this returns "" only after an explicit setLeafage(null), and ""
     * then counts as neither the default "1" nor "0".
     */
    public String getLeafage() {
        return leafage == null ? "" : leafage;
    }

    public void setLeafage(String leafage) {
        this.leafage = leafage;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getcstno() {
        return cstno == null ? "" : cstno;
    }

    public void setcstno(String cstno) {
        this.cstno = cstno;
    }

    public String getcstname() {
        return cstname == null ? "" : cstname;
    }

    public void setcstname(String cstname) {
        this.cstname = cstname;
    }

    /**
     * cstdone and csttotal are kept as strings, so any arithmetic on them needs parsing first, and
     * a missing value reads as "".
     */
    public String getcstdone() {
        return cstdone == null ? "" : cstdone;
    }

    public void setcstdone(String cstdone) {
        this.cstdone = cstdone;
    }

    public String getcsttotal() {
        return csttotal == null ? "" : csttotal;
    }

    public void setcsttotal(String csttotal) {
        this.csttotal = csttotal;
    }
}
