/*
 * Builds the form fields for a work bill's entry screen from a BillResp. Each value in each
 * main-table column becomes one FormField, and each child table becomes one child-row field.
 * Whether a field is visible, editable or required depends on whether the matching node list
 * contains the current ttkStaNo. The lookup helpers then scan the same columns in order to read,
 * clear or replace the values of the first field, or every field, that matches a type or fldid.
 */
package net.telvonix.mdzhaj.ui.workbill_std.info;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.workbill_std.WorkBillStdDelegate;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillColumn;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillField;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillResp;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 描述:录入逻辑
 */
public class WorkBillInfoDelegate extends WorkBillStdDelegate {


    /**
     * Station number checked against each field's and child table's node lists; a field is
     * visible, editable or required here only if the matching list contains it.
     */
    public String ttkStaNo;
    public List<BillResp.ChildTablesBean> childTables;
    /**
     * Hands the main table's fields and columns to the parent and keeps the station number and
     * child tables for initFields. When the main table has no columns, it adds one from
     * newBillColumn so there is at least one row to edit.
     */
    public WorkBillInfoDelegate(BillResp billResp,String tblNam,String ttkStaNo) {
        super(billResp.getMainTable().getFields(), billResp.getMainTable().getColumns(),tblNam);
        this.ttkStaNo=ttkStaNo;
        childTables = billResp.getChildTables();
        if (columns.size() == 0) {// 如果没有数据,那么就默认建一个
            columns.add(newBillColumn());
        }
    }


    @Override
    protected void initFields() {
        formFields = new ArrayList<>();
        // 初始化主要数据
        for (int i = 0; i < columns.size(); i++) {
            BillColumn billColumn = columns.get(i);//每个billColumn中包含一组数据
            for (int j = 0; j < billColumn.getValues().size(); j++) {
                BillColumn.ValuesBean valuesBean = billColumn.getValues().get(j);
                BillField billField = fieldMap.get(valuesBean.getFldid());//根据fldid在fieldMap中寻找对应的field信息
                boolean visible =billField.getVisibleNode().contains(ttkStaNo);//在此节点是否可见
                boolean editable =billField.getEditNode().contains(ttkStaNo);//在此节点是否可编辑
                boolean notnull =billField.getNotNullNode().contains(ttkStaNo);//在此节点是否必填
                FormField formField = new FormField()
                        .setFldid(billField.getFldid())
                        .setFldlabel(billField.getFldlabel())
                        .setFldvalue(valuesBean.getDisplayValue())
                        .setFldtyp(mapType(billField.getFldtyp()))
                        .setFlddbtyp(mapIcon(billField.getFldtyp()))
                        .setVisible(visible)
                        .setReadonly(!editable)
                        .setNotnull(notnull);
                // The source field and value bean are kept on the form field so they can be
                // reached from it later.
                formField.setBillField(billField);
                formField.setValuesBean(valuesBean);
                formFields.add(formField);
            }
        }

        //子表
        for (BillResp.ChildTablesBean tablesBean : childTables) {

            // A child table has no field definition of its own, so a blank BillField carrying only
            // the fixed parent label is attached, and the row gets an empty fldid.
            BillField billField=new BillField();
            billField.setParentlabel("安全措施");

            boolean visible =tablesBean.getVisibleNode().contains(ttkStaNo);//在此节点是否可见
            boolean editable =tablesBean.getEditNode().contains(ttkStaNo);//在此节点是否可编辑
            boolean notnull =tablesBean.getNotNullNode().contains(ttkStaNo);//在此节点是否必填
            FormField formField = new FormField()
                    .setFldid("")
                    .setFldtyp(TYPE_CHILD_ROW)
                    .setVisible(visible)
                    .setReadonly(!editable)
                    .setNotnull(notnull)
                    .setTablesBean(tablesBean);
            formField.setBillField(billField);
            formFields.add(formField);

        }
    }


    /**
     * 设置主表和子表各行的操作状态
     */
    public static void setColumnState(BillResp billResp, boolean isnew) {
        if (isnew) {// 新单据的主表全部都是 new
            for (BillColumn column : billResp.getMainTable().getColumns()) {
                column.setOpt("new");
            }

        } else {// 否则全部是 modify
            for (BillColumn column : billResp.getMainTable().getColumns()) {
                column.setOpt("modify");
            }
        }
        //子表的都是 modify
        for (BillResp.ChildTablesBean child : billResp.getChildTables()) {
            for (BillColumn column : child.getColumns()) {
                column.setOpt("modify");
            }
        }
    }


    /**
     * Returns {onlyValue, label} for the first value, in column order, whose field has the given
     * type, or null when none matches.
     */
    public String[] getInfoByType(String fldTyp){
        for (BillColumn column : columns) {
            for (BillColumn.ValuesBean valuesBean : column.getValues()) {
                BillField billField = fieldMap.get( valuesBean.getFldid());
                if(fldTyp.equals(billField.getFldtyp())){
                    return new String[]{valuesBean.getOnlyValue(),billField.getFldlabel()};
                }
            }
        }
        return null;
    }
    /**
     * Same scan as getInfoByType but matched on fldid, returning the first hit or null.
     */
    public String[] getInfoByKey(String key){
        for (BillColumn column : columns) {
            for (BillColumn.ValuesBean valuesBean : column.getValues()) {
                BillField billField = fieldMap.get( valuesBean.getFldid());
                if(key.equals(billField.getFldid())){
                    return new String[]{valuesBean.getOnlyValue(),billField.getFldlabel()};
                }
            }
        }
        return null;
    }
    /**
     * Empties the value list of the first value whose field has the given type and returns that
     * value's fldid, or "" when nothing matches; later matches are left as they are.
     */
    public String resetCrwValueBean(String fldTyp){
        for (BillColumn column : columns) {
            for (BillColumn.ValuesBean valuesBean : column.getValues()) {
                BillField billField = fieldMap.get( valuesBean.getFldid());
                if(fldTyp.equals(billField.getFldtyp())){
                    valuesBean.getValue().clear();
                    return valuesBean.getFldid();
                }
            }
        }
        return "";
    }
    /**
     * Does not stop at the first match: every value with this fldid gets the same one-entry list,
     * whose name and value are both the given string.
     */
    public void setPER_NUMValueBean(String fldid,String value){
        ArrayList<NameValueBean> nameValueBeens=new ArrayList<>();
        nameValueBeens.add(new NameValueBean(value,value));
        for (BillColumn column : columns) {
            for (BillColumn.ValuesBean valuesBean : column.getValues()) {
                BillField billField = fieldMap.get( valuesBean.getFldid());
                if(fldid.equals(billField.getFldid())){
                   valuesBean.setValue(nameValueBeens);
                }
            }
        }
    }

    /**
     * Returns the value list of the first value with the given type, or a new empty list when
     * nothing matches.
     */
    public List<NameValueBean> getTTK_PER(String fldTyp){
        for (BillColumn column : columns) {
            for (BillColumn.ValuesBean valuesBean : column.getValues()) {
                BillField billField = fieldMap.get( valuesBean.getFldid());
                if(fldTyp.equals(billField.getFldtyp())){
                    return valuesBean.getValue();
                }
            }
        }
        return new ArrayList<>();
    }
    /**
     * Like getTTK_PER but matched on fldid.
     */
    public List<NameValueBean> getZYFXFX_TYP(String fldid){
        for (BillColumn column : columns) {
            for (BillColumn.ValuesBean valuesBean : column.getValues()) {
                BillField billField = fieldMap.get( valuesBean.getFldid());
                if(fldid.equals(billField.getFldid())){
                    return valuesBean.getValue();
                }
            }
        }
        return new ArrayList<>();
    }

}
