/*
 * Holds the reply to a safe-observation save request: a result flag, a message, and the key value
 * and table name that the detail screen later passes to its image upload. Each getter turns a null
 * field into an empty string, so callers can compare or display values without null checks;
 * toString prints the raw fields instead, showing "null" for unset ones.
 */
package net.telvonix.mdzhaj.ui.safeobserve.add;

public class SafeObserveAddResp {
    private String result;
    private String msg;
    private String pkvalue;
    private String tblnam;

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

    public String getTblnam() {
        return tblnam == null ? "" : tblnam;
    }

    public void setTblnam(String tblnam) {
        this.tblnam = tblnam;
    }

    @Override
    public String toString() {
        return "SafeObserveAddResp{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", pkvalue='" + pkvalue + '\'' +
                ", tblnam='" + tblnam + '\'' +
                '}';
    }
}
