/*
 * Carries a document's three required flow keys, set once by the constructor, and two optional
 * fields that stay null unless the chained setters below assign them.
 */
package net.telvonix.mdzhaj.entity;

/**
 * 单据详情页发起或处理流程时用到的流程参数。
 * 用法：new BaseControlFlowBean(pgmId, pkValue, tblNam).clazz(clazz).todoNo(todoNo)
 */
public class BaseControlFlowBean {
    public String pgmId;//程序标识
    public String pkValue;//单据号
    public String tblNam;//表名
    public String clazz;//流程处理完后跳回的页面
    public String todoNo;//待办单号

    public BaseControlFlowBean(String pgmId, String pkValue, String tblNam) {
        this.pgmId = pgmId;
        this.pkValue = pkValue;
        this.tblNam = tblNam;
    }

    public BaseControlFlowBean clazz(String clazz) {
        this.clazz = clazz;
        return this;
    }

    /**
     * Returns this same object, so the call can end a chain or be left out when there is no to-do.
     */
    public BaseControlFlowBean todoNo(String todoNo) {
        this.todoNo = todoNo;
        return this;
    }
}
