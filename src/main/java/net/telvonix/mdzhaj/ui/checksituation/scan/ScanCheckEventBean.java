/*
 * Fields fastjson fills from the scanCheckEvent JSON reply, keyed by name.
 */
package net.telvonix.mdzhaj.ui.checksituation.scan;

/**
 * 安全检查扫码返回的结果
 */
public class ScanCheckEventBean {

    public String task;
    public String scanno;
    public String result;
    /**
     * 提示信息，result不是success时为错误原因
     */
    public String msg;
}
