/*
 * Public data holder pairing a table name with a key value.
 */
package net.telvonix.mdzhaj.ui.approval;

/**
 * 关于流程事件信息的封装
 */

public class FlowInfoEvent {
    public String tblNam;
    public String pkValue;
}
