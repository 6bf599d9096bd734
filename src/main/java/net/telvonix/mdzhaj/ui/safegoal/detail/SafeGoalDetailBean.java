package net.telvonix.mdzhaj.ui.safegoal.detail;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全目标详情（getSafeGoalDetail），新建页也用它保存填写的内容。
 * rows 为目标明细，monitor 为监测记录；列表为空时取到的是保存在本对象里的空列表，
 * 所以往里添加的条目和适配器用的是同一个列表。
 */
public class SafeGoalDetailBean {

    /**
     * Reads as "" both on a bean built empty on the create screen and on a reply that omitted it.
     */
    private String result;
    private String message;
    /**
     * These three process keys read as "" until a reply or the caller fills them, so check for
     * empty before using them in a query or command.
     */
    private String pgmId; //程序id
    private String tabNam; //表名
    private String todoNo; //待办编号
    /**
     * goalno is the key and goalid the goal's own number; they are separate fields, and setting
     * one does not touch the other.
     */
    private String goalno; //目标主键
    private String goalid; //目标编号
    private String goalname; //目标名称
    /**
     * Code for orgname. Each code/name pair here, including deptno, levelno, frequencyno and
     * dutyerid, must be updated together or the saved code and the shown text disagree.
     */
    private String orgno;
    private String orgname; //所属单位
    private String deptno;
    private String deptname; //部门
    private String levelno;
    private String levelname; //目标级别
    /**
     * Kept as text, so no range or format is checked here.
     */
    private String year; //年度
    private String frequencyno;
    private String frequency; //检查频率
    private String dutyerid;
    private String dutyer; //责任人
    /**
     * Goal-level note, separate from the note fields in RowsBean and MonitorBean.
     */
    private String note; //备注
    private List<RowsBean> rows; //目标明细
    private List<MonitorBean> monitor; //监测记录

    public String getResult() {
        // Only the returned value is replaced and the field keeps null, so setResult(null) and
        // never setting it read the same.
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

    public String getPgmId() {
        return pgmId == null ? "" : pgmId;
    }

    public void setPgmId(String pgmId) {
        this.pgmId = pgmId;
    }

    public String getTabNam() {
        return tabNam == null ? "" : tabNam;
    }

    public void setTabNam(String tabNam) {
        this.tabNam = tabNam;
    }

    public String getTodoNo() {
        return todoNo == null ? "" : todoNo;
    }

    public void setTodoNo(String todoNo) {
        this.todoNo = todoNo;
    }

    public String getGoalno() {
        return goalno == null ? "" : goalno;
    }

    public void setGoalno(String goalno) {
        this.goalno = goalno;
    }

    public String getGoalid() {
        return goalid == null ? "" : goalid;
    }

    public void setGoalid(String goalid) {
        this.goalid = goalid;
    }

    public String getGoalname() {
        return goalname == null ? "" : goalname;
    }

    public void setGoalname(String goalname) {
        this.goalname = goalname;
    }

    public String getOrgno() {
        return orgno == null ? "" : orgno;
    }

    public void setOrgno(String orgno) {
        this.orgno = orgno;
    }

    public String getOrgname() {
        return orgname == null ? "" : orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getDeptno() {
        return deptno == null ? "" : deptno;
    }

    public void setDeptno(String deptno) {
        this.deptno = deptno;
    }

    public String getDeptname() {
        return deptname == null ? "" : deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getLevelno() {
        return levelno == null ? "" : levelno;
    }

    public void setLevelno(String levelno) {
        this.levelno = levelno;
    }

    public String getLevelname() {
        return levelname == null ? "" : levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getYear() {
        return year == null ? "" : year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getFrequencyno() {
        return frequencyno == null ? "" : frequencyno;
    }

    public void setFrequencyno(String frequencyno) {
        this.frequencyno = frequencyno;
    }

    public String getFrequency() {
        return frequency == null ? "" : frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getDutyerid() {
        return dutyerid == null ? "" : dutyerid;
    }

    public void setDutyerid(String dutyerid) {
        this.dutyerid = dutyerid;
    }

    public String getDutyer() {
        return dutyer == null ? "" : dutyer;
    }

    public void setDutyer(String dutyer) {
        this.dutyer = dutyer;
    }

    public String getNote() {
        return note == null ? "" : note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<RowsBean> getRows() {
        // The first read on a fresh bean stores a new list: getRows().add(row) and then
        // getRows().size() gives 1, which lets added rows reach whoever reads the list later.
        if (rows == null) {
            rows = new ArrayList<>();
        }
        return rows;
    }

    /**
     * Keeps the given list itself, so the caller and this bean share it; passing null makes the
     * next getRows start a new empty list.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public List<MonitorBean> getMonitor() {
        // Same lazy creation as getRows, for the monitoring records.
        if (monitor == null) {
            monitor = new ArrayList<>();
        }
        return monitor;
    }

    public void setMonitor(List<MonitorBean> monitor) {
        this.monitor = monitor;
    }

    /**
     * 目标明细
     */
    public static class RowsBean {
        private String mxno; //明细主键，新增的明细为空
        /**
         * Code for typename. typeno/typename, contentno/content and symbolno/symbol each pair a
         * code with its display text and are set separately.
         */
        private String typeno;
        private String typename; //目标类型
        private String contentno;
        private String content; //目标内容
        private String symbolno;
        /**
         * symbol and target are both plain text, and nothing here parses or checks them.
         */
        private String symbol; //符号
        private String target; //目标值
        /**
         * Row-level note, independent of the goal's own note.
         */
        private String note; //备注

        /**
         * Null reads as "", so getMxno().isEmpty() marks a detail row not yet saved.
         */
        public String getMxno() {
            return mxno == null ? "" : mxno;
        }

        public void setMxno(String mxno) {
            this.mxno = mxno;
        }

        public String getTypeno() {
            return typeno == null ? "" : typeno;
        }

        public void setTypeno(String typeno) {
            this.typeno = typeno;
        }

        public String getTypename() {
            return typename == null ? "" : typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getContentno() {
            return contentno == null ? "" : contentno;
        }

        public void setContentno(String contentno) {
            this.contentno = contentno;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSymbolno() {
            return symbolno == null ? "" : symbolno;
        }

        public void setSymbolno(String symbolno) {
            this.symbolno = symbolno;
        }

        public String getSymbol() {
            return symbol == null ? "" : symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getTarget() {
            return target == null ? "" : target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getNote() {
            return note == null ? "" : note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }

    /**
     * 监测记录
     */
    public static class MonitorBean {
        private String monitorno; //记录主键，新增的记录为空
        /**
         * date and nextdate are plain strings, and no order between them is enforced here.
         */
        private String date; //监测日期
        /**
         * Free-text result, kept apart from the coded conclusion below.
         */
        private String consequent; //监测结果
        /**
         * conclusionno and monitornerid hold the codes for conclusion and monitorner and are set
         * apart from the text.
         */
        private String conclusionno;
        private String conclusion; //结论
        private String monitornerid;
        private String monitorner; //监测人
        private String nextdate; //下次监测日期
        /**
         * Record-level note, independent of the goal's note.
         */
        private String note; //备注

        public String getMonitorno() {
            // As with mxno, an empty result marks a record not yet saved.
            return monitorno == null ? "" : monitorno;
        }

        public void setMonitorno(String monitorno) {
            this.monitorno = monitorno;
        }

        public String getDate() {
            return date == null ? "" : date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getConsequent() {
            return consequent == null ? "" : consequent;
        }

        public void setConsequent(String consequent) {
            this.consequent = consequent;
        }

        public String getConclusionno() {
            return conclusionno == null ? "" : conclusionno;
        }

        public void setConclusionno(String conclusionno) {
            this.conclusionno = conclusionno;
        }

        public String getConclusion() {
            return conclusion == null ? "" : conclusion;
        }

        public void setConclusion(String conclusion) {
            this.conclusion = conclusion;
        }

        public String getMonitornerid() {
            return monitornerid == null ? "" : monitornerid;
        }

        public void setMonitornerid(String monitornerid) {
            this.monitornerid = monitornerid;
        }

        public String getMonitorner() {
            return monitorner == null ? "" : monitorner;
        }

        public void setMonitorner(String monitorner) {
            this.monitorner = monitorner;
        }

        public String getNextdate() {
            return nextdate == null ? "" : nextdate;
        }

        public void setNextdate(String nextdate) {
            this.nextdate = nextdate;
        }

        public String getNote() {
            return note == null ? "" : note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
