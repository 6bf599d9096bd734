/*
 * Models the reply to submitting a field supervision: result and msg report the outcome, and
 * pgmid, tblnam and pkvalue name the program, table and record. Every getter maps null to "",
 * while toString prints the raw fields.
 */
package net.telvonix.mdzhaj.ui.highrisk.supervision.add;

/**
 * 提交现场监督（addRiskFieldVision）的返回。成功时 pgmid、tblnam、pkvalue 用于随后启动流程，
 * 失败时 msg 为原因。getter 不返回 null。
 */
public class AddVisionResp {

    private String result;
    private String msg;
    private String pgmid;//程序编号
    private String tblnam;//表名
    /**
     * Reads as "" when the reply carries no key.
     */
    private String pkvalue;//现场监督单主键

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

    public String getPgmid() {
        return pgmid == null ? "" : pgmid;
    }

    public void setPgmid(String pgmid) {
        this.pgmid = pgmid;
    }

    public String getTblnam() {
        return tblnam == null ? "" : tblnam;
    }

    public void setTblnam(String tblnam) {
        this.tblnam = tblnam;
    }

    public String getPkvalue() {
        return pkvalue == null ? "" : pkvalue;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so a missing value prints as null here while its getter would
        // give "".
        return "AddVisionResp{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", pgmid='" + pgmid + '\'' +
                ", tblnam='" + tblnam + '\'' +
                ", pkvalue='" + pkvalue + '\'' +
                '}';
    }
}
