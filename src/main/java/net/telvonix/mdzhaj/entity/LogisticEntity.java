/*
 * Holds one batch plan and its list of boxes. Every String getter returns "" for null, and getItem
 * creates and stores an empty list the first time it finds none, so callers can iterate or add
 * boxes without null checks. The setters store whatever they get, so after setItem(null) the next
 * getItem call replaces the null with a new list. The class is Serializable, and its list
 * elements, LogisticInfoEntity, are Serializable as well.
 */
package net.telvonix.mdzhaj.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 物流批次计划，item 为该批次的箱件。
 */
public class LogisticEntity implements Serializable {
    private String FLOW_STA;
    /**
     * Each box carries its own PCJH_ID, which its equality check uses; this class does not copy
     * its batch id down to the boxes in item.
     */
    private String PCJH_ID;//批次计划编号
    private String PRO_NO;
    private String PRO_NAME;
    private String JGGK_TYP;
    private String MDGK_TYP;
    private String JHQY_DTM;
    private String HANGB_NAM;
    private List<LogisticInfoEntity> item;//箱件

    public String getFLOW_STA() {
        return FLOW_STA == null ? "" : FLOW_STA;
    }

    public void setFLOW_STA(String FLOW_STA) {
        this.FLOW_STA = FLOW_STA;
    }

    public String getPCJH_ID() {
        return PCJH_ID == null ? "" : PCJH_ID;
    }

    public void setPCJH_ID(String PCJH_ID) {
        this.PCJH_ID = PCJH_ID;
    }

    public String getPRO_NO() {
        return PRO_NO == null ? "" : PRO_NO;
    }

    public void setPRO_NO(String PRO_NO) {
        this.PRO_NO = PRO_NO;
    }

    public String getPRO_NAME() {
        return PRO_NAME == null ? "" : PRO_NAME;
    }

    public void setPRO_NAME(String PRO_NAME) {
        this.PRO_NAME = PRO_NAME;
    }

    public String getJGGK_TYP() {
        return JGGK_TYP == null ? "" : JGGK_TYP;
    }

    public void setJGGK_TYP(String JGGK_TYP) {
        this.JGGK_TYP = JGGK_TYP;
    }

    public String getMDGK_TYP() {
        return MDGK_TYP == null ? "" : MDGK_TYP;
    }

    public void setMDGK_TYP(String MDGK_TYP) {
        this.MDGK_TYP = MDGK_TYP;
    }

    public String getJHQY_DTM() {
        return JHQY_DTM == null ? "" : JHQY_DTM;
    }

    public void setJHQY_DTM(String JHQY_DTM) {
        this.JHQY_DTM = JHQY_DTM;
    }

    public String getHANGB_NAM() {
        return HANGB_NAM == null ? "" : HANGB_NAM;
    }

    public void setHANGB_NAM(String HANGB_NAM) {
        this.HANGB_NAM = HANGB_NAM;
    }

    /**
     * The created list is stored in the field, so changes made through the returned list stay with
     * this object. Until the first call the field can still be null, and serialising the object
     * then writes a null list.
     */
    public List<LogisticInfoEntity> getItem() {
        if (item == null) {
            item = new ArrayList<>();
        }
        return item;
    }

    public void setItem(List<LogisticInfoEntity> item) {
        this.item = item;
    }
}
