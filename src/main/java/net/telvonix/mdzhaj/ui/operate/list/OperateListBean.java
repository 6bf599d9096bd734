/*
 * Holds one row of the operation ticket list; pkvalue is the key passed to the edit and detail
 * screens.
 */
package net.telvonix.mdzhaj.ui.operate.list;

public class OperateListBean {

    public String pkvalue;
    public String status;           //状态
    public String ttkType;          //操作票类型
    public String time;             //时间
    public String ttkTypeName;      //操作票类型名称
    public String logicMachine;     //逻辑设备
    public String operateName;      //操作名称
    public String operateDesc;      //操作描述

}
