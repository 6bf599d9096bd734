/*
 * Request parameters for a workflow call, with userId filled from Utils at construction.
 * getReqService maps operTyp to the service name that WorkflowImpl.operateWorkflow posts to.
 */
package net.telvonix.mdzhaj.workflow;

import net.telvonix.mdzhaj.util.Utils;

/**
 * 流程模型
 */

public class WorkflowReq {
    // 工号
    public String userId;

    //映射缓存id
    public String pgmId;

    //存储表名
    public String tblNam;

    //主键值
    public String pkValue;

    // 流程号
    public String toDoListNo;

    //操作类型
    public String operTyp;

    public WorkflowReq() {
        this.userId =Utils.getUserId();
    }

    //根据操作类型获取具体的流程操作
    public String getReqService(){
        // An unmatched or null operTyp falls back to executeWorkFlow; for example "02" maps to
        // executeWorkFlowBranch and "200" to batchExecuteWorkFlow.
        String res = "executeWorkFlow";
        if ("12".equals(operTyp)){
            //终止案例
            res ="stopWorkFlow";
        }else if ("95".equals(operTyp)){
            //终止任务
            res ="commitorStopWorkFlow";
        }else if ("10".equals(operTyp)){
            //启动流程
            res ="startWorkFlow";
        }else if ("04".equals(operTyp)){
            //退回流程
            res ="backWorkFlow";
        }else if ("00".equals(operTyp) || "01".equals(operTyp) ||"02".equals(operTyp) || "03".equals(operTyp)){
            //流程处理
            res = "executeWorkFlowBranch";
        }else if ("16".equals(operTyp)){
            //流程加签
            res ="addSignWorkFlow";
        }else if ("11".equals(operTyp)){
            //退回第一步
            res = "backWorkFlowToFirst";
        }else if("15".equals(operTyp)){
            //阅读流程
            res = "readWorkFlow";
        }else if ("200".equals(operTyp)){
            res = "batchExecuteWorkFlow";
        }
        return res;
    }
}
