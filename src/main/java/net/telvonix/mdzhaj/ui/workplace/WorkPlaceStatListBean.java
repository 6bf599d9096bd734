/*
 * Maps the attendance-task reply into a result flag, an int total and a list of task rows. Each
 * row carries a name, start and end times, and the required and completed visit counts. There is
 * no logic here: getters return fields as stored, so rows and any row field are null when omitted.
 * Counts stay strings, so comparing done with required needs both parsed first, e.g. "3" and "5"
 * give 3 of 5.
 */
package net.telvonix.mdzhaj.ui.workplace;

import java.util.List;

/**
 * @Description: 上岗到位统计 getWorkPlaceStatList 的返回。列表只解析 rows，total 直接从JSON读取。
 */
public class WorkPlaceStatListBean {

    /**
     * result : success
     * total : 45
     * rows : [{"taskname":"","starttime":"","endtime":"","shouldnum":"","donenum":""}]
     */

    private String result;
    /**
     * Being an int, a missing total reads as 0 rather than null.
     */
    private int total;
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一个上岗到位任务：任务名称、起止时间、应到次数和已到次数
     */
    public static class RowsBean {
        private String taskname;//任务名称
        private String starttime;//开始时间
        private String endtime;//结束时间
        /**
         * Integer.parseInt throws NumberFormatException on an empty or null value. A caller
         * computing a ratio from this and donenum needs a fallback for that case.
         */
        private String shouldnum;//应到位次数
        private String donenum;//已到位次数

        public String getTaskname() {
            return taskname;
        }

        public void setTaskname(String taskname) {
            this.taskname = taskname;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getShouldnum() {
            return shouldnum;
        }

        public void setShouldnum(String shouldnum) {
            this.shouldnum = shouldnum;
        }

        public String getDonenum() {
            return donenum;
        }

        public void setDonenum(String donenum) {
            this.donenum = donenum;
        }
    }
}
