package net.telvonix.mdzhaj.workflow;

/**
 * 流程操作回传的接口
 */
public abstract class WorkflowParseCallback<T> {

	/**
	 * 由子类实现
	 */
	public abstract void onComplete(Exception e, T res);
}
