/*
 * Reply of the work sheet and execute requests; showResult in the list screen treats only a result
 * of exactly "success" as done, and otherwise shows msg or a fixed failure text.
 */
package net.telvonix.mdzhaj.ui.maintainceexecute;

/**
 * 创建维护执行工单（createYFXWHWorkSheet）和执行（executeYFXWH）的返回：result 为 "success"
 * 表示成功，pkValue 为工单主键，失败时 msg 为原因。getter 不返回 null。
 */
public class CreateWorksheetResult {

    private String result;
    private String msg;
    private String pkValue;//工单主键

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

    public String getPkValue() {
        return pkValue == null ? "" : pkValue;
    }

    public void setPkValue(String pkValue) {
        this.pkValue = pkValue;
    }
}
