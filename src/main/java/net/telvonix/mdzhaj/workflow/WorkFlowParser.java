/*
 * Turns workflow server responses into objects. It parses a JSON array into an OperationCmd list
 * with org.json, or a whole response into WorkflowOprRes with fastjson. Both methods catch parse
 * errors and print them instead of throwing.
 */
package net.telvonix.mdzhaj.workflow;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 流程工具实现类
 */
public class WorkFlowParser {

    /**
     * 解析流程操作
     */
    public List<OperationCmd> parseOperationCmds(String resultOpr){
        // A failure keeps whatever was collected before the error, so bad input yields an empty or
        // partial list, never null.
        List<OperationCmd> operationCmds = new ArrayList<>();
        try {
            JSONArray ary = new JSONArray(resultOpr);
            for (int i = 0; i < ary.length(); i++) {
                JSONObject obj = ary.optJSONObject(i);
                OperationCmd operationCmd = new OperationCmd();
                operationCmd.operName = obj.optString("operName");
                operationCmd.operTyp = obj.optString("operTyp");
                operationCmd.operIdx = obj.optString("operIdx");
                operationCmds.add(operationCmd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return operationCmds;
    }

    /**
     * 解析流程操作按钮
     */
    public WorkflowOprRes parseWorkflowOpr(String resultOpr){
        // Stays null when fastjson throws, so callers must handle a null result.
        WorkflowOprRes res = null;
        try {
            res = JSON.parseObject(resultOpr, WorkflowOprRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
