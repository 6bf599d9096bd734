/*
 * Carries the reply to a save as four strings (result, pkvalue, lstusrDtm and msg), each with a
 * plain getter and setter and no checks or conversion.
 */
package net.telvonix.mdzhaj.ui.workbill_std.resp;

/**
 * 保存成功返回基础信息
 */
public class BillSaveResp {

    private String result;
    private String pkvalue;
    private String lstusrDtm;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPkvalue() {
        return pkvalue;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }

    public String getLstusrDtm() {
        return lstusrDtm;
    }

    public void setLstusrDtm(String lstusrDtm) {
        this.lstusrDtm = lstusrDtm;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
