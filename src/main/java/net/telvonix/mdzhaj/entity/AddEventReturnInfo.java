/*
 * Plain public-field holder for a save result; toString joins all five fields on one line and
 * prints "null" for missing ones.
 */
package net.telvonix.mdzhaj.entity;

/**
 * 新增单据（如加班申请）后服务端的返回：result 为 "success" 表示保存成功，
 * pgmId、tblNam、pkValue 用于随后启动流程，msg 为失败原因。
 */
public class AddEventReturnInfo {
    public String result;
    public String msg;
    public String pgmId;
    public String tblNam;
    public String pkValue;

    @Override
    public String toString() {
        return "result:" + result + " msg:" + msg + " pgmId:" + pgmId + " tblNam:" + tblNam + " pkValue:" + pkValue;
    }
}
