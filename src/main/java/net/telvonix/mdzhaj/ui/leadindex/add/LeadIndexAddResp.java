/*
 * Parses the create response into three string fields whose getters return "" for null, so result
 * can be compared with "success" directly.
 */
package net.telvonix.mdzhaj.ui.leadindex.add;

/**
 * 新建领导干部履职考察卡（addLeadIndex）的返回：result 为 "success" 时 pkvalue 为新卡的主键，
 * 否则 msg 为失败原因。getter 不返回 null。
 */
public class LeadIndexAddResp {

    private String result;
    private String msg;//失败原因
    private String pkvalue;//新建记录的主键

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

    @Override
    public String toString() {
        // Prints the raw fields, so a missing value appears as null here even though its getter
        // returns "".
        return "LeadIndexAddResp{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", pkvalue='" + pkvalue + '\'' +
                '}';
    }
}
