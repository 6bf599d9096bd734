/*
 * Holds one month's salary breakdown for the current user. SalaryQueryActivity checks getResult
 * for "success" and then lists each NameValueBean in rows, showing name beside value.
 */
package net.telvonix.mdzhaj.ui.hr_salary;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 某年某月的工资明细（getUsrSalaryData）：rows 为各工资项目，name 为项目名称，value 为金额。
 * getter 不返回 null。
 */
public class SalaryDetailBean {

    private String result;
    private String msg;
    private String year;//年
    private String month;//月
    private List<NameValueBean> rows;//工资项目

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getYear() {
        return year == null ? "" : year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month == null ? "" : month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<NameValueBean> getRows() {
        // When rows is absent, a fresh empty list is returned and not stored; the caller copies it
        // with addAll, so an empty month shows the empty-state text.
        return rows == null ? new ArrayList<NameValueBean>() : rows;
    }

    public void setRows(List<NameValueBean> rows) {
        this.rows = rows;
    }
}
