/*
 * Parsed operation response: arys holds the available operations and flds the OprFiled entries.
 * getOprFlds returns the field ids, or an empty list when flds is null.
 */
package net.telvonix.mdzhaj.workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程办结审批操作实体
 */
public class WorkflowOprRes {
    public List<OperationCmd> arys;

    public List<OprFiled> flds;

    public List<String> getOprFlds(){
        List<String> res = new ArrayList<>() ;
        if (flds != null){
            for (OprFiled filed : flds){
                res.add(filed.fldid);
            }
        }
        return res;
    }
}
