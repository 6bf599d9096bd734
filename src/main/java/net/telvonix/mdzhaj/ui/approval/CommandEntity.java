/*
 * Plain data holder for one approval option: its name, index and type.
 */
package net.telvonix.mdzhaj.ui.approval;

public class CommandEntity {
	/** 审批选项 **/
	public String operName;
	/** 审批选项索引 **/
	public String operIdx;
	/** 审批选项类型 **/
	public String operTyp;
}
