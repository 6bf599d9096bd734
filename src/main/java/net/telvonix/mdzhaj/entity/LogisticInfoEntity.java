/*
 * One box within a batch, with getters that return "" for null. equals and hashCode look only at
 * BZ_ID and PCJH_ID, so two records of the same box whose scan status, detention flag or scan time
 * differ still count as equal in lists and sets.
 */
package net.telvonix.mdzhaj.entity;

import java.io.Serializable;

/**
 * 物流批次中的一个箱件。扫码记录以对象流保存在偏好设置中，所以实现 Serializable；
 * 同一批次（PCJH_ID）中的同一箱号（BZ_ID）视为同一箱件。
 */
public class LogisticInfoEntity implements Serializable {
    private String BZ_ID;//箱件编号
    private String PCJH_ID;//批次计划编号
    private String SCANSTATUS;//扫码状态，扫码后由 "10" 变为 "13"
    private String ZL_FLAG;//"1" 为滞留箱件
    private String DATATIM;//扫码时间

    public String getBZ_ID() {
        return BZ_ID == null ? "" : BZ_ID;
    }

    public void setBZ_ID(String BZ_ID) {
        this.BZ_ID = BZ_ID;
    }

    public String getPCJH_ID() {
        return PCJH_ID == null ? "" : PCJH_ID;
    }

    public void setPCJH_ID(String PCJH_ID) {
        this.PCJH_ID = PCJH_ID;
    }

    public String getSCANSTATUS() {
        return SCANSTATUS == null ? "" : SCANSTATUS;
    }

    public void setSCANSTATUS(String SCANSTATUS) {
        this.SCANSTATUS = SCANSTATUS;
    }

    public String getZL_FLAG() {
        return ZL_FLAG == null ? "" : ZL_FLAG;
    }

    public void setZL_FLAG(String ZL_FLAG) {
        this.ZL_FLAG = ZL_FLAG;
    }

    public String getDATATIM() {
        return DATATIM == null ? "" : DATATIM;
    }

    public void setDATATIM(String DATATIM) {
        this.DATATIM = DATATIM;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LogisticInfoEntity)) {
            return false;
        }
        LogisticInfoEntity other = (LogisticInfoEntity) o;
        // Uses the getters, so a null id and "" count as the same: a box with BZ_ID null equals
        // one with BZ_ID "" in the same batch.
        return getBZ_ID().equals(other.getBZ_ID()) && getPCJH_ID().equals(other.getPCJH_ID());
    }

    @Override
    public int hashCode() {
        // Combines the same two keys as equals, so equal objects hash alike; for example BZ_ID "a"
        // (hash 97) and PCJH_ID "" (hash 0) give 97 * 31 + 0 = 3007.
        return getBZ_ID().hashCode() * 31 + getPCJH_ID().hashCode();
    }
}
