/*
 * Holds a paged foreign-key lookup reply with plain getters and setters and no logic of its own.
 * rows is nested two levels: the outer list has one entry per row and the inner list has one entry
 * per column. Any field the reply omits reads back as null.
 */
package net.telvonix.mdzhaj.ui.workbill_std.foreign;

import java.util.List;

/**
 * getForeignList 的返回：rows 每一行是按请求 fields 顺序排列的若干列，第 0 列为外键值，
 * 第 1 列起为显示内容；total 为总条数（字符串）。
 */
public class ForeignResp {

    private String result;
    private String total;
    /**
     * total arrives as text, so callers must convert it before using it as a count, e.g. "35"
     * needs Integer.parseInt to become 35.
     */
    private List<List<RowsBean>> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<List<RowsBean>> getRows() {
        return rows;
    }

    public void setRows(List<List<RowsBean>> rows) {
        this.rows = rows;
    }

    /**
     * 一行中的一列：name 为显示文字，value 为该列的值。
     */
    public static class RowsBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
