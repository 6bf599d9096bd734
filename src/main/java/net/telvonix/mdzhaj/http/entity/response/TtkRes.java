package net.telvonix.mdzhaj.http.entity.response;

/**
 * 票据保存类接口的返回：success 为 "true" 表示成功，否则 msg 为失败原因；
 * 新建时 FIR_NO 为新的单号。
 */
public class TtkRes {
    public String success;
    public String FIR_NO;
    private String msg;

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
