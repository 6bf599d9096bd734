// Stand-in for the LeanCloud chat kit (cn.leancloud.chatkit), not served by any registry; there is no chat service behind it.
package cn.leancloud.chatkit.kit;

/**
 * 一条通知消息中用来打开模块详情的字段。
 */
public class NoticeMsgItem {
    public String mbProgramID;
    public String programID;
    public String dictblId;
    public String pkValue;
    public String extras;
}
