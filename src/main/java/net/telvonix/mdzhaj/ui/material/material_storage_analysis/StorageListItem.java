/*
 * Flat row holder with eleven private String fields, each reached only through its own getter and
 * setter pair. No field is converted, validated or derived from another, so values such as kcqty,
 * danjprc and jineamt stay text. Any arithmetic, sorting or formatting has to happen in the
 * caller.
 */
package net.telvonix.mdzhaj.ui.material.material_storage_analysis;

public class StorageListItem {

    /**
     * Each field reads null until its setter runs.
     */
    private String partid;
    private String ptsnam;
    private String parspedsc;
    private String pmanam;
    private String uninam;
    private String whsnam;
    private String ilcnam;
    private String kcqty;
    private String zhangldt;
    private String danjprc;
    private String jineamt;

    /**
     * The accessors neither trim nor default, so a null or empty string passed to a setter comes
     * back unchanged from the matching getter.
     */
    public String getPartid() {
        return partid;
    }

    public void setPartid(String partid) {
        this.partid = partid;
    }

    public String getPtsnam() {
        return ptsnam;
    }

    public void setPtsnam(String ptsnam) {
        this.ptsnam = ptsnam;
    }

    public String getParspedsc() {
        return parspedsc;
    }

    public void setParspedsc(String parspedsc) {
        this.parspedsc = parspedsc;
    }

    public String getPmanam() {
        return pmanam;
    }

    public void setPmanam(String pmanam) {
        this.pmanam = pmanam;
    }

    public String getUninam() {
        return uninam;
    }

    public void setUninam(String uninam) {
        this.uninam = uninam;
    }

    public String getWhsnam() {
        return whsnam;
    }

    public void setWhsnam(String whsnam) {
        this.whsnam = whsnam;
    }

    public String getIlcnam() {
        return ilcnam;
    }

    public void setIlcnam(String ilcnam) {
        this.ilcnam = ilcnam;
    }

    public String getKcqty() {
        return kcqty;
    }

    public void setKcqty(String kcqty) {
        this.kcqty = kcqty;
    }

    public String getZhangldt() {
        return zhangldt;
    }

    public void setZhangldt(String zhangldt) {
        this.zhangldt = zhangldt;
    }

    public String getDanjprc() {
        return danjprc;
    }

    public void setDanjprc(String danjprc) {
        this.danjprc = danjprc;
    }

    public String getJineamt() {
        return jineamt;
    }

    public void setJineamt(String jineamt) {
        this.jineamt = jineamt;
    }
}
