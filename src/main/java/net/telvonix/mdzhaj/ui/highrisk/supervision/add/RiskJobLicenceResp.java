/*
 * Models the licence lookup reply: result, msg and fieldvisionno, each read through a getter that
 * maps null to "".
 */
package net.telvonix.mdzhaj.ui.highrisk.supervision.add;

/**
 * 根据作业票号（licenseno）获取作业票（getRiskJobLicense）的返回。fieldvisionno 为作业票对应的
 * 现场监督单号，没有时为空。getter 不返回 null。
 */
public class RiskJobLicenceResp {

    private String result;
    private String msg;
    private String fieldvisionno;//现场监督单号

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

    /**
     * Returns "" both when the field is absent and when the server sends an empty string, so one
     * isEmpty check covers both cases.
     */
    public String getFieldvisionno() {
        return fieldvisionno == null ? "" : fieldvisionno;
    }

    public void setFieldvisionno(String fieldvisionno) {
        this.fieldvisionno = fieldvisionno;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so null shows as null.
        return "RiskJobLicenceResp{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", fieldvisionno='" + fieldvisionno + '\'' +
                '}';
    }
}
