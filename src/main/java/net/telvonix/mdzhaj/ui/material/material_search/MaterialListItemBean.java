/*
 * Holds one search-result row, filled by fastjson from the "item" array with public fields and
 * matching accessors. The list screen forwards partno and ptsnam to the detail screen.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

/**
 * 物资查询-列表bean
 */

public class MaterialListItemBean {
    public String partno;  //物资编码
    public String ptsnam;  //物资名称
    public String partid;
    public String parspedsc;

    public String getPartno() {
        return partno;
    }

    public void setPartno(String partno) {
        this.partno = partno;
    }

    public String getPtsnam() {
        return ptsnam;
    }

    public void setPtsnam(String ptsnam) {
        this.ptsnam = ptsnam;
    }

    public String getPartid() {
        return partid;
    }

    public void setPartid(String partid) {
        this.partid = partid;
    }

    public String getParspedsc() {
        return parspedsc;
    }

    public void setParspedsc(String parspedsc) {
        this.parspedsc = parspedsc;
    }
}
