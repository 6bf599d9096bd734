/*
 * Describes one field of a table as plain string properties, plus a nested ForeigninfoBean that
 * groups three further strings under foreigninfo. It has no logic of its own; BillResp's main and
 * child table beans hold lists of these in their fields property, next to their BillColumn lists.
 */
package net.telvonix.mdzhaj.ui.workbill_std.resp;

public class BillField {

    private String tblNam;
    private String fldid;
    private String fldlabel;
    private String fldtyp;
    private String multselect;
    private String parentlabel;
    /**
     * Like multselect, visibleNode, editNode and notNullNode, this is held as a raw string;
     * nothing in this class parses or checks any of them.
     */
    private String ispkvalue;
    /**
     * Stays null until set, and getForeigninfo returns it as is, so callers need to check it
     * before reading its tblnam, descfield or pkfield.
     */
    private ForeigninfoBean foreigninfo;
    private String visibleNode;
    private String editNode;
    private String notNullNode;

    public String getTblNam() {
        return tblNam;
    }

    public void setTblNam(String tblNam) {
        this.tblNam = tblNam;
    }

    public String getFldid() {
        return fldid;
    }

    public void setFldid(String fldid) {
        this.fldid = fldid;
    }

    public String getFldlabel() {
        return fldlabel;
    }

    public void setFldlabel(String fldlabel) {
        this.fldlabel = fldlabel;
    }

    public String getFldtyp() {
        return fldtyp;
    }

    public void setFldtyp(String fldtyp) {
        this.fldtyp = fldtyp;
    }

    public String getMultselect() {
        return multselect;
    }

    public void setMultselect(String multselect) {
        this.multselect = multselect;
    }

    public String getParentlabel() {
        return parentlabel;
    }

    public void setParentlabel(String parentlabel) {
        this.parentlabel = parentlabel;
    }

    public String getIspkvalue() {
        return ispkvalue;
    }

    public void setIspkvalue(String ispkvalue) {
        this.ispkvalue = ispkvalue;
    }

    public ForeigninfoBean getForeigninfo() {
        return foreigninfo;
    }

    public void setForeigninfo(ForeigninfoBean foreigninfo) {
        this.foreigninfo = foreigninfo;
    }

    public String getVisibleNode() {
        return visibleNode;
    }

    public void setVisibleNode(String visibleNode) {
        this.visibleNode = visibleNode;
    }

    public String getEditNode() {
        return editNode;
    }

    public void setEditNode(String editNode) {
        this.editNode = editNode;
    }

    public String getNotNullNode() {
        return notNullNode;
    }

    public void setNotNullNode(String notNullNode) {
        this.notNullNode = notNullNode;
    }


    /**
     * Three string properties with plain getters and setters; its tblnam differs in letter case
     * from the outer class's tblNam and is a separate property.
     */
    public static class ForeigninfoBean {

        private String tblnam;
        private String descfield;
        private String pkfield;

        public String getTblnam() {
            return tblnam;
        }

        public void setTblnam(String tblnam) {
            this.tblnam = tblnam;
        }

        public String getDescfield() {
            return descfield;
        }

        public void setDescfield(String descfield) {
            this.descfield = descfield;
        }

        public String getPkfield() {
            return pkfield;
        }

        public void setPkfield(String pkfield) {
            this.pkfield = pkfield;
        }
    }
}
