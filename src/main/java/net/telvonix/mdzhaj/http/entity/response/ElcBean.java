/*
 * Logical device entry bound from each element of the getElcList rows. The getters map a missing
 * number or name to an empty string.
 */
package net.telvonix.mdzhaj.http.entity.response;

/**
 * 逻辑设备：编号 ELC_NO 和名称 ELC_NAME。
 */
public class ElcBean {
    private String ELC_NO;
    private String ELC_NAME;

    public String getElc_NO() {
        return ELC_NO == null ? "" : ELC_NO;
    }

    public void setElc_NO(String ELC_NO) {
        this.ELC_NO = ELC_NO;
    }

    public String getElc_NAME() {
        return ELC_NAME == null ? "" : ELC_NAME;
    }

    public void setElc_NAME(String ELC_NAME) {
        this.ELC_NAME = ELC_NAME;
    }
}
