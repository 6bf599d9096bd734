/*
 * Holds the getTaskList reply: result and message text, the count over all pages and one page of
 * task rows. Text getters turn null into "", and getRows creates and keeps an empty list, so
 * callers can read any field without null checks. TaskHomeActivity parses only the rows array into
 * RowsBean with fastjson and reads total from the raw JSON.
 */
package net.telvonix.mdzhaj.ui.task;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表（getTaskList）的返回：rows 为当前页的任务，total 为总条数。getter 不返回 null。
 */
public class TaskListBean {

    private String result;
    private String message;
    /**
     * Count over all pages, not the size of rows; stays 0 when the reply omits it.
     */
    private int total;//总条数
    private List<RowsBean> rows;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        // The new list is stored in the field, so rows added to the returned list remain in the
        // bean.
        if (rows == null) {
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一个任务，taskno 为打开任务详情时的编号。
     */
    public static class RowsBean {

        /**
         * Sent as the "no" extra when the detail screen is opened from the task list.
         */
        private String taskno;//任务编号
        private String taskname;//任务名称
        private String taskstatus;//任务状态
        private String projectname;//所属项目
        private String taskmanager;//执行人
        private String taskstarttime;//计划开始
        private String taskendtime;//计划结束

        public String getTaskno() {
            // A missing number comes back as "", so the detail screen receives an empty string
            // rather than null.
            return taskno == null ? "" : taskno;
        }

        public void setTaskno(String taskno) {
            this.taskno = taskno;
        }

        public String getTaskname() {
            return taskname == null ? "" : taskname;
        }

        public void setTaskname(String taskname) {
            this.taskname = taskname;
        }

        public String getTaskstatus() {
            return taskstatus == null ? "" : taskstatus;
        }

        public void setTaskstatus(String taskstatus) {
            this.taskstatus = taskstatus;
        }

        public String getProjectname() {
            return projectname == null ? "" : projectname;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public String getTaskmanager() {
            return taskmanager == null ? "" : taskmanager;
        }

        public void setTaskmanager(String taskmanager) {
            this.taskmanager = taskmanager;
        }

        public String getTaskstarttime() {
            return taskstarttime == null ? "" : taskstarttime;
        }

        public void setTaskstarttime(String taskstarttime) {
            this.taskstarttime = taskstarttime;
        }

        public String getTaskendtime() {
            return taskendtime == null ? "" : taskendtime;
        }

        public void setTaskendtime(String taskendtime) {
            this.taskendtime = taskendtime;
        }
    }
}
