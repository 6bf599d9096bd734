package net.telvonix.mdzhaj.ui.handlerecord;

/**
 * 处理记录详情（getHandleRecordDetail）。status 为 "流程状态编号|流程状态名称"，编号为 "00" 时可编辑；
 * tabNam、pgmId、todoNo 用于查询和执行流程命令。getter 不返回 null。
 */
public class HandleRecordInfoBean {

    /**
     * Nothing here checks result or message, so an absent result reads as "" and matches no
     * expected value such as "success".
     */
    private String result;
    private String message;
    private String elcname;//设备名称
    private String typename;//设备类型
    private String model;//规格型号
    private String location;//位置
    private String deptname;//责任部门
    private String dutyer;//责任人
    /**
     * Dates such as checkdate, plandate and acceptdate stay in the string form the server sends;
     * this class neither parses nor formats them.
     */
    private String checkdate;//检查日期
    private String checker;//检查人
    private String plandate;//计划完成时间
    private String problem;//存在问题
    private String condition;//处理情况
    private String handler;//处理人
    private String accepter;//验收人
    private String acceptdate;//验收日期
    /**
     * A missing status reads as "" through getStatus; that string has no "|" separator, so it
     * holds neither a code nor a name.
     */
    private String status;//流程状态（编号|名称）
    private String tabNam;//表名
    private String pgmId;//程序编号
    private String todoNo;//待办编号

    public String getResult() {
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

    public String getElcname() {
        return elcname == null ? "" : elcname;
    }

    public void setElcname(String elcname) {
        this.elcname = elcname;
    }

    public String getTypename() {
        return typename == null ? "" : typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getModel() {
        return model == null ? "" : model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDeptname() {
        return deptname == null ? "" : deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getDutyer() {
        return dutyer == null ? "" : dutyer;
    }

    public void setDutyer(String dutyer) {
        this.dutyer = dutyer;
    }

    public String getCheckdate() {
        return checkdate == null ? "" : checkdate;
    }

    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }

    public String getChecker() {
        return checker == null ? "" : checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getPlandate() {
        return plandate == null ? "" : plandate;
    }

    public void setPlandate(String plandate) {
        this.plandate = plandate;
    }

    public String getProblem() {
        return problem == null ? "" : problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getCondition() {
        return condition == null ? "" : condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getHandler() {
        return handler == null ? "" : handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public String getAccepter() {
        return accepter == null ? "" : accepter;
    }

    public void setAccepter(String accepter) {
        this.accepter = accepter;
    }

    public String getAcceptdate() {
        return acceptdate == null ? "" : acceptdate;
    }

    public void setAcceptdate(String acceptdate) {
        this.acceptdate = acceptdate;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    /**
     * Setters store the argument as given, null included; the null-to-empty mapping happens only
     * on read, each time a getter is called.
     */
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
