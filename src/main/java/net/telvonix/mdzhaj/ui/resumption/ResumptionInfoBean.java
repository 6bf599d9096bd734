/*
 * Carries one general duty-performance record, both for viewing and for filling in a new one: the
 * reply's result and message, the form values and the keys used for process commands. Several
 * values come as a code and a display text in separate fields, such as safeno with safe and
 * builderid with builder, and each is set on its own. Setters store their argument unchanged; the
 * null-to-empty mapping happens only on read.
 */
package net.telvonix.mdzhaj.ui.resumption;

/**
 * 通用履职详情（getCommonResumptionInfo）。新建时由界面填入日期、填报人和填报时间；
 * tabNam、pgmId、todoNo 用于查询和执行流程命令。getter 不返回 null。
 */
public class ResumptionInfoBean {

    private String result;
    private String message;
    private String title;//主题
    private String date;//日期
    private String content;//履职内容
    /**
     * Set together with safe; changing only one leaves the shown duty and the stored code out of
     * step.
     */
    private String safeno;//安全职责编号
    private String safe;//安全职责
    private String standardno;//到位标准编号
    private String standard;//到位标准
    /**
     * Paired with builder the same way, with the code in one field and the text in the other.
     */
    private String builderid;//填报人ID
    private String builder;//填报人
    private String builddate;//填报时间
    /**
     * getStatus returns the whole combined text, and splitting it is up to the caller.
     */
    private String status;//流程状态（编号|名称）
    /**
     * On a bean never filled from a reply these three read as "", so check for empty before
     * passing them on as query or command keys.
     */
    private String tabNam;//表名
    private String pgmId;//程序编号
    private String todoNo;//待办编号

    public String getResult() {
        // The field itself may still hold null and only the returned value is replaced, so
        // setResult(null) and never calling the setter read the same.
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSafeno() {
        return safeno == null ? "" : safeno;
    }

    public void setSafeno(String safeno) {
        this.safeno = safeno;
    }

    public String getSafe() {
        return safe == null ? "" : safe;
    }

    public void setSafe(String safe) {
        this.safe = safe;
    }

    public String getStandardno() {
        return standardno == null ? "" : standardno;
    }

    public void setStandardno(String standardno) {
        this.standardno = standardno;
    }

    public String getStandard() {
        return standard == null ? "" : standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getBuilderid() {
        return builderid == null ? "" : builderid;
    }

    public void setBuilderid(String builderid) {
        this.builderid = builderid;
    }

    public String getBuilder() {
        return builder == null ? "" : builder;
    }

    public void setBuilder(String builder) {
        this.builder = builder;
    }

    public String getBuilddate() {
        return builddate == null ? "" : builddate;
    }

    public void setBuilddate(String builddate) {
        this.builddate = builddate;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTabNam() {
        return tabNam == null ? "" : tabNam;
    }

    public void setTabNam(String tabNam) {
        this.tabNam = tabNam;
    }

    public String getPgmId() {
        return pgmId == null ? "" : pgmId;
    }

    public void setPgmId(String pgmId) {
        this.pgmId = pgmId;
    }

    public String getTodoNo() {
        return todoNo == null ? "" : todoNo;
    }

    public void setTodoNo(String todoNo) {
        this.todoNo = todoNo;
    }
}
