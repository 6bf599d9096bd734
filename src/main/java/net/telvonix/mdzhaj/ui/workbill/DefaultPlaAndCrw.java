/*
 * Holds a PLA_NO and CRW_NO pair of strings. Each field has a plain getter and setter with no
 * checks, and both start null.
 */
package net.telvonix.mdzhaj.ui.workbill;

/**
 * 根据选择自动填写对应的班组和专业
 */

public class DefaultPlaAndCrw {
    private String PLA_NO;
    private String CRW_NO;

    public String getPLA_NO() {
        return PLA_NO;
    }

    public void setPLA_NO(String PLA_NO) {
        this.PLA_NO = PLA_NO;
    }

    public String getCRW_NO() {
        return CRW_NO;
    }

    public void setCRW_NO(String CRW_NO) {
        this.CRW_NO = CRW_NO;
    }
}
