/*
 * Holds the response describing a work bill: a result string, lstusrDtm, one MainTableBean and a
 * list of ChildTablesBean. Both table beans pair a List of BillField definitions with a List of
 * BillColumn entries, and the main table adds string settings such as pkField, wfField and
 * typField. The getters hand back the stored objects and lists directly, so changes made through
 * them affect this response. The only computed value is ChildTablesBean.getColumnShowSize, which
 * counts the columns whose opt is not "delete".
 */
package net.telvonix.mdzhaj.ui.workbill_std.resp;

import java.util.List;

/**
 * 工单基本信息
 */
public class BillResp {

    private String result;
    private String lstusrDtm;
    private MainTableBean mainTable;
    /**
     * Each entry is a separate child table with its own fields and columns; the list may be null
     * if it was never set.
     */
    private List<ChildTablesBean> childTables;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getLstusrDtm() {
        return lstusrDtm;
    }

    public void setLstusrDtm(String lstusrDtm) {
        this.lstusrDtm = lstusrDtm;
    }

    public MainTableBean getMainTable() {
        return mainTable;
    }

    public void setMainTable(MainTableBean mainTable) {
        this.mainTable = mainTable;
    }

    public List<ChildTablesBean> getChildTables() {
        return childTables;
    }

    public void setChildTables(List<ChildTablesBean> childTables) {
        this.childTables = childTables;
    }

    /**
     * Main table part: the fields and columns lists sit beside string settings; saveNode,
     * hmgzField and hmgzId are plain strings with no logic attached.
     */
    public static class MainTableBean {
        private String saveNode;
        private String pkField;
        private String hmgzField;
        private String hmgzId;
        private String startWfsta;//启动工作流时的工作流状态
        private String wfField;  //工作流字段
        private String typField; //工单分类字段
        /**
         * fields and columns are independent lists; nothing here keeps their sizes or order in
         * step with each other.
         */
        private List<BillField> fields;
        private List<BillColumn> columns;

        public List<BillField> getFields() {
            return fields;
        }

        public void setFields(List<BillField> fields) {
            this.fields = fields;
        }

        public List<BillColumn> getColumns() {
            return columns;
        }

        public void setColumns(List<BillColumn> columns) {
            this.columns = columns;
        }

        public String getWfField() {
            return wfField;
        }

        public void setWfField(String wfField) {
            this.wfField = wfField;
        }

        public String getStartWfsta() {
            return startWfsta;
        }

        public void setStartWfsta(String startWfsta) {
            this.startWfsta = startWfsta;
        }

        public String getTypField() {
            return typField;
        }

        public void setTypField(String typField) {
            this.typField = typField;
        }

        public String getPkField() {
            return pkField;
        }

        public void setPkField(String pkField) {
            this.pkField = pkField;
        }

        public String getHmgzField() {
            return hmgzField;
        }

        public void setHmgzField(String hmgzField) {
            this.hmgzField = hmgzField;
        }

        public String getHmgzId() {
            return hmgzId;
        }

        public void setHmgzId(String hmgzId) {
            this.hmgzId = hmgzId;
        }

        public String getSaveNode() {
            return saveNode;
        }

        public void setSaveNode(String saveNode) {
            this.saveNode = saveNode;
        }

    }

    /**
     * One child table with its own tblNam, label, node strings, wjzdNam and key field name, plus
     * the same fields and columns pair as the main table.
     */
    public static class ChildTablesBean {
        private String tblNam;
        private String label;
        private String visibleNode;
        private String editNode;
        private String notNullNode;
        private String wjzdNam;
        private String pkField;
        private List<BillField> fields;
        private List<BillColumn> columns;

        public String getTblNam() {
            return tblNam;
        }

        public void setTblNam(String tblNam) {
            this.tblNam = tblNam;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public List<BillField> getFields() {
            return fields;
        }

        public void setFields(List<BillField> fields) {
            this.fields = fields;
        }

        public List<BillColumn> getColumns() {
            return columns;
        }

        public void setColumns(List<BillColumn> columns) {
            this.columns = columns;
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

        public String getWjzdNam() {
            return wjzdNam;
        }

        public void setWjzdNam(String wjzdNam) {
            this.wjzdNam = wjzdNam;
        }

        public String getPkField() {
            return pkField;
        }

        public void setPkField(String pkField) {
            this.pkField = pkField;
        }

        /**
         * Starts from the full column count and subtracts one for each column whose opt equals
         * "delete"; with five columns, two of them "delete", the result is 3.
         */
        public int getColumnShowSize(){
            // Needs columns to be set, since the size is read before the loop runs.
            int count = columns.size();
            for(BillColumn column: columns){
                // Putting the literal first keeps a null opt from throwing; such a column is
                // counted, as is any other opt value, including other letter cases.
                if("delete".equals(column.getOpt())){
                    count -=1;
                }
            }
            return count;
        }

    }
}
