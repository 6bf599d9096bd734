/*
 * Generic paged list response: total counts every matching record, while rows holds only the
 * current page. getResult turns a missing result into an empty string, and getRows turns missing
 * rows into a stored empty list.
 */
package net.telvonix.mdzhaj.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表返回结果，例如 {"result":"success","total":40,"rows":[...]}。
 * rows 的元素类型由调用方指定；getRows 不返回 null。
 */
public class ActivityListResult<T> {
    private String result;
    private int total;//总条数
    private List<T> rows;//当前页数据

    public String getResult() {
        return result == null ? "" : result;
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

    public List<T> getRows() {
        // The created list is kept in the field, so items added through it stay in this object.
        if (rows == null) {
            rows = new ArrayList<>();
        }
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
