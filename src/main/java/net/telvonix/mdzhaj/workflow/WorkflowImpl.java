/*
 * Sends workflow requests as POST body parameters through HttpUtils and reports through
 * WorkflowParseCallback, passing the exception on failure and the result on success.
 * getWorkflowOperations fetches the available operations and parses them with WorkFlowParser.
 * operateWorkflow calls the service chosen by WorkflowReq.getReqService and passes back the raw
 * response text. Each call replaces the shared params field before sending.
 */
package net.telvonix.mdzhaj.workflow;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 流程引擎实现类
 */
public class WorkflowImpl {
	private HttpUtils httpUtils;
	private WorkFlowParser workflowParser;
	private RequestParams params;
	public WorkflowImpl() {
		workflowParser = new WorkFlowParser();
		httpUtils = new HttpUtils();
	}

	/**
	 * 流程操作
	 */
	public void getWorkflowOperations(WorkflowReq workflowReq,
									  final WorkflowParseCallback<WorkflowOprRes> callback) {
		params = new RequestParams();
		params.addBodyParameter("userId", workflowReq.userId);
		params.addBodyParameter("pgmId", workflowReq.pgmId);
		params.addBodyParameter("tblNam", workflowReq.tblNam);
		params.addBodyParameter("pkValue", workflowReq.pkValue);
		// An empty to-do number is sent as "-1", and the default is written back into the request
		// object, so later uses of the same request see "-1".
		if (TextUtils.isEmpty(workflowReq.toDoListNo)){
			workflowReq.toDoListNo = "-1";
		}
		params.addBodyParameter("toDoListNo", workflowReq.toDoListNo);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Utils.getServiceUrl("getWorkFlowOperationList"), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// If parsing fails, res is null, so the callback receives null for both
						// arguments.
						WorkflowOprRes res = workflowParser
								.parseWorkflowOpr(responseInfo.result);
						if (callback != null) {
							callback.onComplete(null, res);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						if (callback != null) {
							callback.onComplete(e, null);
						}
					}
				});
	}

	/**
	 * 请求流程过程
	 */
	public void operateWorkflow(WorkflowReq workflowReq,
								final WorkflowParseCallback<String> callback) {

		params = new RequestParams();
		params.addBodyParameter("userId", workflowReq.userId);
		params.addBodyParameter("pgmId", workflowReq.pgmId);
		params.addBodyParameter("tblNam", workflowReq.tblNam);
		params.addBodyParameter("pkValue", workflowReq.pkValue);
		params.addBodyParameter("todoNo", workflowReq.toDoListNo);

		httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl(workflowReq.getReqService()), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (callback != null) {
							callback.onComplete(null, responseInfo.result);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						if (callback != null) {
							callback.onComplete(e, null);
						}
					}
				});
	}
}
