/*
 * Response holder for the version list. getResult turns a missing result into an empty string, and
 * getRows creates and keeps an empty list when rows is missing, so callers can compare and loop
 * without null checks.
 */
package net.telvonix.mdzhaj.appupdate;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.VersionInfoBean;

/**
 * 版本列表接口的返回：{"result":"success","rows":[版本...]}，最新版本在前。
 * getRows 不返回 null。
 */
public class VersionInfoResp {
    private String result;
    private List<VersionInfoBean> rows;

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<VersionInfoBean> getRows() {
        // The created list is stored, so items added through the returned list stay in this
        // object.
        if (rows == null) {
            rows = new ArrayList<>();
        }
        return rows;
    }

    public void setRows(List<VersionInfoBean> rows) {
        this.rows = rows;
    }
}
