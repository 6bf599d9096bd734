/*
 * Wraps the new-primary-key reply. Every getter turns a missing field into an empty string, so
 * callers can compare result with "success" or read pkvalue without a null check. An empty pkvalue
 * then means no key was delivered.
 */
package net.telvonix.mdzhaj.ui.workbill_std.resp;

/**
 * 按表名取新主键（getTablePkvalue）的返回：result 为 "success" 时 pkvalue 为新分配的主键。
 */
public class TablePkvalueResp {

    private String result;
    private String msg;
    private String pkvalue;//新主键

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

    public String getPkvalue() {
        return pkvalue == null ? "" : pkvalue;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }
}
