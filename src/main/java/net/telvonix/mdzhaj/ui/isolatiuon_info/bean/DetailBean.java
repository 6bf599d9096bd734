/*
 * Holds one approval detail record as plain strings: a result and message pair, to-do identifiers,
 * the registration fields, the relief fields, a state, and three lists of AttachEntity. Most
 * fields pair a code with a display name, such as deptno with deptname or typeno with type. The
 * list getters substitute a fresh empty ArrayList when the field is null, so callers can loop over
 * them without null checks.
 */
package net.telvonix.mdzhaj.ui.isolatiuon_info.bean;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

/**
 * 审批详情的对应的bean
 */

public class DetailBean
{
    /**
     * No accessor in this class checks or converts a value; each string getter returns exactly
     * what its setter stored, including null.
     */
    private String result;
    private String message;
    //userTodo
    private String pkValue;
    private String pgmId; //程序id
    private String tabNam; //表名称
    private String todoNo;

    /**
     * The fields from applyid to des describe the registration itself, and each code field sits
     * next to its readable name where one exists.
     */
    private String applyid;
    private String applyer; //提交该申请的人
    private String deptno; //部门编号
    private String deptname; //部门名称
    private String eqidemicno; //疫情编码
    private String eqidemic; //疫情
    private String typeno; //类型编码
    private String type; //类型
    private String address; //地址
    private String startdate; //登记日期
    private String recorderno; //登记人
    private String recordername; //登记人名字
    private String des; //描述


    /**
     * date has no comment of its own; its setter takes a parameter named enddate, but the value is
     * stored and returned only as date.
     */
    private String date;

    /**
     * The fields from consequenceno to relieverecordername describe the relief of the
     * registration, again as pairs of a code and a name.
     */
    private String consequenceno; //解除结果
    private String consequencename; //解除结果名称
    private String relievedes; //解除描述
    private String relieverecorder; //解除登记人
    private String relieverecordername; //解除登记人名字

    private String state; //状态

    /**
     * There are three separate attachment lists, attach, relieve and other, and each is read
     * through a getter that never returns null.
     */
    private List<AttachEntity> attach;
    private List<AttachEntity> relieve;
    private List<AttachEntity> other;

    public String getResult()
    {
        return result;
    }

    public void setResult(String result)
    {
        this.result = result;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getPkValue()
    {
        return pkValue;
    }

    public void setPkValue(String pkValue)
    {
        this.pkValue = pkValue;
    }

    public String getPgmId()
    {
        return pgmId;
    }

    public void setPgmId(String pgmId)
    {
        this.pgmId = pgmId;
    }

    public String getTabNam()
    {
        return tabNam;
    }

    public void setTabNam(String tabNam)
    {
        this.tabNam = tabNam;
    }

    public String getTodoNo()
    {
        return todoNo;
    }

    public void setTodoNo(String todoNo)
    {
        this.todoNo = todoNo;
    }

    public String getApplyid()
    {
        return applyid;
    }

    public void setApplyid(String applyid)
    {
        this.applyid = applyid;
    }

    public String getApplyer()
    {
        return applyer;
    }

    public void setApplyer(String applyer)
    {
        this.applyer = applyer;
    }

    public String getDeptno()
    {
        return deptno;
    }

    public void setDeptno(String deptno)
    {
        this.deptno = deptno;
    }

    public String getDeptname()
    {
        return deptname;
    }

    public void setDeptname(String deptname)
    {
        this.deptname = deptname;
    }

    public String getEqidemicno()
    {
        return eqidemicno;
    }

    public void setEqidemicno(String eqidemicno)
    {
        this.eqidemicno = eqidemicno;
    }

    public String getEqidemic()
    {
        return eqidemic;
    }

    public void setEqidemic(String eqidemic)
    {
        this.eqidemic = eqidemic;
    }

    public String getTypeno()
    {
        return typeno;
    }

    public void setTypeno(String typeno)
    {
        this.typeno = typeno;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getStartdate()
    {
        return startdate;
    }

    public void setStartdate(String startdate)
    {
        this.startdate = startdate;
    }

    public String getRecorderno()
    {
        return recorderno;
    }

    public void setRecorderno(String recorderno)
    {
        this.recorderno = recorderno;
    }

    public String getRecordername()
    {
        return recordername;
    }

    public void setRecordername(String recordername)
    {
        this.recordername = recordername;
    }

    public String getDes()
    {
        return des;
    }

    public void setDes(String des)
    {
        this.des = des;
    }

    public String getDate()
    {
        return date;
    }

    /**
     * The enddate argument is stored in date, so getDate returns it.
     */
    public void setDate(String enddate)
    {
        this.date = enddate;
    }

    public String getConsequenceno()
    {
        return consequenceno;
    }

    public void setConsequenceno(String consequenceno)
    {
        this.consequenceno = consequenceno;
    }

    public String getConsequencename()
    {
        return consequencename;
    }

    public void setConsequencename(String consequencename)
    {
        this.consequencename = consequencename;
    }

    public String getRelievedes()
    {
        return relievedes;
    }

    public void setRelievedes(String relievedes)
    {
        this.relievedes = relievedes;
    }

    public String getRelieverecorder()
    {
        return relieverecorder;
    }

    public void setRelieverecorder(String relieverecorder)
    {
        this.relieverecorder = relieverecorder;
    }

    public String getRelieverecordername()
    {
        return relieverecordername;
    }

    public void setRelieverecordername(String relieverecordername)
    {
        this.relieverecordername = relieverecordername;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public List<AttachEntity> getAttach()
    {
        // When attach is null, each call returns a new empty list that is not stored, so adding to
        // it leaves the bean unchanged; setAttach is the way to keep a list.
        return attach == null ? new ArrayList<>() : attach;
    }

    public void setAttach(List<AttachEntity> attach)
    {
        this.attach = attach;
    }

    public List<AttachEntity> getRelieve()
    {
        // The same rule as getAttach applies: a null field becomes a new empty list that is not
        // stored.
        return relieve == null ? new ArrayList<>() : relieve;
    }

    public void setRelieve(List<AttachEntity> relieve)
    {
        this.relieve = relieve;
    }

    public List<AttachEntity> getOther()
    {
        // The same rule applies to other: a null field yields a new empty list on each call.
        return other == null ? new ArrayList<>(): other;
    }

    public void setOther(List<AttachEntity> other)
    {
        this.other = other;
    }
}
