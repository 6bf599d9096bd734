/*
 * Carries event-study statistics parsed from server JSON: a result flag, a failure message and one
 * entry per department or team. Every count and the completion rate stay strings, so display code
 * shows them as sent, and any arithmetic must parse them and cope with "". Getters never return
 * null, and getDepts creates and keeps an empty list when the JSON has none.
 */
package net.telvonix.mdzhaj.ui.eventanaly;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件学习统计（getEventStudyAnalyList）。字段名与服务端的 json 相同，getter 不返回 null。
 */
public class EventStudyAnalyBean {
    private String result;//success 为成功
    private String message;//失败时的提示
    private List<DeptsBean> depts;//各部门（班组）的学习情况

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

    public List<DeptsBean> getDepts() {
        if (depts == null) {
            depts = new ArrayList<DeptsBean>();
        }
        return depts;
    }

    public void setDepts(List<DeptsBean> depts) {
        this.depts = depts;
    }

    /**
     * 一个部门或班组的学习情况：deptname 为空时是班组（显示 unitname），deptno 用于下钻。
     */
    public static class DeptsBean {
        /**
         * deptno is the key used for drill-down and reads as "" when absent.
         */
        private String deptno;//部门编号
        /**
         * An empty deptname marks a team row labelled by unitname; because the getter maps null to
         * "", a missing deptname and an empty one are treated alike.
         */
        private String deptname;//部门
        private String unitname;//班组
        private String donecount;//已学人数
        private String totalcount;//应学人数
        /**
         * Sent ready-made by the server; nothing here recomputes it from donecount and totalcount.
         */
        private String percent;//完成率（0-100）
        private String undocount;//未学人数
        /**
         * The names of people who have not studied, held as a single string and not split here.
         */
        private String undoname;//未学人员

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

        public String getUnitname() {
            return unitname == null ? "" : unitname;
        }

        public void setUnitname(String unitname) {
            this.unitname = unitname;
        }

        public String getDonecount() {
            return donecount == null ? "" : donecount;
        }

        public void setDonecount(String donecount) {
            this.donecount = donecount;
        }

        public String getTotalcount() {
            return totalcount == null ? "" : totalcount;
        }

        public void setTotalcount(String totalcount) {
            this.totalcount = totalcount;
        }

        public String getPercent() {
            return percent == null ? "" : percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getUndocount() {
            return undocount == null ? "" : undocount;
        }

        public void setUndocount(String undocount) {
            this.undocount = undocount;
        }

        public String getUndoname() {
            return undoname == null ? "" : undoname;
        }

        public void setUndoname(String undoname) {
            this.undoname = undoname;
        }
    }
}
