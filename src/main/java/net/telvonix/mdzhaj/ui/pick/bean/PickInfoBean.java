package net.telvonix.mdzhaj.ui.pick.bean;

import java.util.List;

/**
 * 领料单（getPickDetail 的返回）：表头字段和 rows 中的物资明细。金额、编号都按字符串保存，
 * 计算前需先转换。名称字段（*nam）用于显示，编号字段（*no）用于提交。
 */
public class PickInfoBean {

    public String pickno;//领料单主键
    public String pickid;//领料单号
    public String userid;
    public String usernam;//领料人
    public String pickdeptno;
    public String pickdeptnam;//领料部门
    public String picktypno;
    public String picktypnam;//领料类型
    public String plantypno;
    public String plantypnam;//计划类型
    public String businessdeptno;
    public String businessdeptnam;//业务部门
    public String projectno;
    public String projectnam;//项目
    public String budgetprono;
    public String budgetpronam;//预算项目
    public String budget;//预算剩余金额
    public String budgetavailable;//可用金额
    public String applymoney;//申请金额
    public String checkmoney;//核定金额
    public String outmoney;//出库金额
    public String expendtypnnam;//费用类型
    public String pickdesc;//领料说明
    /**
     * 物资明细；未设置时为 null。
     */
    public List<GoodFormBean> rows;

}
