package net.telvonix.mdzhaj.workflow;

/**
 * 流程工程接口
 */
public interface IWorkflowEngine {

	/**
	 * 流程服务
	 * @param workflowReq
	 * @param callback
	 */
	void operateWorkflow(WorkflowReq workflowReq,
						 WorkflowParseCallback<String> callback);

	/**
	 * 获取流程操作
	 * @param workflowReq
	 * @param callback
	 */
	void getWorkflowOperations(WorkflowReq workflowReq,
							   WorkflowParseCallback<WorkflowOprRes> callback);
}
