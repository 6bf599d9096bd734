/*
 * Models the attendance type response with the same null-free getters as the list bean: missing
 * strings read as empty, and a missing rows list is created empty on first access and kept.
 */
package net.telvonix.mdzhaj.ui.outersign;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤类型（getAttendanceType）的返回：rows 为各考勤类型，每种一个页签。getter 不返回 null。
 */
public class OuterSignTypeBean {

    private String result;
    private String msg;
    private List<RowsBean> rows;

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

    public List<RowsBean> getRows() {
        // Because the list is created when absent, a response without rows yields zero types
        // rather than null.
        if (rows == null) {
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一种考勤类型：name 为页签标题，no 为查询和签到时的 type。
     */
    public static class RowsBean {

        private String no;//类型编号
        private String name;//类型名称

        /**
         * An absent number reads as an empty string, which is then what gets sent as the type.
         */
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
    }
}
