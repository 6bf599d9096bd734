/*
 * Holds the getDailyReportInfo reply as filled by fastjson through the setters. Each getter turns
 * a null field into "", so callers can compare or display any value without a null check.
 */
package net.telvonix.mdzhaj.ui.Daily;

/**
 * 日报详情（getDailyReportInfo 的返回）。fastjson 按属性名填充，字段名与 json 的键一致；
 * getter 不返回 null，可直接 setText。
 */
public class DailyDetailBean {
    private String result;//"success" 为成功
    private String message;//失败原因
    private String reportno;//日报编号
    private String username;//填报人
    private String deptname;//部门
    private String reportdate;//日报日期
    private String workcontent;//今日工作
    private String nextplan;//明日计划
    private String remark;//问题及建议

    public String getResult() {
        // A reply without a result key reads as "", so the caller's "success".equals test fails
        // and the reply is treated as a failure.
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        // The "" for a missing key lets the caller use TextUtils.isEmpty to fall back to its own
        // failure text.
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReportno() {
        return reportno == null ? "" : reportno;
    }

    public void setReportno(String reportno) {
        // Setters store null as given; the replacement with "" happens only on read, so
        // setReportno(null) followed by getReportno() gives "".
        this.reportno = reportno;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDeptname() {
        return deptname == null ? "" : deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getReportdate() {
        return reportdate == null ? "" : reportdate;
    }

    public void setReportdate(String reportdate) {
        this.reportdate = reportdate;
    }

    public String getWorkcontent() {
        return workcontent == null ? "" : workcontent;
    }

    public void setWorkcontent(String workcontent) {
        this.workcontent = workcontent;
    }

    public String getNextplan() {
        return nextplan == null ? "" : nextplan;
    }

    public void setNextplan(String nextplan) {
        this.nextplan = nextplan;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
