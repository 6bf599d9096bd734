/*
 * Adapts one child table to the shared WorkBillStdDelegate form logic. The constructor passes the
 * child's fields, columns and table name up, the add methods append rows built by inherited
 * factories, and initFields flattens all rows into one FormField list. Appending does not refresh
 * anything; the caller rebuilds the form with initFormHelper.
 */
package net.telvonix.mdzhaj.ui.workbill_std.child;

import java.util.ArrayList;

import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.workbill_std.WorkBillStdDelegate;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillColumn;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillField;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillResp;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class WorkBillChildDelegate extends WorkBillStdDelegate {
    public String ttkStaNo;
    public boolean canAdd;

    public WorkBillChildDelegate(BillResp.ChildTablesBean child, String ttkStaNo, boolean canAdd) {
        super(child.getFields(), child.getColumns(), child.getTblNam());
        this.ttkStaNo = ttkStaNo;
        this.canAdd = canAdd;
    }

    public void addChildColumn() {
        columns.add(newBillColumn());
    }

    public void addChildColumnWithDanger(NameValueBean child) {
        columns.add(newBillColumnWithDanger(child));
    }

    public void addChildColumnWithXNYDanger(NameValueBean xnyChild) { columns.add(newBillColumnWithXNYDanger(xnyChild));}

    public void addChildColumnWithSafe(NameValueBean safeChild) {
        columns.add(newBillColumnWithSafe(safeChild));
    }

    @Override
    protected void initFields() {
        formFields = new ArrayList<>();
        // index counts only shown rows, so for rows [A, B marked "delete", C] the labels are 明细(1)
        // for A and 明细(2) for C.
        for (int i = 0, index = 1; i < columns.size(); i++) {
            BillColumn column = columns.get(i);
            if ("delete".equals(column.getOpt())) continue;
            // Each row starts with a delete-option entry tied to its BillColumn, read-only unless
            // adding is allowed.
            formFields.add(new FormField().setFldid("").setFldtyp(TYPE_CHILD_OPTION).setReadonly(!canAdd)
                    .setFldlabel(String.format("明细(%d)", index++)).setFldvalue("删除")
                    .setNotnull(false)
                    .setBillColumn(column));
            for (int j = 0; j < column.getValues().size(); j++) {
                BillColumn.ValuesBean value = column.getValues().get(j);
                // Each value is matched to its field definition by fldid, and visibility, edit
                // rights and the required flag come from that field's node lists tested against
                // this station.
                BillField field = fieldMap.get(value.getFldid());

                boolean visibile = field.getVisibleNode().contains(ttkStaNo);
                boolean editable = field.getEditNode().contains(ttkStaNo);
                boolean notnull = field.getNotNullNode().contains(ttkStaNo);
                FormField formfield = new FormField().setFldid(field.getFldid()).setFldlabel(field.getFldlabel())
                        .setFldvalue(value.getDisplayValue()).setFldtyp(mapType(field.getFldtyp()))
                        .setFlddbtyp(mapIcon(field.getFldtyp()))
                        .setVisible(visibile).setReadonly(!editable).setNotnull(notnull);
                formfield.setBillField(field);
                formfield.setValuesBean(value);
                formFields.add(formfield);
            }
        }
    }
}
