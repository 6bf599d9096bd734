package net.telvonix.mdzhaj.workflow;

import java.io.Serializable;

/**
 * 申请流程操作按钮实体
 */
public class OperationCmd implements Serializable {
	// 操作索引
	public String operIdx;

	// 操作名称
	public String operName;

	// 流程操作类型 ,10：申请, 00：提交，04：退回，11：撤回
	public String operTyp;

	// 是否加签
	public String isSign;

	// 是否评审
	public String isHascomm;

}
