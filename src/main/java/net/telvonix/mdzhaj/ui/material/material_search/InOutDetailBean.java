/*
 * Holds one record of six text values, each read and written through its own getter and setter
 * pair; nothing is parsed, converted or checked, so every value stays a String as given.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

/**
 * No constructor is declared, so a new instance has every field null until its setter is called.
 */
public class InOutDetailBean {
    private String dat;
    private String qty;
    private String purprc;
    private String jeatm;
    private String cstnam;
    private String lysurid;

    public String getDat() {
        return dat;
    }

    public void setDat(String dat) {
        this.dat = dat;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPurprc() {
        return purprc;
    }

    public void setPurprc(String purprc) {
        this.purprc = purprc;
    }

    public String getJeatm() {
        return jeatm;
    }

    public void setJeatm(String jeatm) {
        this.jeatm = jeatm;
    }

    public String getCstnam() {
        return cstnam;
    }

    public void setCstnam(String cstnam) {
        this.cstnam = cstnam;
    }

    public String getLysurid() {
        return lysurid;
    }

    public void setLysurid(String lysurid) {
        this.lysurid = lysurid;
    }
}
