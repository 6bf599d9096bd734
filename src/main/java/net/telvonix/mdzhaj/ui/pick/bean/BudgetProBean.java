package net.telvonix.mdzhaj.ui.pick.bean;

import java.io.Serializable;

/**
 * 预算项目（getBudgetProject 的 projects）。isleaf 为 "1" 时是预算类型，可继续下钻；
 * 否则是可选的预算项目。选中后以 Serializable 传回领料单。
 */
public class BudgetProBean implements Serializable {

    public String budgetprono;//预算项目编号
    public String budgetpronam;//预算项目名称
    public String budget;//预算剩余金额
    public String isleaf;

}
