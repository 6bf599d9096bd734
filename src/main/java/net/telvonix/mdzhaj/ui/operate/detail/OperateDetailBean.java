/*
 * Plain holder for one operation ticket's details, with every field a public String and no logic;
 * the field names mix upper-case and camel-case forms.
 */
package net.telvonix.mdzhaj.ui.operate.detail;

public class OperateDetailBean {

    public String OPERMST_NOT;
    public String profe;
    public String accepter;
    public String crw;
    public String operateType;
    public String todoListNo;
    public String pgmId;
    public String CHECK_DTM;
    public String operateReason;
    public String groupno;
    public String END_DTM;
    public String otcrw;
    public String READY_DTM;
    public String ORD_DTM;
    public String id;
    public String custodyUser;
    public String result;
    public String operateStatus;
    public String deptno;
    public String status;
    public String operateUser;
    public String logicMachId;
    public String unitno;
    public String checkStatus;
    public String START_DTM;
    public String orderRecvUser;
    public String operateDesc;
    public String orgno;
    public String statesNo;
    public String orderSendUser;
    public String tableName;
    public String orgname;
    public String dept;
    public String dangerStatus;
    public String starter;
    public String logicMachFlag;
    public String orderSendTime;
    public String logicMachName;
    public String unitUser;
    public String monitorUser;

}
