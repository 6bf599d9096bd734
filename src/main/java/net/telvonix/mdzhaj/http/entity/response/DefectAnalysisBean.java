/*
 * Holds one specialty's row of defect statistics, with counts and rates kept as strings exactly as
 * the reply carries them. JSON.toJavaObject in DefectReqUtil fills it through the setters, and
 * readers go through getters that return "" for absent fields.
 */
package net.telvonix.mdzhaj.http.entity.response;

/**
 * 缺陷统计中一个专业的数据；done、ontime 为百分比，如 "85.5%"。getter 不返回 null。
 */
public class DefectAnalysisBean {
    private String no;//专业编号
    private String name;//专业名称
    /**
     * Counts are strings, so a missing count reads as "" rather than 0 and must be converted
     * before any arithmetic.
     */
    private String total;//缺陷总数
    private String todo;//未完成数
    /**
     * The rate text keeps its percent sign, so it cannot be parsed as a number directly.
     */
    private String done;//完成率
    private String ontime;//及时率

    public String getNo() {
        return no == null ? "" : no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal() {
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTodo() {
        return todo == null ? "" : todo;
    }

    public void setTodo(String todo) {
        this.todo = todo;
    }

    public String getDone() {
        return done == null ? "" : done;
    }

    public void setDone(String done) {
        this.done = done;
    }

    public String getOntime() {
        return ontime == null ? "" : ontime;
    }

    public void setOntime(String ontime) {
        this.ontime = ontime;
    }
}
